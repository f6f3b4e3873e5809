/*
 * Shows a comment list page in a web view with a native input bar for posting a comment or a
 * reply. Callers use start or startReply, which put the target id, page URL, type and, for
 * replies, the parent id and nickname into the intent. initViews reads them back, registers the
 * "replyUser" bridge handler, attaches the input fragment and sets the input hint once the page
 * first finishes loading. Sending puts replyPrefix before the text and posts it with replyId and
 * type, then posts a CommentRefreshEvent that this activity also receives and uses to reload the
 * page. On each resume, the login state decides whether the input bar or the login prompt is
 * shown.
 */
package cn.zenrerix.lixin.subscription.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.common.CommentRefreshEvent;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.webview.APIWebViewClient;
import cn.zenrerix.lixin.common.webview.WebViewSettingUtil;
import cn.zenrerix.lixin.home.activity.WebViewActivity;
import cn.zenrerix.lixin.input.fragment.InputFragment;
import cn.zenrerix.lixin.mine.activity.LoginVerifyCodeActivity;
import cn.zenrerix.lixin.ui.view.ProgressWebView;
import cn.zenrerix.lixin.util.EventBusUtils;
import cn.zenrerix.lixin.util.IntentHelper;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends WebViewActivity {
    private InputFragment inputFragment;
    private String commentId;
    /**
     * This is sent with every post and is 0 when the intent has no "TYPE" extra.
     */
    private int type;
    /**
     * Parent comment id for a reply; 0 means a top-level comment. The "replyUser" handler can
     * overwrite it when a reply is picked in the page.
     */
    private int replyId;
    /**
     * This is fixed at launch from whether a positive reply id was passed, and decides whether the
     * reply target survives a send.
     */
    private boolean isReply;
    private final static String PARAM_ID = "ID";
    private final static String PARAM_REPLY = "REPLY";
    private final static String PARAM_NAME = "NAME";
    public static void start(Context context, String commentId, int type, String url) {
        Intent intent = new Intent(context, CommentActivity.class);
        IntentHelper.prepare(context, intent);
        intent.putExtra(PARAM_ID, commentId);
        intent.putExtra("URL", url);
        intent.putExtra("TYPE", type);
        context.startActivity(intent);
    }

    public static void startReply(Context context, String commentId, int parentId, String nickName,
                                  int type, String url) {
        Intent intent = new Intent(context, CommentActivity.class);
        IntentHelper.prepare(context, intent);
        intent.putExtra(PARAM_ID, commentId);
        // parentId must be positive for the launch to count as a reply, because initViews tests
        // replyId > 0.
        intent.putExtra(PARAM_REPLY, parentId);
        intent.putExtra(PARAM_NAME, nickName);
        intent.putExtra("URL", url);
        intent.putExtra("TYPE", type);
        context.startActivity(intent);
    }

    @BindView(R.id.webView)
    protected ProgressWebView mProgressWebView;
    @BindView(R.id.comment_say)
    protected FrameLayout mFLSaySomething;
    @BindView(R.id.comment_bar)
    protected FrameLayout mFLInputBar;
    /**
     * Text put before every sent comment, "@" + nickname + "：" for a reply, or empty otherwise.
     */
    private String replyPrefix = "";

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("评论列表");
        commentId = getIntent().getStringExtra(PARAM_ID);

        type = getIntent().getIntExtra("TYPE", 0);
        replyId = getIntent().getIntExtra(PARAM_REPLY, 0);
        // A missing or zero REPLY extra makes this a top-level comment screen.
        isReply = replyId > 0;

        if (isReply) {
            String replyTo = getIntent().getStringExtra(PARAM_NAME);
            replyPrefix = "@" + replyTo + "：";
        }

        webView = mProgressFrame.getWebView();
        registerJsHandlers();
        initInputFragment();
        webView.setWebChromeClient(chromeClient);

        webView.setWebViewClient(new APIWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // only set the input hint on the first finished load
                if (!pageFinished) {
                    pageFinished = true;
                    // With no prefix, the generic hint string is shown; otherwise the "@name："
                    // prefix is shown, along with the current login state.
                    inputFragment.updateHint(TextUtils.isEmpty(replyPrefix) ? getString(R.string.input_hint) : replyPrefix, isLoggedIn());
                }
            }
        });

        // This registration is needed for commentsRefreshEvent and is paired with the unregister
        // call in onDestroy.
        EventBusUtils.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFLSaySomething != null) {
            // When logged out, the "say something" frame shows and the input bar hides; when
            // logged in, it is the reverse. Checking again on each resume swaps them after a
            // return from the login screen.
            mFLSaySomething.setVisibility(isLoggedIn() ? View.GONE : View.VISIBLE);
        }
        if (mFLInputBar != null) {
            mFLInputBar.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * This is set on the first onPageFinished, so later loads, such as reloads after posting,
     * don't reset the hint chosen since.
     */
    private boolean pageFinished;

    private boolean isLoggedIn() {
        return LoginManager.isLoggedIn();
    }

    @OnClick(R.id.comment_say)
    public void onSaySomething(View view) {
        LoginVerifyCodeActivity.start(this);
    }

    @Override
    protected void registerJsHandlers() {
        super.registerJsHandlers();
        webView.registerHandler("replyUser", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // The call is dropped while there is no input fragment to update.
                    if (inputFragment == null) return;
                    // Only a logged-in user can pick a reply target. Missing "nick_name" or
                    // "parent_id" keys give an empty name and 0, which is a top-level comment.
                    if (LoginManager.checkLogin(mContext)) {
                        JSONObject dataJson = new JSONObject(data);
                        replyPrefix = "@" + dataJson.optString("nick_name") + "：";
                        replyId = dataJson.optInt("parent_id");
                        inputFragment.updateHint(replyPrefix, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发送评论
     */
    protected void sendComment(String comment, final boolean clear) {
        // The prefix becomes part of the posted text, so a reply goes out as "@name：" followed by
        // what was typed.
        comment = replyPrefix + comment;
        RetrofitFactory.defaultService().postComment(commentId, comment, replyId, type)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        handleResult((ObjBean) result);
                    }

                    public void handleResult(ObjBean result) {
                        // On a screen opened for a plain comment, a reply target picked in the
                        // page lasts for one send. On a screen opened as a reply, the prefix and
                        // id stay, so later sends go to the same parent.
                        if (!isReply) {
                            replyId = 0;
                            replyPrefix = "";
                        }
                        inputFragment.clearInput(clear);
                        // This event also reaches commentsRefreshEvent in this activity, which
                        // reloads the page.
                        EventBus.getDefault().post(new CommentRefreshEvent());
                        WebViewSettingUtil.reloadMark("刷新点击评论列表的页面");
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back only leaves when there is no input fragment or its handleBackPressed returns true;
        // otherwise the press is consumed and logged as hiding the keyboard.
        if (inputFragment == null || inputFragment.handleBackPressed()) {
            super.onBackPressed();
        } else {
            LogUtil.debug("隐藏软键盘");
        }
    }

    private void initInputFragment() {
        Bundle args = new Bundle();
        // Send and emotion input are turned on and voice input is off.
        args.putBoolean("INPUT_TYPE_SEND", true);
        args.putBoolean("INPUT_TYPE_VOICE", false);
        args.putBoolean("INPUT_TYPE_EMOTION", true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        inputFragment = (InputFragment) InputFragment.newInstance(InputFragment.class, args);
        // The fragment goes into the comment_bar container using the transaction just begun. Each
        // send calls sendComment with the fragment's flag, which sendComment later passes to
        // clearInput.
        inputFragment.attachToContainer(R.id.comment_bar, transaction)
                .setRootView(mProgressWebView)
                .setSendListener(new InputFragment.SendListener() {
                    @Override
                    public void onSend(String comment, boolean sent) {
                        sendComment(comment, sent);
                        StatisticsUtil.onEvent("评论");
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_webview;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentsRefreshEvent(CommentRefreshEvent event) {
        // The reload is skipped while the progress frame is absent.
        if (mProgressFrame != null)
            mProgressFrame.reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
