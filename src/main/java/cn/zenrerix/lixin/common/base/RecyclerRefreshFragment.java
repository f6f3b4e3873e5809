/*
 * Drives a pull-to-refresh list that loads one page at a time. initView wires the swipe layout,
 * the adapter from createAdapter, the layout manager, the scroll listener and an optional login
 * overlay, then usually schedules a first refresh. Each load goes from refreshData or loadMore
 * through loadData and releaseResources to sendRequest, which posts the page, page size and any
 * subclass extras as JSON to getRequestUrl. parseResponse turns the reply into rows, and showList
 * adds them and sets the adapter state that decides whether reaching the list end loads another
 * page. The error, success and no-network paths all end in finishLoading, which stops the spinner,
 * calls page.stop and updates the empty and login views.
 */
package cn.zenrerix.lixin.common.base;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrerix.lixin.QA.view.EmptyView;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.login.LoginStateEvent;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.callback.ApiErrors;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.subscriber.error.ApiErrorHandler;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.model.Page;
import cn.zenrerix.lixin.ui.recyclerview.LineItemDecoration;
import cn.zenrerix.lixin.util.IntentHelper;
import cn.zenrerix.lixin.util.JsonUtils;
import cn.zenrerix.lixin.util.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改成可支持列表刷新的样式，即带有下拉刷新，上拉分页功能的
 */
