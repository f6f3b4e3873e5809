/*
 * Shows one question-and-answer thread: a header with the question and its reply, then a paged
 * comment list filtered by the question id. The arguments supply that id and, optionally, a detail
 * that was already fetched; otherwise loadDetail fetches it. Every detail bind ends in
 * updateActionState, which shows either a refund panel or one attached InputFragment. Text and
 * voice sends share a sending flag that the input listeners check before starting another, and
 * each successful send reloads both the detail and the list. EventBus QAEvent messages from other
 * screens drive reloads, local deletes and single-comment refreshes, which are keyed by list
 * position.
 */
package cn.zenrerix.lixin.QA.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.zenrerix.lixin.QA.activity.QARefundActivity;
import cn.zenrerix.lixin.QA.adapter.QAItemDetailAdapter;
import cn.zenrerix.lixin.QA.bean.AudioCommitAnewBean;
import cn.zenrerix.lixin.QA.bean.QAApiCommentReplyBean;
import cn.zenrerix.lixin.QA.bean.QAApiListBean;
import cn.zenrerix.lixin.QA.bean.QAApiListCommentBean;
import cn.zenrerix.lixin.QA.bean.QASendCommentBean;
import cn.zenrerix.lixin.QA.util.CustomToast;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.event.login.LoginStateEvent;
import cn.zenrerix.lixin.event.qa.MessageEvent;
import cn.zenrerix.lixin.event.qa.QAEvent;
import cn.zenrerix.lixin.input.fragment.InputFragment;
import cn.zenrerix.lixin.model.PayParamsBean;
import cn.zenrerix.lixin.model.PayRequestBean;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QADetailFragment extends BaseListFragment {

    @BindView(R.id.rl_info)
    RelativeLayout rl_info;

    @BindView(R.id.fl_bar)
    FrameLayout fl_bar;

    @BindView(R.id.rl_refund)
    RelativeLayout rl_refund;

    @BindView(R.id.tv_refund_look)
    TextView tv_refund_look;

    @BindView(R.id.tv_refund_anew)
    TextView tv_refund_anew;

    @BindView(R.id.tv_refund_delete)
    TextView tv_refund_delete;

    /**
     * Question id from the QA_ID argument, used as the request parameter, the adapter key and the
     * InputFragment tag; it is null if no arguments were given.
     */
    private String qaId;
    /**
     * Current question detail, taken from QA_INFO or replaced by each successful loadDetail; until
     * one of these supplies it the value is null, and several handlers return early in that case.
     */
    private QAApiListBean.ListBean qaInfo;
    /**
     * Mirrors the detail's followed flag, where 1 means followed, and is flipped locally after a
     * successful follow request; it selects the menu icon and whether the next request cancels the
     * follow.
     */
    private boolean followed;
    MenuItem favoriteMenuItem;
    /**
     * Set when a text or voice send starts; it is cleared by the upload handler, by onFinish in
     * sendReply and postComment, or when sendComment refuses the input.
     */
    private boolean sending;
    /**
     * Keeps the detail-view statistics event to one per fragment, even though loadDetail runs
     * again on every refresh and on several events.
     */
    private boolean infoLogged;

    private QAItemDetailAdapter adapter;
    AlertDialog dialog;
    AlertDialog.Builder dialogBuilder;
    private ProgressDialog progressDialog;
    private InputFragment inputFragment;
    /**
     * List position of the comment chosen by the last type-12 event; -1 means none. onResume
     * re-fetches that comment, and refreshComment resets the value to -1 when it finishes.
     */
    private int selectedCommentPosition = -1;
    /**
     * Set after a type-11 delete so that the next onResume does not re-fetch by a position that
     * now holds a different comment.
     */
    private boolean skipCommentLoad;

    /**
     * Created on the thread that builds the fragment and fed only by the upload callbacks.
     * Whatever code arrives, 200 on success or 201 on error, it closes the progress dialog and
     * clears sending; the switch takes no further action.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            sending = false;
            switch (msg.what) {
                case 200:
                    break;
                case 201:
                    break;
            }
        }
    };

    /**
     * Reads the id and the optional serialized detail; with no bundle both fields stay null.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) return;
        qaId = bundle.getString("QA_ID");
        qaInfo = (QAApiListBean.ListBean) bundle.getSerializable("QA_INFO");
    }


    //*************************** 菜单事件处理 ****************************//

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates through the activity's inflater rather than the one passed in. The icon
        // reflects followed as it is known now, and bindDetail updates it if the detail arrives
        // after the menu is built.
        getActivity().getMenuInflater().inflate(R.menu.menu_qa_detail, menu);
        favoriteMenuItem = menu.findItem(R.id.action_favorite);
        favoriteMenuItem.setIcon(followed ? R.drawable.ask_icon_attention_selected : R.drawable.ask_icon_attention_nor);
    }


    /**
     * Both actions require login; when checkLogin fails, neither runs and the call falls through
     * to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //判断用户是否登录
        if (!LoginManager.checkLogin(activity))
            return super.onOptionsItemSelected(item);

        if (item.getItemId() == R.id.action_favorite) {
            onFavoriteClick();
        } else if (item.getItemId() == R.id.action_share) {
            share();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onFavoriteClick() {
        if (LoginManager.checkLogin(activity)) {
            // Passes the current followed state as the cancel flag, so a followed question is
            // unfollowed and an unfollowed one is followed.
            requestFollow(qaId, followed);
            if (qaInfo != null) {
                StatisticsUtil.trackQA(qaId, qaInfo.getContent(), "问答-收藏");
            }
        }

    }

    /**
     * Starts the share, then records statistics; the question-specific event is recorded only when
     * the detail is known, and the generic share event always.
     */
    public void share() {
        shareQA();
        if (qaInfo != null) {
            StatisticsUtil.trackQA(qaId, qaInfo.getContent(), "问答-分享");
        }
        StatisticsUtil.trackEvent("分享");
    }

    public void shareQA() {
        // Title, summary and URL all come from the detail, so nothing is shared until it has
        // loaded.
        if (qaInfo == null) return;
        String shareUrl = qaInfo.getShare_url();
        ((BaseActivity4) getActivity()).shareMessage(qaInfo.getShare_title(), qaInfo.getShare_summary(), "", shareUrl, null);
    }


    @Override
    protected BaseRecyclerViewAdapter createAdapter() {
        // Keeps a typed reference so header data, voice stop and position lookups can reach the
        // adapter; qaId must already be set here, which initView ensures.
        adapter = new QAItemDetailAdapter(activity, qaId);
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycle_qa;
    }

    @Override
    public String getRequestUrl() {
        // Endpoint for the comment list; getExtraParams adds the question id.
        return "qa/comment/list";
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((BaseActivity4) activity).isNotLoad(false);
        // Must stay paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // createAdapter and getExtraParams both read qaId, so the arguments are loaded before
        // the base setup.
        loadArguments();
        super.initView(savedInstanceState);
        // A detail passed in the arguments is bound at once with no network call; only a missing
        // one triggers a request.
        if (qaInfo == null) loadDetail(qaId);
        else bindDetail();
        // Replaces the pull-to-refresh listener so that a pull reloads the detail header as well
        // as the comment list.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                loadDetail(qaId);
            }
        });
    }

    @Override
    protected void onAfterViewInit() {

    }

    @Override
    public HashMap<String, String> getExtraParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Filters the comment list by question.
        hashMap.put("qa_id", qaId);
        return hashMap;
    }

    @Override
    public TypeToken<? extends BaseListBean> getListTypeToken() {
        // Tells the base list how to parse each page: a BaseListBeanImp of comment beans, the same
        // type that is later cast from adapter.getData().
        return new TypeToken<BaseListBeanImp<QAApiListCommentBean.ListBean>>() {};
    }




    //*************************** 生命周期 ****************************//

    @Override
    public void onResume() {
        // Re-fetches the comment chosen by a type-12 event so its row reflects any change made
        // while the fragment was hidden.
        loadSelectedComment();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stops the adapter's voice playback as the fragment is torn down.
        adapter.onVoiceStop();
        super.onDestroy();
    }

    @Override
    public boolean handleBackPress() {
        // While an input panel exists it sees the back press first. A false result from it makes
        // this method return true and stop here; a true result lets the base class handle the
        // press.
        if (inputFragment != null) {
            if (!inputFragment.handleBackPressed()) {
                return true;
            }
        }

        return super.handleBackPress();
    }

    //*************************** 事件处理 ****************************//

    /**
     * 通知刷新问答详情
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void QADetailEvent(QAEvent message) {
        // Type 0 reloads both detail and list, 1 only the detail, 2 only the list, 11 drops the
        // selected comment locally, 12 records a position, 13 re-fetches one comment, 21 adjusts
        // the reply's like count and 10 opens voice input; any other type is ignored.
        switch (message.getType()) {

            // 详情变更
            case 0:
                loadDetail(qaId);
                refreshData();
                break;
            // 重新提问
            case 1:
                loadDetail(qaId);
                break;
            // 新增评论
            case 2:
                refreshData();
                break;
            // 删除评论
            case 11:
                // Removes the item at the position saved from the last type-12 event instead of
                // reloading the list, and sets skipCommentLoad so onResume does not fetch whatever
                // comment now sits at that index.
                adapter.getData().remove(selectedCommentPosition);
                adapter.notifyDataSetChanged();
                skipCommentLoad = true;
                break;
            // 回复评论
            case 12:
                // Only remembers the position; the fetch happens later in onResume through
                // loadSelectedComment.
                selectedCommentPosition = message.getPosition();
                break;
            // 刷新评论
            case 13:
                // Looks up the comment id at the given data position and refreshes just that row.
                int i = message.getPosition();
                QAApiListCommentBean.ListBean listBean = (QAApiListCommentBean.ListBean) adapter.getData().get(i);
                String commentId = listBean.getId();
                refreshComment(commentId, i);
                break;
            // 点赞变更
            case 21:
                // Adjusts the count by one toward the new state instead of reloading. For example,
                // likes "5" with isLiked true becomes "6" and liked 1; with isLiked false it
                // becomes "4" and liked 0.
                int likeChange = message.isLiked() ? 1 : 0;
                int likeCount = Integer.parseInt(qaInfo.getReply().getLikes()) + (likeChange == 0 ? -1 : 1);
                qaInfo.getReply().setLiked(likeChange);
                qaInfo.getReply().setLikes(String.valueOf(likeCount));
                // Pushes the modified detail back into the header.
                adapter.setHeadData(qaInfo);
                break;

            // 打开语音
            case 10:
                // Ignored when no input panel has been attached, for example while the refund
                // panel is showing.
                if (inputFragment != null)
                    inputFragment.openVoiceIfNeeded();
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginStateEvent message) {
        // A login or logout can change ownership and follow state, so both the list and the detail
        // are reloaded.
        refreshData();
        loadDetail(qaId);
    }


    /**
     * Consumes skipCommentLoad once. Otherwise it re-fetches the selected comment only when the
     * position lies inside the current list, so -1 or an index past the end does nothing.
     */
    private void loadSelectedComment() {
        if (skipCommentLoad) {
            skipCommentLoad = false;
        } else if (selectedCommentPosition >= 0 && selectedCommentPosition < adapter.getData().size()) {
            QAApiListCommentBean.ListBean listBean = (QAApiListCommentBean.ListBean) adapter.getData().get(selectedCommentPosition);
            String commentId = listBean.getId();
            refreshComment(commentId, selectedCommentPosition);
        }
    }


    private void updateActionState() {
        if (qaInfo == null) return;
        // A question is refund-eligible when it was assigned, is still unanswered and its
        // remaining time is 0 or less.
        boolean eligibleOfRefund = qaInfo.isAssign() && !qaInfo.isReply() && qaInfo.getRemain_time() <= 0;
        // The asker of an eligible question gets the refund panel. Anyone gets the input bar when
        // the question is not eligible, and the assigned teacher gets it even when it is; any
        // other viewer of an eligible question gets neither.
        if (qaInfo.isMine(activity) && eligibleOfRefund) {
            showRefundPanel();
        } else if (!eligibleOfRefund || qaInfo.isAssignTeather(activity)) {
            showInputBar();
        }
    }

    private void showInputBar() {
        // Returns once a panel exists, so later bindDetail calls after refreshes attach no second
        // InputFragment; its flags therefore stay as they were computed on the first bind.
        if (inputFragment != null) return;
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        fl_bar.setVisibility(View.VISIBLE);
        // Compares the logged-in user id with the replier id as strings.
        boolean isTeacher = LoginManager.getUserId(activity).equals(String.valueOf(qaInfo.getReplier_id()));

        // Voice input is offered only to the assigned replier of a question that is not refunded
        // and whose reply type is "1"; every other user gets send and emotion input only.
        boolean showVoice = (qaInfo.isAssign() && qaInfo.getReply_type().equals("1")) && isTeacher && !qaInfo.isRefund();
        Bundle bundle = new Bundle();
        bundle.putString("TAG", qaId);
        bundle.putBoolean("INPUT_TYPE_SEND", true);
        bundle.putBoolean("INPUT_TYPE_EMOTION", true);
        bundle.putBoolean("INPUT_TYPE_VOICE", showVoice);
        // The anew-voice flag is also set when an answer already exists.
        bundle.putBoolean("INPUT_TYPE_ANEW_VOICE", showVoice && qaInfo.isReply());
        inputFragment = (InputFragment) InputFragment.newInstance(InputFragment.class, bundle);
        inputFragment.attachToContainer(R.id.fl_bar, transaction)
                .setRootView(rl_info)
                .setPanelListener(new InputFragment.VoiceResultListener() {
                    @Override
                    public void onVoiceResult(String result) {
                        // A second recording that arrives while a send is running is refused with
                        // a toast.
                        if (sending) {
                            ToastUtil.show("正在发送哦~");
                        } else {
                            sending = true;
                            sendVoice(result);
                        }
                    }
                })
                .setSendListener(new InputFragment.SendListener() {
                    @Override
                    public void onSend(String content, boolean isAudio) {
                        //判断用户是否登录
                        if (!LoginManager.checkLogin(activity)) return;
                        if (sending) {
                            ToastUtil.show("正在发送哦~");
                        } else {
                            sending = true;
                            // isAudio is passed on as sendComment's showWarning, which chooses
                            // between a text answer and a plain comment.
                            sendComment(content, isAudio);
                        }
                    }
                })
                .setVoiceListener(new InputFragment.VoiceListener() {
                    @Override
                    public void onVoiceAction(int action) {
                        // Any voice action stops playback both in the list and in the shared
                        // player.
                        if (adapter != null)
                            adapter.onStop();
                        AudioPlayerManager.getInstance().getController().stop();
                    }

                });
        // Prompts the assigned replier while the question is unanswered and not refunded, naming
        // the member from member_info and saying whether a voice or a text reply is expected.
        if (qaInfo.isAssign() && isTeacher && !qaInfo.isReply() && !qaInfo.isRefund()) {
            showReplyTip(qaInfo.getMember_info().getNick_name() + "请您进行" + (qaInfo.getReply_type().equals("1") ? "语音" : "文字") + "回复");
        }

    }

    private void showRefundPanel() {
        // Hides the input container and shows the refund actions instead.
        fl_bar.setVisibility(View.GONE);
        rl_refund.setVisibility(View.VISIBLE);
        // The view-refund link appears only when refund_state is not 0.
        tv_refund_look.setVisibility(qaInfo.getRefund_state() == 0 ? View.GONE : View.VISIBLE);
        tv_refund_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QARefundActivity.start(activity, qaId, qaInfo.getRefund_url());
            }
        });
        tv_refund_anew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmReask(qaId);
            }
        });
        tv_refund_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(qaId);
            }
        });
    }

    private void showReplyTip(String tip) {
        // The builder is reused; when it already exists a dialog was shown from it before, and
        // that dialog is dismissed before a new one replaces the reference.
        if (dialogBuilder == null)
            dialogBuilder = new AlertDialog.Builder(activity);
        else
            dialog.dismiss();
        dialogBuilder.setIcon(R.drawable.ic_launcher);
        dialogBuilder.setTitle("系统提示");
        dialogBuilder.setMessage(tip);
        dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                dialog.dismiss();   //这是关闭对话框
            }
        });
        // show() builds and displays the dialog; keeping the result lets the next call dismiss it.
        dialog = dialogBuilder.show();
    }

    private void confirmReask(final String qaId) {
        // Only the positive button of the confirmation leads on to payReask.
        DialogUtil.showConfirm(activity, "您确定要重新提问吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                payReask(qaId);
            }
        });
    }
    private void confirmDelete(final String qaId) {
        DialogUtil.showConfirm(activity, "您确定要删除提问吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteQA(qaId);
            }
        });
    }

    /**
     * Uploads the recorded file, then posts its returned URL either as a replacement answer when
     * an answer already exists or as a new answer. The spinner cannot be cancelled and is closed
     * by the handler on either upload outcome.
     */
    private void sendVoice(String result) {

        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("正在发送...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        File voiceFile = new File(result);
        Map<String, RequestBody> paramMap = new HashMap<>();
        // The part key embeds the filename into the multipart Content-Disposition header, so the
        // server receives a part named file carrying the recording's own file name.
        paramMap.put("file\"; filename=\"" + voiceFile.getName(), RequestBody.create(MediaType.parse("voice/*"), voiceFile));
        RetrofitFactory.defaultService().uploadAudios(paramMap)
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        onSuccess((ObjBean) o);
                    }

                    public void onSuccess(ObjBean bean) {
                        // The response data is read as a Gson map, and its url entry is the
                        // uploaded file's address.
                        LinkedTreeMap map = (LinkedTreeMap) bean.getData();
                        String url = map.get("url").toString();
                        // Closes the spinner and clears sending before the follow-up request
                        // starts.
                        handler.sendEmptyMessage(200);
                        //语音回复
                        if (qaInfo.isReply()) {
                            sendAudioReply(url);
                        } else {
                            //语音追问
                            sendReply(url, "");
                        }
                    }

                    @Override
                    public void onError() {
                        handler.sendEmptyMessage(201);
                    }
                });
    }

    private void sendReply(final String url, String content) {
        QAApiCommentReplyBean replyBean = new QAApiCommentReplyBean();
        replyBean.setContent(content);
        // An empty url means a text answer with file_type "0"; otherwise file_type "3" is sent
        // with the URL.
        replyBean.setFile_type(TextUtils.isEmpty(url) ? "0" : "3");
        replyBean.setFile_url(TextUtils.isEmpty(url) ? "" : url);
        replyBean.setQa_id("" + qaId);
        Gson gson = new Gson();
        String conv = gson.toJson(replyBean);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, conv);
        // On success it reloads the detail and list, clears the input and updates its voice
        // status; onFinish clears sending.
        RetrofitFactory.defaultService().replyAnswer(body)
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((ObjBean) o);
                    }

                    public void onSuccess(ObjBean result) {
                        //添加评论成功，需要刷新详情和回复列表
                        loadDetail(qaId);
                        refreshData();
                        ToastUtil.show("发送成功");
                        // clearInput gets true for a text answer and false for a voice one.
                        inputFragment.clearInput(TextUtils.isEmpty(url));
                        inputFragment.showVoiceStatus(qaId);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        sending = false;
                    }
                });
    }

    /**
     * Sends a replacement voice answer, file_type "3" with empty text, through retractAnswer.
     * Success handling matches sendReply, but there is no onFinish override, since the upload
     * handler has already cleared sending.
     */
    private void sendAudioReply(final String url) {
        AudioCommitAnewBean bean = new AudioCommitAnewBean();
        bean.setContent("");
        bean.setFile_type("3");
        bean.setQa_id("" + qaId);
        bean.setFile_url(url);
        Gson gson = new Gson();
        String conv = gson.toJson(bean);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, conv);
        RetrofitFactory.defaultService().retractAnswer(body)
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((ObjBean) o);
                    }

                    public void onSuccess(ObjBean bean) {
                        //回复成功
                        loadDetail(qaId);
                        refreshData();
                        ToastUtil.show("发送成功");
                        inputFragment.clearInput(false);
                        inputFragment.showVoiceStatus(qaId);
                    }
                });
    }

    private void sendComment(final String text, final boolean showWarning) {
        // For the replier of an unanswered, unrefunded question, reply type "1", or any other type
        // with showWarning false, refuses the input with a toast and clears sending.
        if ((qaInfo != null && !qaInfo.isReply() && !qaInfo.isRefund() && qaInfo.getReplier_id().equals(LoginManager.getUserId(activity))
                && (qaInfo.getReply_type().equals("1") || (!qaInfo.getReply_type().equals("1") && !showWarning)))) {
            CustomToast.INSTANCE.showToast("请回答后再进行评论哦~");
            sending = false;
        } else if (qaInfo != null && !qaInfo.isReply() && qaInfo.getReplier_id().equals(LoginManager.getUserId(activity)) &&
                (!qaInfo.getReply_type().equals("1") && showWarning)) {
            sendReply("", text);
        } else {
            if (qaInfo != null) {
                StatisticsUtil.trackQA(qaId, qaInfo.getContent(), "问答-评论");
            }
            postComment(text, showWarning);
        }
    }

    private void postComment(final String text, final boolean showWarning) {
        QASendCommentBean qaSendCommentBean = new QASendCommentBean(text, qaId, "0");
        Gson gson = new Gson();
        String conv = gson.toJson(qaSendCommentBean);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, conv);
        RetrofitFactory.defaultService().commitComment(body)
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((ObjBean) o);
                    }

                    public void onSuccess(ObjBean result) {
                        //添加评论成功，需要刷新详情和评论列表
                        ToastUtil.show("发送成功");

                        loadDetail(qaId);
                        refreshData();
                        // clearInput receives the same flag that arrived as isAudio.
                        inputFragment.clearInput(showWarning);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        sending = false;
                    }
                });
    }

    /**
     * Fetches the detail and binds it. Any error finishes the host activity, so a failed fetch
     * closes the screen, even one made during a refresh or an event-driven reload.
     */
    private void loadDetail(String id) {
        RetrofitFactory.defaultService().getQuestionDetail(id)
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((ObjBean) o);
                    }

                    public void onSuccess(ObjBean<QAApiListBean.ListBean> bean) {
                        // Replaces qaInfo as a whole, which discards any like adjustments made
                        // locally by type-21 events.
                        qaInfo = bean.getData();
                        bindDetail();
                        // Tracked only after the first successful fetch; a detail that came in
                        // through the arguments is not tracked here.
                        if (qaInfo != null && !infoLogged) {
                            infoLogged = true;
                            StatisticsUtil.trackQA(qaId, qaInfo.getContent(), "问答-详情");
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        if (getActivity() != null) {
                            getActivity().finish();
                        }

                    }
                });
    }

    /**
     * Each step tolerates a missing adapter or menu item, so it can run from initView before the
     * menu exists; onCreateOptionsMenu later reads followed. It ends by choosing the bottom panel
     * through updateActionState.
     */
    private void bindDetail() {
        if (qaInfo == null) return;
        if (adapter != null)
            adapter.setHeadData(qaInfo);
        // Only a value of 1 counts as followed.
        followed = qaInfo.getFollowed() == 1;
        if (favoriteMenuItem != null)
            favoriteMenuItem.setIcon(followed ? R.drawable.ask_icon_attention_selected : R.drawable.ask_icon_attention_nor);
        updateActionState();
    }

    private void payReask(String id) {
        // Passes 6, qa_reask and the question id to the purchase. On success it closes the screen
        // and posts a MessageEvent with a null payload.
        PayParamsBean payParamsBean = new PayParamsBean(6, "qa_reask", id);
        ((BaseActivity4) activity).buyProduct(payParamsBean, new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                onSuccess((ObjBean) o);
            }

            public void onSuccess(ObjBean<PayRequestBean> result) {

                ToastUtil.show("提交成功！");
                getActivity().finish();
                EventBus.getDefault().post(new MessageEvent(null));

            }
        });
    }

    private void deleteQA(String id) {
        // On success it posts a MessageEvent with a null payload and finishes the activity.
        RetrofitFactory.defaultService().deleteQuestion(id)
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((ObjBean) o);
                    }

                    public void onSuccess(ObjBean bean) {
                        ToastUtil.show("删除成功");
                        EventBus.getDefault().post(new MessageEvent(null));
                        getActivity().finish();
                    }
                });
    }

    private void requestFollow(String id, boolean cancel) {
        // Sends "2" when cancel is true and "1" otherwise.
        RetrofitFactory.defaultService().followQuestion(id, cancel ? "2" : "1")
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((ObjBean) o);
                    }

                    public void onSuccess(ObjBean bean) {
                        // Success toggles followed locally instead of refetching, then updates the
                        // icon and posts a MessageEvent carrying the follow label.
                        followed = !followed;

                        if (!followed) {
                            ToastUtil.show("取消关注");
                        } else {
                            ToastUtil.show("已关注");
                        }
                        favoriteMenuItem.setIcon(followed ? R.drawable.ask_icon_attention_selected : R.drawable.ask_icon_attention_nor);
                        EventBus.getDefault().post(new MessageEvent("关注"));
                    }
                });
    }

    /**
     * Fetches one comment and merges it into the existing list bean in place. The merge is skipped
     * if the list has shrunk to position or fewer items, and onFinish resets
     * selectedCommentPosition.
     */
    private void refreshComment(String id, final int position) {
        RetrofitFactory.defaultService().getCommentDetail(id)
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((ObjBean) o);
                    }

                    public void onSuccess(ObjBean<QAApiListCommentBean.ListBean> bean) {
                        if (adapter != null && adapter.getData() != null && adapter.getData().size() > position) {
                            ((QAApiListCommentBean.ListBean) adapter.getData().get(position)).syncDataBean(bean.getData());
                            // The adapter row is one past the data index because the header takes
                            // row 0; for example, data index 2 is notified as row 3.
                            adapter.notifyItemChanged(position + 1);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        selectedCommentPosition = -1;
                    }
                });

    }
}
