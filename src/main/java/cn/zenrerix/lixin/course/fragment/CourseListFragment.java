/*
 * Lists courses chosen by a MARK argument, which picks both the endpoint and the type filter.
 * "我的课程" needs login, calls lesson/lesson/mylist and sends no type. Other marks call
 * lesson/lesson/list with type 0 or 1. Automatic refresh is switched off, so the first load
 * happens in lazyLoad instead. A CourseListRefreshEvent reloads the list while the view exists.
 */
package cn.zenrerix.lixin.course.fragment;

import android.os.Bundle;

import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.course.adapter.CourseListLoadMoreAdapter;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.event.course.CourseListRefreshEvent;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseListFragment extends BaseListFragment {
    /**
     * Label from the MARK argument. It is compared with equals in several methods, so it must be
     * non-null once the fragment is used.
     */
    private String mark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mark = arguments.getString("MARK");
            checkMyCourses();
        }
    }

    @Override
    protected boolean shouldAutoRefresh() {
        return false;
    }

    private void checkMyCourses() {
        if (mark.equals("我的课程")) {
            // Only the "我的课程" mark turns loginRequired on; nothing here turns it off.
            loginRequired = true;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected BaseRecyclerViewAdapter createAdapter() {
        return new CourseListLoadMoreAdapter(getActivity());
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Loads the first page when lazyLoad runs, since shouldAutoRefresh returns false.
        autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CourseListRefreshEvent courseListRefreshEvent) {
        refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getRequestUrl() {
        if (mark.equals("我的课程")) {
            return "lesson/lesson/mylist";
        } else {
            return "lesson/lesson/list";
        }

    }

    @Override
    public TypeToken<? extends BaseListBean> getListTypeToken() {
        return new TypeToken<BaseListBeanImp<CourseListApiBean>>() {
        };
    }

    @Override
    public HashMap<String, String> getExtraParams() {
        // Defaults to "0", so any mark outside the two cases below is sent as type 0. For example,
        // "大师课程" gives {type=1} and "精品课程" gives {type=0}.
        String type = "0";
        switch (mark) {
            case "精品课程":
                type = "0";
                break;
            case "大师课程":
                type = "1";
                break;
        }
        HashMap<String, String> params = new HashMap<>();
        // Requests for "我的课程" send an empty map.
        if (!mark.equals("我的课程")) {
            params.put("type", String.valueOf(type));//0：精品课程 ；1 ：大师课程
        }
        return params;
    }
}
