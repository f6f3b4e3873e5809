/*
 * Configures a BaseListFragment for the group course list. It supplies a GroupListLoadMoreAdapter,
 * the Gson type used to parse pages of CourseListApiBean, the endpoint path and a fixed group_open
 * parameter of 1. How these are combined into a request is left to the base class.
 */
package cn.zenrerix.lixin.course.fragment;

import android.support.v7.widget.LinearLayoutManager;

import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.course.adapter.GroupListLoadMoreAdapter;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

//班课
public class GroupCourseFragment extends cn.zenrerix.lixin.common.base.BaseListFragment {
    @Override
    protected BaseRecyclerViewAdapter createAdapter() {
        return new GroupListLoadMoreAdapter(getActivity());
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return null;
    }

    @Override
    public TypeToken<? extends BaseListBean> getListTypeToken() {
        // The anonymous subclass keeps the full generic type BaseListBeanImp<CourseListApiBean>
        // available to Gson at runtime, which a plain class literal would lose to erasure.
        return new TypeToken<BaseListBeanImp<CourseListApiBean>>(){};
    }

    @Override
    public HashMap<String, String> getExtraParams() {

        HashMap<String, String> map = new HashMap<>();
        map.put("group_open", "1");
        return map;
    }

    @Override
    public String getRequestUrl() {
        return "lesson/lesson/mylist";
    }

}
