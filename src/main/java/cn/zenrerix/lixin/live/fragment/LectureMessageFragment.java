/*
 * Shows a paged list of chat messages for one live room or replay, fetched from the comment list
 * endpoint 50 at a time. It also tracks whether the user is parked at the end of the list, so new
 * messages can scroll into view. onCreate reads the room id and room type from the arguments,
 * onViewCreated starts the first load, and showList inserts each fetched page at the front.
 * onListScrolled records the last visible position and the item count. When scrolling stops,
 * onListScrollStateChanged compares them to set atBottom, which showList and subclasses read.
 */
package cn.zenrerix.lixin.live.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.live.adapter.LecturesAdapter;
import cn.zenrerix.lixin.model.MessageEntity;
import cn.zenrerix.lixin.util.DensityUtil;
import cn.zenrerix.lixin.util.LogUtil;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * 描述：直播消息列表模组
 */
public class LectureMessageFragment extends BaseListFragment {

    protected String liveId;
    /**
     * Starts true so the first loaded page scrolls to its newest message before the user has
     * scrolled at all.
     */
    protected boolean atBottom=true;
    private int lastVisiblePosition;
    private int itemCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page.setLimit(50);
        page.setPage(0);
        Bundle args = getArguments();
        if (args != null) {
            liveId = args.getString("ID");
            catalog = args.getInt("BUNDLE_KEY_CATALOG", 2); //默认是直播
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setRefreshEnabled(isRefreshable());
        int padding=DensityUtil.dpToPx(activity,10);
        // Only the bottom padding is replaced, with 10dp, and the other three sides are kept, so
        // the last message does not sit flush with the edge of the list.
        recyclerView.setPadding(recyclerView.getPaddingLeft(),recyclerView.getPaddingTop(),recyclerView.getPaddingRight(),padding);
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        // The base sets this on the list and reads it on scroll, so it cannot be null.
        return super.createLayoutManager();
    }

    @Override
    protected BaseRecyclerViewAdapter createAdapter() {
        return new LecturesAdapter(getActivity());
    }

    @Override
    public TypeToken<? extends BaseListBean> getListTypeToken() {
        return new TypeToken<BaseListBeanImp<MessageEntity>>() {};
    }

    @Override
    public String getRequestUrl() {
        return "vod/comment/list";
    }

    @Override
    public HashMap<String, String> getExtraParams() {
        HashMap<String,String> params=new HashMap<>();
        params.put("id",liveId);
        // The smallest message id loaded so far is sent as the cursor, so the server can page
        // relative to the messages already held.
        params.put("last_msg_id",String.valueOf(page.getMinId()));
        params.put("room_type",String.valueOf(catalog));  //房间类型
        return params;
    }

    protected boolean isRefreshable() {
        return false;
    }

    protected void loadData() {
        page.loadPage();
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onListScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onListScrollStateChanged(recyclerView, state);
        // At bottom only when the list is idle and the last visible item is the last one: with 20
        // items, position 19 gives atBottom true. Both values come from onListScrolled, so before
        // any scroll they are 0 and 0, and 0 == -1 fails.
        if (lastVisiblePosition == itemCount - 1 && state==RecyclerView.SCROLL_STATE_IDLE){
            atBottom=true;
            LogUtil.debug(logTag,"滑动到底部");
        }else {
            atBottom = false;
            LogUtil.debug(logTag,"不在底部");
        }
    }

    @Override
    protected void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onListScrolled(recyclerView, dx, dy);
        lastVisiblePosition= layoutManager.findLastVisibleItemPosition();
        itemCount= layoutManager.getItemCount();
    }

    @Override
    protected void showList(List<?> datas) {
        if (page.isRefresh()) {
            adapter.clear();
        }
        if (datas == null) {
            adapter.setState(3);
            return;
        }
        // Fetched pages are inserted at index 0, above what is already shown, so the newest
        // messages stay at the end of the list.
        adapter.addData(0,datas);
        adapter.setState(3);
        if (datas.size()<page.getLimit()){
            adapter.setState(3);//禁止加载更多
        }

        if (atBottom){// 只有滑到底部新增加消息时才自动滚动到最新位置
            scrollToBottom(true);
        }
    }

    public void scrollToBottom(boolean scroll){
        // Skipped when the list is empty, since position -1 would be invalid. An offset of 0 puts
        // the top of the last item at the top edge of the list.
        if (scroll && adapter.getDataSize() > 0) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(adapter.getDataSize() - 1, 0);  //定位到最后一个位置
        }
    }
}
