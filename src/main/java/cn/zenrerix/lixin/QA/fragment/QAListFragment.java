/*
 * Shows one tab of the Q&A list. The "MARK" argument picks the request path, whether login is
 * needed and whether sort_type is sent, and the base list fragment does the loading through
 * getRequestUrl, getListTypeToken and getExtraParams. Taps on a like button or answer area come
 * back through the adapter callback: likes go to the server and are then patched into the list,
 * while locked answers ask for a purchase first. Opening a row remembers its position so onResume
 * can refetch just that item, unless a matching MessageEvent already reloaded the tab.
 */
package cn.zenrerix.lixin.QA.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrerix.lixin.QA.adapter.QAListAdapter;
import cn.zenrerix.lixin.QA.bean.QAApiListBean;
import cn.zenrerix.lixin.QA.bean.QAListBean;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.qa.MessageEvent;
import cn.zenrerix.lixin.event.qa.QaRefreshEvent;
import cn.zenrerix.lixin.event.qa.QaTopEvent;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.model.PayParamsBean;
import cn.zenrerix.lixin.model.PayRequestBean;
import cn.zenrerix.lixin.model.SimpleBackPage;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.IntentHelper;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.ToastUtil;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QAListFragment extends BaseListFragment implements QAListAdapter.ItemClickCallback {

    private int sortType = 2;
    private String mark, qaId;
    private TextView priceView, priceLockView;
    // Ids of answers that open without the purchase prompt
    public static List<String> unlockedQaIds;
    /**
     * Position of the item whose answer area was last tapped; buyQa's success callback reads it to
     * choose the label text, so it must still point at that item when the purchase finishes.
     */
    private int clickedPosition;
    /**
     * Set when a MessageEvent reloads this tab; the next refreshPendingItem consumes it instead of
     * fetching the pending item.
     */
    private boolean skipNextResume;
    /**
     * Position of the row opened in the detail page, or -1 for none; refreshItem sets it back to
     * -1 when its request's onFinish runs.
     */
    private int pendingPosition = -1;
    /**
     * True while the last scroll moved the list up, so a QaTopEvent is posted only when the
     * direction flips.
     */
    private boolean scrolled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mark = getArguments().getString("MARK");
            checkMarkFlags();
        }
        // Registration lets QaRefreshEvent and MessageEvent reach this fragment; unregistration is
        // in onDestroyView.
        EventBus.getDefault().register(this);
    }

    private void checkMarkFlags() {
        if (mark.equals("关注") || mark.equals("我的")) {
            loginRequired = true;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // shouldAutoRefresh returns false, so the first load happens here.
        refreshData();
    }

    @Override
    public void initView(Bundle paras) {
        super.initView(paras);
        // The section_height dimension becomes the list's top padding; the left, right and bottom
        // paddings are kept.
        int padding = (int) activity.getResources().getDimension(R.dimen.section_height);
        recyclerView.setBackgroundColor(activity.getResources().getColor(R.color.gray_window_color));
        recyclerView.setPadding(recyclerView.getPaddingLeft(), padding, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: moves of dy 4 then 7 post true once, and a later dy of 0 or less posts
                // false once; a dy of 0 counts as not moving up.
                if (dy >= 1 && !scrolled){
                    scrolled = true;
                    EventBus.getDefault().post(new QaTopEvent(true));
                } else if (dy <= 0 && scrolled) {
                    scrolled = false;
                    EventBus.getDefault().post(new QaTopEvent(false));
                }
            }
        });
    }

    @Override
    protected boolean shouldAutoRefresh() {
        return false;
    }


    @Override
    public void onItemClick(View view) {
        // Both kinds of tap need a stored token; without one the user is sent to login and any
        // playing audio is stopped.
        String token = PrefsUtil.getToken(activity);
        if (token == null || "".equals(token)) {
            IntentHelper.goLogin(activity);
            stopVoice();
            return;
        }
        // The adapter must have stored the item's position as an Integer tag on the tapped view
        // for this cast to work.
        clickedPosition = (int) view.getTag();
        final QAApiListBean.ListBean listBean = (QAApiListBean.ListBean) adapter.getData().get(clickedPosition);
        switch (view.getId()) {
            case R.id.wenda_zan:
                // liked is the item's state before this tap; likeQa turns it into the like_type it
                // sends.
                boolean liked = listBean.getLiked() == 1;
                likeQa(listBean.getId(), liked, clickedPosition);
                break;
            case R.id.wenda_teacher_rl:
                // The answer opens directly when its id is in unlockedQaIds or the item's
                // member_id equals the current user id; otherwise the buy prompt is shown.
                boolean showLock = true;
                if (unlockedQaIds != null) {
                    for (String id : unlockedQaIds) {
                        if (id.equals(listBean.getId())) {
                            showLock = false;
                        }
                    }
                }
                if (String.valueOf(listBean.getMember_id()).equals(PrefsUtil.getUserId(activity))) {
                    showLock = false;
                }
                // The price views are looked up from the tapped view and kept in fields because
                // buyQa's callback changes them after the purchase succeeds.
                priceLockView = (TextView) view.findViewById(R.id.wenda_voice_price_lock);
                priceView = (TextView) view.findViewById(R.id.wenda_voice_price);
                if (showLock) {
                    // qaId is the id that buyQa sends in its pay parameters.
                    qaId = listBean.getId();
                    showBuyDialog();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("QA_ID", listBean.getId());
                    // This path also passes the whole item, unlike the row click, which passes
                    // only the id, and it does not set pendingPosition.
                    bundle.putSerializable("QA_INFO", listBean);
                    SimpleBackActivity.startPage(activity, SimpleBackPage.QA_DETAIL, bundle);
                    stopVoice();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPendingItem();
    }

    private void refreshPendingItem() {
        // The bounds check covers a list that became shorter while the detail page was open.
        if (pendingPosition >= 0 && pendingPosition < adapter.getData().size()) {
            String id = ((QAApiListBean.ListBean) adapter.getData().get(pendingPosition)).getId();
            // If a MessageEvent already reloaded this tab, the flag is cleared and nothing is
            // fetched; pendingPosition stays set in that case, so the following resume fetches the
            // item.
            if (!skipNextResume) {
                refreshItem(id, pendingPosition);
            } else {
                skipNextResume = false;
            }
        }
    }

    @Override
    public void onItemClick(ViewGroup viewGroup, View view, int position) {
        QAApiListBean.ListBean bean = (QAApiListBean.ListBean) adapter.getData().get(position);
        // Remembered so that onResume can refetch this item after the detail page closes.
        pendingPosition = position;
        Bundle bundle = new Bundle();
        bundle.putString("QA_ID", bean.getId());
        SimpleBackActivity.startPage(activity, SimpleBackPage.QA_DETAIL, bundle);
        stopVoice();
        super.onItemClick(viewGroup, view, position);
    }

    @Override
    protected BaseRecyclerViewAdapter createAdapter() {
        return new QAListAdapter(getActivity(), this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void showBuyDialog() {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                buyQa();
            }
        };
        // buyQa runs only from this listener.
        DialogUtil.showConfirmDialog(getActivity(), "您确定要围观吗？将扣除相应立心值", onClickListener);
    }

    /**
     * Stops the adapter's audio; stopVoice calls it with a null event, which is never read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopPlay(QaRefreshEvent event){
        if (adapter != null){
            ((QAListAdapter)adapter).stopPlay();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostRefreshQAEvent(MessageEvent event) {
        String postMark = event.getMessage();
        // An empty message reloads every tab. Any other message reloads only the matching tab, and
        // it sets skipNextResume only in that tab.
        if (TextUtils.isEmpty(postMark)){
            refreshData();
            return;
        }
        if (postMark.equals(mark)) {
            skipNextResume = true;
            refreshData();
        }
    }

    private void stopVoice(){
        stopPlay(null);
    }

    public int getSortType() {
        return sortType;
    }

    /**
     * Shows the refresh spinner and reloads the list; the value reaches the request only on the
     * "问答" tab, through getExtraParams.
     */
    public void setSortType(int sortType) {
        this.sortType = sortType;
        refreshLayout.setRefreshing(true);
        refreshData();
    }

    private void likeQa(String qa_id, boolean isLiked, final int position) {
        // "1" is sent when the item is not yet liked and "2" when it is.
        String like_type = (!isLiked) ? "1" : "2";
        RetrofitFactory.defaultService().likeQuestion(qa_id, like_type)
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean>() {
                    @Override
                    public void onNext(ObjBean bean) {
                        // position was captured at tap time; if the list has since shrunk below
                        // it, the result is dropped.
                        if (adapter == null || adapter.getData() == null || adapter.getData().size() <= position)
                            return;
                        // The state is read again from the item rather than taken from isLiked,
                        // and likes must parse as a decimal integer. Example: liked 0 with likes
                        // "12" becomes liked 1 with "13", and liked 1 with "13" becomes 0 with
                        // "12".
                        boolean liked = ((QAApiListBean.ListBean) adapter.getData().get(position)).getLiked() == 1;
                        int count = Integer.valueOf(((QAApiListBean.ListBean) adapter.getData().get(position)).getLikes());
                        count += liked ? -1 : 1;// 点过赞的减一，否则加一
                        // 手动直接改值显示
                        ((QAApiListBean.ListBean) adapter.getData().get(position)).setLiked(!liked ? 1 : 0);// 点过赞标记0，否则标记1
                        ((QAApiListBean.ListBean) adapter.getData().get(position)).setLikes(String.valueOf(count));
                        adapter.notifyItemChanged(position, false);
                    }
                });
    }

    private void buyQa() {
        PayParamsBean payParams = new PayParamsBean(6, "qa_look", qaId);
        ((BaseActivity4) activity).buyProduct(payParams, new ApiSubscriber<ObjBean<PayRequestBean>>() {
            @Override
            public void onNext(ObjBean<PayRequestBean> payInfoObjBean) {
                ToastUtil.show("围观成功，请点击查看");
                // The row is unlocked in place instead of reloaded: the price label gets an action
                // text chosen by reply type, where 0 and 1 each set their own text and any other
                // type keeps the old text, and the lock label is hidden.
                priceView.setVisibility(View.VISIBLE);
                switch (((QAListBean.ListBean) adapter.getData().get(clickedPosition)).getReply_type()) {
                    case 0:
                        priceView.setText("立即查看");
                        break;
                    case 1:
                        priceView.setText("立即收听");
                        break;
                }
                priceLockView.setVisibility(View.GONE);
            }

        });

    }

    private void refreshItem(String qa_id, final int position) {
        RetrofitFactory.defaultService().getQuestionDetail(qa_id)
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean<QAApiListBean.ListBean>>() {
                    @Override
                    public void onNext(ObjBean<QAApiListBean.ListBean> cxMyListBean) {
                        // Same guard as in likeQa: a position outside the current list drops the
                        // result.
                        if (adapter == null || adapter.getData() == null || adapter.getData().size() <= position)
                            return;
                        ((QAApiListBean.ListBean) adapter.getData().get(position)).syncDataBean(cxMyListBean.getData());
                        adapter.notifyItemChanged(position, false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Cleared once the request ends, so later resumes fetch nothing until
                        // another row is opened.
                        pendingPosition = -1;
                    }
                });
    }

    @Override
    public String getRequestUrl() {
        return buildUrl();
    }

    private String buildUrl() {
        String albumId = "";

        // Picks the endpoint for the tab, and the two login tabs set loginRequired again here; a
        // mark that matches none of the three cases yields an empty path.
        switch (mark) {
            case "问答":
                albumId = "qa/index/list/all";
                break;
            case "关注":
                loginRequired = true;
                albumId = "qa/index/list/follow";
                break;
            case "我的":
                loginRequired = true;
                albumId = "qa/index/list/own";
                break;
        }
        return albumId;
    }

    @Override
    public TypeToken<? extends BaseListBean> getListTypeToken() {
        // The anonymous subclass keeps the generic type so that Gson can parse pages of
        // QAApiListBean.ListBean.
        return new TypeToken<BaseListBeanImp<QAApiListBean.ListBean>>() {
        };
    }

    @Override
    public HashMap<String, String> getExtraParams() {
        HashMap<String, String> params = new HashMap<>();
        // Only the "问答" tab sends sort_type; every other tab sends an empty map.
        if ("问答".equals(mark)) {
            params.put("sort_type", String.valueOf(sortType));
        }
        return params;
    }
}
