/*
 * Lists replay videos for one category. The base list fragment loads them from the video-list
 * endpoint, with sort_type and category_id as extra parameters and paging turned off. The category
 * id comes from the MARK argument. setSortType and any RefreshEvent on the event bus both call
 * refreshData, so the list reloads with the current parameters. Tapping a LiveEntity row opens
 * VideoActivity for its id.
 */
package cn.zenrerix.lixin.live.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.live.activity.VideoActivity;
import cn.zenrerix.lixin.live.adapter.LiveBackAdapter;
import cn.zenrerix.lixin.model.LiveEntity;
import cn.zenrerix.lixin.util.EventBusUtils;
import cn.zenrerix.lixin.event.refresh.RefreshEvent;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveBackListFragment extends BaseListFragment{
    private String categoryId;
    private int sortType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments categoryId stays null, and getExtraParams then sends the text "null".
        if (getArguments() != null){
            categoryId = getArguments().getString("MARK");
        }
        // Registered here and unregistered in onDestroy, so refresh events arrive for the
        // fragment's whole lifetime.
        EventBusUtils.register(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Sets a gray background and replaces only the top padding with padding_medium, keeping
        // the other three sides.
        int padding = (int) activity.getResources().getDimension(R.dimen.padding_medium);
        recyclerView.setBackgroundColor(activity.getResources().getColor(R.color.gray_f7f7f7));
        recyclerView.setPadding(recyclerView.getPaddingLeft(), padding, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    public String getRequestUrl() {

        return "vod/index/video-list";
    }

    @Override
    public TypeToken<? extends BaseListBean> getListTypeToken() {
        // Tells the base list to parse the response as a list of LiveEntity.
        return new TypeToken<BaseListBeanImp<LiveEntity>>() {};
    }

    @Override
    protected BaseRecyclerViewAdapter createAdapter() {
        return new LiveBackAdapter(getActivity());
    }

    protected boolean isPagingEnabled() {
        // Paging is turned off for this list.
        return false;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    public HashMap<String, String> getExtraParams() {
        HashMap<String,String> hashMap = new HashMap<>();
        // sortType is the value chosen in LiveBackFragment's popup, 0 by default.
        hashMap.put("sort_type", String.valueOf(sortType));
        hashMap.put("category_id",String.valueOf(categoryId));
        return hashMap;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
        // Every call reloads, even when the value is unchanged.
        refreshData();
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        Object object = adapter.getItem(position);
        // Rows that are not LiveEntity are ignored.
        if (object != null && object instanceof LiveEntity) {
            LiveEntity item = (LiveEntity) object;
            VideoActivity.start(activity, String.valueOf(item.getId()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isRefreshMessage(RefreshEvent event) {
        // Any RefreshEvent reloads this list on the main thread with the current sort and
        // category.
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