public abstract class RecyclerRefreshFragment extends LazyFragment
        implements BaseRecyclerViewAdapter.OnItemClickListener, BaseRecyclerViewAdapter.OnItemLongClickListener {
    /**
     * 请求体类型
     * Content-Type: application/json; charset=UTF-8
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=UTF-8");
    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    protected BaseRecyclerViewAdapter adapter;
    /**
     * Shared paging state: refreshData resets it, loadMore advances it, sendRequest reads its page
     * and limit, and finishLoading calls stop on it.
     */
    protected Page page = new Page();
    protected View emptyView2;
    protected View loadingView;
    /**
     * 滑动的距离，即最后一次滑动的距离
     */
    private int scrollDy;

    //加载listBean对象
    protected BaseListBean listBean;
    /**
     * Together with listType and useCustomParse, selects how parseResponse builds rows; listClass
     * takes precedence over listType.
     */
    Class<? extends BaseListBean> listClass;
    TypeToken<? extends BaseListBean> listType;
    boolean useCustomParse;
    /**
     * 是否在登录过期（如果设置为清除，将清除原有列表，但是请求成功后同样处理）
     */
    boolean clearWhenTokenInvalid;
    /**
     * itemCount and lastVisiblePosition are refreshed in onListScrolled and read in
     * onListScrollStateChanged to tell whether the last item is on screen.
     */
    private int itemCount;

    /**
     * 最后的一个可见的item的位置
     */
    private int lastVisiblePosition;
    private LoadListTask loadTask;
    /**
     * 列表滚动监听器
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            onListScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            onListScrolled(recyclerView, dx, dy);
        }
    };
    HashMap<String, String> requestParams = new HashMap<>();
    /**
     * When true, logged-out users see loginView over the list, and a login event starts a refresh;
     * when false the overlay stays gone.
     */
    protected boolean loginRequired;
    protected View loginView;
    protected TextView loginText;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_refresh;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        emptyView2 = rootView.findViewById(R.id.empty_layout);
        // A retry listener is attached only when the layout's empty view is an EmptyView; retry
        // turns the spinner on itself because refreshData does not.
        if (emptyView2 instanceof EmptyView) {
            ((EmptyView) emptyView2).setRetryListener(new EmptyView.RetryListener() {
                @Override
                public void onRetry() {
                    refreshLayout.setRefreshing(true);
                    refreshData();
                }
            });
        }
        loadingView = rootView.findViewById(R.id.loadingView);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        adapter = createAdapter();
        if (adapter == null) {
            // createAdapter must return an adapter; null stops initialization here with a
            // RuntimeException.
            throw new RuntimeException("适配器不能为空");
        }
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);

        //新建layoutManager
        layoutManager = createLayoutManager();
        // Covers an override of createLayoutManager that returns null; the scroll logic needs
        // layoutManager for item counts and positions.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getActivity());
        }

        //设置recyclerView的滚动监听器
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Every scroll event is forwarded to onListScrollStateChanged and onListScrolled, which
        // drive loading more.
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        loginView = rootView.findViewById(R.id.loginView);
        loginText = (TextView) rootView.findViewById(R.id.tv_login);
        // The overlay is wired only when both views exist; updateLoginView then sets its first
        // visibility.
        if (loginText != null && loginView != null) {
            loginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //拦截点击，防止穿透到下层
                }
            });
            loginText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentHelper.openLogin(activity);
                }
            });
            updateLoginView();
        }
        //列表分割线
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setAdapter(adapter);
        // onAfterViewInit runs after the adapter is attached and before autoRefresh, so subclass
        // setup done there is in place for the first request.
        onAfterViewInit();
        if (shouldAutoRefresh()) {
            autoRefresh();
        }

    }

    protected boolean shouldAutoRefresh() {
        return true;
    }

    protected void autoRefresh() {
        // The spinner shows at once while the request starts 400 ms later; since isRefreshing is
        // already true, a login event in between does not schedule a second load.
        refreshLayout.setRefreshing(true);
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        }, 400L);
    }

    protected abstract BaseRecyclerViewAdapter createAdapter();

    @Override
    public View getEmptyView() {
        return recyclerView;
    }

    /**
     * Does nothing until initView has found the refresh layout.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Default vertical divider; an override returning null adds no decoration.
        return new LineItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
    }

    protected LinearLayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    protected void onListScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Loads more only once scrolling stops, when the last delta was not upward, at least
            // one full page is held and the last item is visible. Example: limit 20, 20 items,
            // last visible position 19 gives loadMore; with 15 items the size check fails.
            if (scrollDy >= 0 && adapter.getDataSize() >= page.getLimit() && lastVisiblePosition == itemCount - 1) {
                loadMore();
            }
        }
    }

    protected void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Stores the latest delta and positions for the check made when scrolling stops.
        this.scrollDy = dy;
        itemCount = layoutManager.getItemCount();
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        // RecyclerView also reports onScrolled with a delta of 0 after a layout pass, so a list
        // too short to fill the screen runs the end-of-list check without any user scroll.
        if (scrollDy == 0 && recyclerView.getScrollY() == 0) {//如果列表初始即未满行，则立即加载更多
            onListScrollStateChanged(recyclerView, recyclerView.getScrollState());
        }
    }

    /**
     * 下拉刷新
     */
    protected void refreshData() {
        // Resets paging before reloading; showList clears the old rows when page.isRefresh()
        // reports a refresh.
        page.initPage();
        loadData(true);
    }

    protected void loadData(boolean canShowDialog) {
        // Without a network no request is made: the adapter goes to error state 4 and
        // finishLoading stops the spinner.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            releaseResources();
        } else {
            showError(null);
            finishLoading();
        }
    }

    @Override
    protected void releaseResources() {
        // The request is sent through this override, after the base class's releaseResources has
        // run.
        super.releaseResources();
        sendRequest();
    }

    public void setClearWhenTokenInvalid(boolean b) {
        this.clearWhenTokenInvalid = b;
    }

    /**
     * 封装了分页请求的代码
     */
    private void sendRequest() {
        onBeforeRequest();
        // Both defaults return null, so a subclass that does not override getRequestUrl and
        // getListTypeToken throws here on its first load.
        if (TextUtils.isEmpty(getRequestUrl()) || getListTypeToken() == null) {
            throw new IllegalArgumentException("请传入正确的请求参数");
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("page_size", page.getLimit() + "");
        map.put("page", page.getPage() + "");
        HashMap<String, String> extraParams = getExtraParams();
        // Extras are merged last, so an extra key named page or page_size replaces the paging
        // value.
        if (extraParams != null) {
            //将返回的map中的参数装到原来的map中
            map.putAll(extraParams);
        }
        // The map holds strings, so a limit of 20 and page 1 go out as "20" and "1".
        RequestBody body = RequestBody.create(JSON_TYPE, JsonUtils.toJson(map).toString());
        RetrofitFactory.defaultService()
                .postDynamicUrl(getRequestUrl(), body)
                .compose(RetrofitFactory.bindLifecycle(RecyclerRefreshFragment.this))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onData((ObjBean<JsonElement>) o);
                    }

                    public void onData(ObjBean<JsonElement> stringObjBean) {
                        JsonElement jsonElement = stringObjBean.getData();
                        // The data part is turned back into a JSON string so parseResponse can
                        // hand it to Gson with the chosen type.
                        List list = parseResponse(jsonElement.toString());
                        //显示列表
                        showList(list);
                    }

                    @Override
                    public void putErrorCallBack(ApiErrorHandler apiErrorHandler) {
                        super.putErrorCallBack(apiErrorHandler);

                        apiErrorHandler.setEnabled(false);
                        // Only after setClearWhenTokenInvalid(true) is a callback for code 1005
                        // added, and it empties the adapter.
                        if (clearWhenTokenInvalid) {
                            apiErrorHandler.addCallback(1005, new ApiErrors.ApiErrorCallback() {
                                /**
                                 * 登录失效时清空列表
                                 */
                                @Override
                                public void onError(int code, String error) {
                                    adapter.clear();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError() {
                        // State 4 is one of the two states in which loadMore will fire again.
                        showError(null);
                        finishLoading();
                    }

                    @Override
                    public void onSuccess() {
                        // onLoadSuccess runs after the spinner, page bounds and empty view have
                        // been updated.
                        finishLoading();
                        onLoadSuccess();
                    }
                });
    }

    /**
     * eventBus通知登录状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isUserLogin(LoginStateEvent loginStateChange) {
        // Runs on the main thread, so the overlay can be updated directly.
        updateLoginView();
        // a members-only list loads the member's rows once they log in (a login posts this twice: one load)
        if (loginRequired && LoginManager.isLoggedIn(activity) && !refreshLayout.isRefreshing()) {
            autoRefresh();
        }
    }

    private void updateLoginView() {
        // The overlay is visible only for a login-required list with no logged-in user; every
        // other case hides it.
        if (loginView != null && loginRequired) {
            boolean isLogin = LoginManager.isLoggedIn(activity);
            loginView.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        } else if (loginView != null) {
            loginView.setVisibility(View.GONE);
        }
    }

    /**
     * 请求url
     */
    public String getRequestUrl() {
        return null;
    }

    /**
     * 列表的解析类型
     */
    public TypeToken<? extends BaseListBean> getListTypeToken() {
        return null;
    }

    /**
     * 额外的请求参数
     */
    public HashMap<String, String> getExtraParams() {
        return null;
    }

    /**
     * 是否使用getListTypeToken()解析
     */
    public boolean isTypeTokenParse() {
        // Returning true lets parseResponse fall back to getListTypeToken when neither listClass
        // nor listType is set.
        return false;
    }

    private List parseResponse(String response) {
        List list;
        // Typed path: the whole payload becomes a BaseListBean, whose list is shown and which is
        // kept in listBean and given to the adapter. Order of types: listClass, then listType,
        // then getListTypeToken. Otherwise the payload must be a JSON array whose elements are
        // converted to listClass.
        if (useCustomParse || isTypeTokenParse()) {
            BaseListBean base;
            if (listClass != null) {
                base = new Gson().fromJson(response, listClass);
            } else if (listType != null) {
                base = new Gson().fromJson(response, listType.getType());
            } else if (isTypeTokenParse()) {
                base = new Gson().fromJson(response, getListTypeToken().getType());
            } else {
                throw new IllegalArgumentException("未调用setRequestParams()或者setTypeParams()设置解析类型");
            }
            list = base.getList();
            listBean = base;
            adapter.setBaseListBean(listBean);
        } else {
            list = parseList(response, listClass);
        }
        return list;
    }

    /**
     * 将json串解析为ArrayList<JavaBean>对象
     */
    public static <T> ArrayList<T> parseList(String json, Class<T> clazz) {

        // Parses into generic objects first, then converts each to clazz in order:
        // [{"id":1},{"id":2}] gives two beans, and [] gives an empty list.
        ArrayList<JsonObject> list = new Gson().fromJson(json, new TypeToken<ArrayList<JsonObject>>() {
        }.getType());
        ArrayList<T> beans = new ArrayList<>();
        for (JsonObject object : list) {
            beans.add(new Gson().fromJson(object, clazz));
        }
        return beans;
    }

    protected void loadMore() {
        // showList sets state 1 after a full page and 3 after a short or empty one, and showError
        // sets 4. Only 1 or 4 allow another page, so a list that reached its last page stops
        // loading.
        if (page.isStop() && (adapter.getState() == 1
                || adapter.getState() == 4)) {
            //满足此处条件，则开始加载更多
            page.loadPage();
            loadData(false);
        }
    }

    /**
     * 显示列表
     */
    protected void showList(List<?> list) {
        // A refresh replaces the rows; a next-page load appends to them.
        if (page.isRefresh()) {
            adapter.clear();
        }
        if (list == null || list.size() == 0) {
            adapter.setState(3);
        } else {
            // A page shorter than the limit counts as the last: with limit 20, 7 rows are added
            // and state 3 blocks loadMore. Exactly 20 rows set state 1 so the list end can load
            // the next page.
            if (list.size() < page.getLimit()) {
                adapter.addData(list);
                adapter.setState(3);
            } else {
                adapter.addData(list);
                adapter.setState(1);
            }
        }
    }

    protected void showError(String error) {
        // Sets state 4, which loadMore accepts, so reaching the list end again can start another
        // load.
        adapter.setState(4);
    }

    protected void finishLoading() {
        refreshLayout.setRefreshing(false);
        // start and end are the item ids of the first and last rows cast to int, or both 0 for an
        // empty list. loadMore needs page.isStop() before asking for the next page.
        int start = 0, end = 0;
        if (adapter.getDataSize() > 0) {
            start = (int) adapter.getItemId(0);
            end = (int) adapter.getItemId(adapter.getDataSize() - 1);
        }
        page.stop(start, end);
        // Runs after page.stop so the empty view and login overlay reflect the final data.
        dispatchVisibility();
        updateLoginView();//更新登录界面
    }

    /**
     * 无数据时显示空布局
     */
    protected void dispatchVisibility() {
        if (emptyView2 == null) {
            return;
        }
        // An empty list also forces state 3, so no loadMore follows while the empty view shows.
        if (adapter != null && adapter.getDataSize() == 0) {
            adapter.setState(3);
            emptyView2.setVisibility(View.VISIBLE);
        } else {
            emptyView2.setVisibility(View.GONE);
        }
    }

    protected void showEmptyHint(String hint) {
        if (emptyView2 == null) {
            return;
        }
        if (adapter != null && adapter.getDataSize() == 0) {
            adapter.setState(3);
            emptyView2.setVisibility(View.VISIBLE);
            // The hint text is set only on an EmptyView, but the empty view is shown either way.
            if (emptyView2 instanceof EmptyView) {
                ((EmptyView) emptyView2).setHintText(hint);
            }
        } else {
            emptyView2.setVisibility(View.GONE);
        }
    }

    private void cancelLoadTask() {
        if (loadTask != null) {
            // cancel(true) may interrupt doInBackground. A cancelled AsyncTask gets onCancelled
            // instead of onPostExecute, so no result reaches a destroyed view.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onDestroyView() {
        cancelLoadTask();
        super.onDestroyView();
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, int position) {
        return false;
    }

    protected void onAfterViewInit() {
    }

    protected void onLoadSuccess() {
    }

    protected void onBeforeRequest() {
    }

    /**
     * 异步任务，解析请求到的json数据
     * 只能在对应的fragment被销毁的时候，销毁任务，这样子才不会的去修改无效的界面数据
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadListTask extends AsyncTask<Void, Void, String> {
        /**
         * fragment supplies parseResponse and the display methods; jsonParams is the raw payload
         * parsed in the background.
         */
        RecyclerRefreshFragment fragment;
        private List<?> resultList;
        private String jsonParams;
        private boolean loadFailed;

        @Override
        protected String doInBackground(Void... units) {
            return fetchList(units);
        }

        /**
         * 显示数据
         */
        @Override
        protected void onPostExecute(String s) {
            deliverResult(s);
        }

        protected String fetchList(Void... params) {
            try {
                // Runs off the main thread. Any exception sets loadFailed instead of escaping, and
                // the String result is always null.
                this.resultList = fragment.parseResponse(jsonParams);
            } catch (Exception e) {
                e.printStackTrace();
                loadFailed = true;
            }
            return null;
        }

        protected void deliverResult(String result) {
            super.onPostExecute(result);
            // Skips delivery once the fragment is no longer added, because showList and
            // finishLoading touch its views.
            if (!fragment.isAdded()) {
                return;
            }
            // Matches sendRequest's callbacks: either error state or the parsed rows, then
            // finishLoading in both cases.
            if (loadFailed) {
                fragment.showError(null);
            } else {
                fragment.showList(resultList);
            }
            fragment.finishLoading();
        }
    }
}
