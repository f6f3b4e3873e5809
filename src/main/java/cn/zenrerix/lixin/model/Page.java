/*
 * Tracks paging for a list request. It holds the page number and page size sent as page and
 * page_size, the total count, and a min_id and max_id cursor pair. A small state value tells
 * whether a refresh, a load-more or nothing is under way. Callers start with initPage or init,
 * step forward with loadPage, and close each request with stop, which saves the new cursors and
 * returns to idle.
 */
package cn.zenrerix.lixin.model;

import cn.zenrerix.lixin.util.LogUtil;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Page implements Serializable {

    private static final int STATE_NONE = 0;//当前状态为空闲
    private static final int STATE_REFRESH = 1;//当前状态为刷新
    private static final int STATE_LOAD_MORE = 2;//加载更多
    /**
     * Only the methods below change it; isRefresh and isStop read it.
     */
    private int mState = STATE_NONE;

    @SerializedName("page")
    private int page = 1;
    @SerializedName("page_size")
    private int limit = 10;
    @SerializedName("total")
    private int total;//当前总共多少条
    private int min_id;//第一次要传入0

    public void addOnePage() {
        page++;
        LogUtil.debug("Page", "page:" + page);
    }

    public int getPage() {
        LogUtil.debug("Page", "getPage:" + page);
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getMinId() {
        return min_id;
    }

    public void setMinId(int min_id) {
        this.min_id = min_id;
    }

    public int getMaxId() {
        return max_id;
    }

    public void setMaxId(int max_id) {
        this.max_id = max_id;
    }

    private int max_id;//第一次要传入0

    /**
     * Unlike init, leaves the state at refresh, so isRefresh stays true until stop, init or
     * loadPage runs.
     */
    public void initPage() {
        mState = STATE_REFRESH;
        min_id = 0;
        max_id = 0;
        page = 1;
    }

    public void init() {
        mState = STATE_NONE;
        min_id = 0;
        max_id = 0;
        page = 1;
    }

    public void refresh() {
        mState = STATE_REFRESH;
    }

    /**
     * Advances the page before the request is made: after initPage the page is 1, and two calls
     * make it 3.
     */
    public void loadPage() {
        mState = STATE_LOAD_MORE;
        addOnePage();
    }

    public void stop(int min_id, int max_id) {
        mState = STATE_NONE;
        this.min_id = min_id;
        this.max_id = max_id;
    }

    public boolean isRefresh() {
        return mState == STATE_REFRESH;
    }

    public boolean isStop() {
        return mState == STATE_NONE;

    }
}
