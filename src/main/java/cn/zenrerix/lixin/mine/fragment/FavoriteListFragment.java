/*
 * Lists the user's favorites of one kind from "member/favorite/lists", sending the kind from
 * getFavoriteType as the "type" parameter. This class uses type 6, and subclasses override the
 * type and the adapter. While its view exists it listens on EventBus and reloads when a
 * FavoriteBean of the same type is posted. Item clicks open a video, course or reading screen
 * depending on the type.
 */
package cn.zenrerix.lixin.mine.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.course.activity.CourseDetailActivity;
import cn.zenrerix.lixin.home.activity.ReadingActivity;
import cn.zenrerix.lixin.live.activity.VideoActivity;
import cn.zenrerix.lixin.mine.adapter.FavoriteAdapter;
import cn.zenrerix.lixin.study.bean.FavoriteBean;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 跟收藏相关的Fragment
 */

@SuppressWarnings("WeakerAccess")
public class FavoriteListFragment extends BaseListFragment {


    @Override
    protected BaseRecyclerViewAdapter createAdapter() {
        return new FavoriteAdapter(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so onRefresh runs only while the view
        // exists. The pairing must stay symmetric, since EventBus throws when the same subscriber
        // is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(FavoriteBean favoriteBean) {
        if (favoriteBean.favoriteType==getFavoriteType()){
            refreshData();
        }

    }

    @Override
    protected void loadMore() {
        // No further pages are requested here; only refreshData fills the list.
        return;
    }

    @Override
    protected void lazyLoad() {
        refreshData();
    }

    @Override
    public String getRequestUrl() {
        return "member/favorite/lists";
    }

    @Override
    public TypeToken<? extends BaseListBean> getListTypeToken() {
        return new TypeToken<BaseListBeanImp<FavoriteBean>>() {
        };
    }

    @Override
    public HashMap<String, String> getExtraParams() {
        HashMap<String, String> map = new HashMap<>();
        // The type is sent as a string; for example, 6 becomes "6".
        map.put("type", getFavoriteType() + "");
        return map;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        super.onItemClick(parent, view, position);
        Object favoriteBean = adapter.getItem(position);
        if (favoriteBean == null || !(favoriteBean instanceof FavoriteBean)) {
            return;
        }
        FavoriteBean bean = (FavoriteBean) favoriteBean;
        // Type 6 opens VideoActivity with the content id as a string, 4 opens course details with
        // the content and category ids, and 7 opens ReadingActivity. Any other type does nothing
        // on click.
        if (getFavoriteType() == 6){
            //直播回看
            VideoActivity.start(activity, String.valueOf(bean.getContent_id()));
        }else if (getFavoriteType() == 4){
            //课程详情
            CourseDetailActivity.startCourse(activity, bean.getContent_id(), bean.getCategory_id(), null, null,
                    0,null);
        }else if (getFavoriteType() == 7) {
            //阅读
            ReadingActivity.start(activity, bean.getContent_id());
        }
    }

    /**
     * Default type 6. Subclasses return their own value, which drives both the request parameter
     * and the click target.
     */
    protected int getFavoriteType() {
        return 6;
    }

}
