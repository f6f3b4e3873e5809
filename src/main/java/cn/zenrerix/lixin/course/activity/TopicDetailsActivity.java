/*
 * Shows a discussion topic in a bridged web view and lets the user reply either on a separate
 * reply screen or through an inline input that slides up. loadTopic fetches the topic detail for
 * the "id" extra, then loadWebContent registers the JS handlers, adds scroll and touch listeners
 * and loads the detail URL. A background Timer, restarted on each resume and reset by each touch,
 * drives the floating reply bar: messages sent to the main-thread handler fade the bar out after
 * idle time and back in after a touch. The shared animating and replying flags keep the input's
 * animations and the bar's return from overlapping.
 */
package cn.zenrerix.lixin.course.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.topic.ReplySuccessEvent;
import cn.zenrerix.lixin.event.topic.TopicRefreshEvent;
import cn.zenrerix.lixin.common.base.BaseActivity;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.webview.APIWebViewClient;
import cn.zenrerix.lixin.common.webview.WebViewSettingUtil;
import cn.zenrerix.lixin.course.bean.CommentBean;
import cn.zenrerix.lixin.course.bean.SubmitReply;
import cn.zenrerix.lixin.course.bean.TopicDetailBean;
import cn.zenrerix.lixin.course.view.NewWebView;
import cn.zenrerix.lixin.util.IntentHelper;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.util.ToastUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.WindowUtils;
import cn.zenrerix.lixin.util.EventBusUtils;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicDetailsActivity extends BaseActivity {
    @BindView(R.id.webview)
    NewWebView webView;
    @BindView(R.id.fl_replyed)
    View fl_replyed;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.fl_content)
    View fl_content;
    @BindView(R.id.myProgressBar)
    ProgressBar bar;

    /**
     * topicId comes from the launching intent. parentId and replyTopicId are filled by the page's
     * replyUser bridge call and later sent by submitReply, so they stay null until the page asks
     * for a reply.
     */
    String topicId, parentId, replyTopicId;
    /**
     * Null until the detail request succeeds; share and loadWebContent do nothing while it is
     * null.
     */
    TopicDetailBean topicDetail;
    /**
     * Created in onResume and cancelled and dropped in onPause, so no tick runs while the screen
     * is paused.
     */
    private java.util.Timer timer;
    private java.util.TimerTask timerTask;
    /**
     * True while the inline input's show or hide animation runs. Both animations check it, so one
     * cannot start over the other. Scrolling also skips hiding the input while it is set.
     */
    private boolean animating = false;
    /**
     * The most recent fade-out started on the reply bar.
     */
    private Animation replyBarFadeOut;

    /**
     * Set when the page asks to reply, so the show-bar message does not bring the floating bar
     * back over the opening input. Message 2 clears it again one second later, and going back
     * clears it at once.
     */
    boolean replying = false;

    // Handler 消息类型
    private final int MSG_HIDE_REPLY_BAR = 1;
    private final int MSG_SHOW_REPLY_BAR = 2;
    private final int MSG_SHOW_REPLY_INPUT = 0;

    /**
     * 跳转入口
     *
     * @param mContext
     * @param topicId
     */
    public static void start(Context mContext, String topicId) {
        // The topic id travels as the "id" extra, which loadTopic reads back.
        Intent intent = new Intent(mContext, TopicDetailsActivity.class);
        intent.putExtra("id", topicId);
        IntentHelper.prepare(mContext, intent);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_details;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        //标题
        setTitle("话题详情");

        //出现“回复”bar
        fl_replyed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReply();
            }
        });

        //发表回复
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's send action submits. Returning false leaves the event to the
                // default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    StatisticsUtil.onEvent("学习小组-帖子详情-回复-提交");
                    submitReply();
                }
                return false;
            }
        });

        // Registered here and unregistered in onDestroy, so the reload subscribers below stay
        // active for the activity's whole life.
        EventBusUtils.register(this);

        loadTopic();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share_light, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == R.id.action_share) {
            share();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When the page has its own history, back navigates inside the web view instead of closing
        // the screen. It hides the inline input, shows the reply bar at once without a fade and
        // clears the replying flag.
        if (webView.canGoBack()) {
            webView.goBack();
            hideReplyInput(fl_content);
            fl_replyed.setVisibility(View.VISIBLE);
            replying = false;
        } else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * 分享
     */
    public void share() {
        if (topicDetail == null)
            return;

        String shareUrl = topicDetail.getDetail_url();
        String shareTitle = topicDetail.getTitle();
        String shareContent = topicDetail.getContent();

        // An empty title or content falls back to fixed texts; the URL is passed on as it is.
        shareTitle = TextUtils.isEmpty(shareTitle) ? "示例应用" : shareTitle;
        shareContent = TextUtils.isEmpty(shareContent) ? "分享给你" : shareContent;
        shareMessage(shareTitle, shareContent, "", shareUrl, null);


    }

    /**
     * Created on the thread that builds the activity, so messages sent from the Timer's background
     * thread are handled there and may touch views. Message 0 opens the inline input, 1 fades the
     * reply bar out and 2 fades it back in.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    //显示回复框
                    showReplyInput(fl_content);
                    break;
                }
                case 1: {
                    //隐藏“回复”bar
                    fadeOut(fl_replyed);
                    break;
                }
                case 2: {
                    //显示“回复”bar
                    if (!webView.canGoBack() && !replying) {
                        fadeIn(fl_replyed);
                    }
                    // Clears replying one second later. The show-bar message caused by the same
                    // touch that started a reply is therefore ignored, but a later one brings the
                    // bar back.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            replying = false;
                        }
                    }, 1000);
                    break;
                }
            }
        }
    };

    private void fadeIn(final View view) {
        // Already visible and not fading out: skip, so repeated show messages do not restart the fade.
        if (view.getVisibility() == View.VISIBLE && (view.getAnimation() == null || view.getAnimation() != replyBarFadeOut))
            return;
        // A running fade-out is stopped here, so the fade-in starts from transparent.
        view.clearAnimation();

        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());
        AlphaAnimation fadeAnim = new AlphaAnimation(0, 1);
        fadeAnim.setDuration(1000);
        set.addAnimation(fadeAnim);
        // A bar left GONE by a finished fade-out is made visible before its one-second fade-in.
        if (view.getVisibility() != View.VISIBLE)
            view.setVisibility(View.VISIBLE);
        view.startAnimation(set);
    }


    private void fadeOut(final View view) {
        // Already hidden: nothing to fade.
        if (view.getVisibility() == View.GONE)
            return;

        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());
        AlphaAnimation fadeAnim = new AlphaAnimation(1, 0);
        fadeAnim.setDuration(1000);
        fadeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bar leaves the layout only once the one-second fade finishes; until then
                // fadeIn can still interrupt it.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        set.addAnimation(fadeAnim);
        view.startAnimation(set);
        // Recorded so fadeIn can tell a running fade-out from any other animation and restart the
        // bar's fade-in instead of skipping it.
        replyBarFadeOut = set;
    }


    /**
     * 显示回复框
     *
     * @param view
     */
    private void showReplyInput(final View view) {
        // Fades in while sliding up from 300 pixels below its place, both over 500 ms.
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());
        AlphaAnimation fadeAnim = new AlphaAnimation(0, 1);
        fadeAnim.setDuration(500);
        TranslateAnimation translateAnim = new TranslateAnimation(0, 0, 300, 0);
        translateAnim.setDuration(500);

        set.addAnimation(fadeAnim);
        set.addAnimation(translateAnim);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // Focus is requested and the soft keyboard toggled only after the slide has ended.
                et_content.setFocusable(true);
                et_content.setFocusableInTouchMode(true);
                et_content.requestFocus();

                InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Skipped while another input animation runs. The input is made visible first so that the
        // animation can be seen.
        if (!animating) {
            if (view.getVisibility() != View.VISIBLE)
                view.setVisibility(View.VISIBLE);
            view.startAnimation(set);
        }
    }

    /**
     * 隐藏回复框
     *
     * @param view
     */
    private void hideReplyInput(final View view) {

        // Returns at once when the input is already hidden, so repeated scroll events do not
        // restart the slide-out.
        if (view.getVisibility() == View.GONE)
            return;

        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());
        AlphaAnimation fadeAnim = new AlphaAnimation(1, 0);
        fadeAnim.setDuration(500);
        // Mirror of showReplyInput: fades out while sliding 300 pixels down over 500 ms.
        TranslateAnimation translateAnim = new TranslateAnimation(0, 0, 0, 300);
        translateAnim.setDuration(500);
        set.addAnimation(fadeAnim);
        set.addAnimation(translateAnim);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The input is removed and the keyboard hidden only after the slide-out ends.
                view.setVisibility(View.GONE);
                animating = false;
                View decorView = getWindow().getDecorView();
                WindowUtils.hideSoftInput(decorView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (!animating)
            view.startAnimation(set);
    }

    /**
     * 打开回复
     */
    private void openReply() {

        // The reply screen gets "0" as its id and this topic as post_id; TopicReplyActivity sends
        // them as the first two SubmitReply fields.
        Intent intent = new Intent(mContext, TopicReplyActivity.class);
        intent.putExtra("id", "0");
        intent.putExtra("post_id", topicId + "");
        startActivity(intent);
    }

    private void loadTopic() {
        // The id extra set by start is the only input. The response is cast to ObjBean of
        // TopicDetailBean, and its data replaces topicDetail before the page is loaded.
        topicId = getIntent().getStringExtra("id");

        RetrofitFactory.defaultService()
                .getPostDetail(topicId)
                .compose(RetrofitFactory.bindLifecycle(this))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object obj) {
                        handleResult((ObjBean<TopicDetailBean>) obj);
                    }

                    public void handleResult(ObjBean<TopicDetailBean> obj) {
                        topicDetail = obj.getData();
                        loadWebContent();
                    }
                });
    }

    private void loadWebContent() {
        // Nothing is wired or loaded until the topic detail has arrived.
        if (topicDetail == null)
            return;

        // The bridge handlers are registered before the URL starts loading.
        registerJsHandlers();
        webView.setWebViewClient(new APIWebViewClient(webView));
        // Scrolling the page hides the inline input unless an input animation is already running;
        // the top and bottom callbacks do nothing.
        webView.setOnScrollChangeListener(new NewWebView.ScrollChangeListener() {
            @Override
            public void onScrolling(int x, int y, int oldX, int oldY) {
                //隐藏输入框
                if (!animating)
                    hideReplyInput(fl_content);
            }

            @Override
            public void onScrollToBottom(int x, int y, int oldX, int oldY) {
            }

            @Override
            public void onScrollToTop(int x, int y, int oldX, int oldY) {
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch restarts the idle countdown and schedules the bar to reappear.
                // Returning false lets the web view still handle the touch.
                resetTimer();
                return false;
            }
        });
        webView.loadUrl(topicDetail.getDetail_url());
    }

    /**
     * 注册JS 注册事件
     */
    private void registerJsHandlers() {
        //初始化桥配置
        WebViewSettingUtil.initBridge(webView);

        //回复用户
        webView.registerHandler("replyUser", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                StatisticsUtil.onEvent("学习小组-帖子详情-回复");

                // The reply opens only for a logged-in user. The bridge data is parsed as a
                // CommentBean whose parent and topic ids are kept for submitReply.
                if (cn.zenrerix.lixin.common.manager.LoginManager.checkLogin(mContext)) {
                    Gson gson = new Gson();
                    CommentBean temp = gson.fromJson(data, CommentBean.class);

                    //回复
                    parentId = temp.getParent_id();
                    replyTopicId = temp.getTopic_id();

                    // Set before message 0 is sent, so the show-bar message from this same touch
                    // leaves the bar hidden.
                    replying = true;
                    //打开回复bar
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Makes the bar hide on the second tick after the last reset rather than the first.
     */
    boolean timerTick = false;
    /**
     * Timer interval in milliseconds.
     */
    final long period = 2000;


    private void startTimer() {
        timer = new java.util.Timer();
        // Runs at once, then every period. Example: after a touch at 0.5 s, with ticks at 0, 2 and
        // 4 s, the tick at 2 s only sets timerTick and the tick at 4 s sends message 1. The bar
        // therefore fades after 3.5 s without touches, and that idle time always lies between 2
        // and 4 s.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (timerTick) {
                    handler.sendEmptyMessage(1);
                } else {
                    timerTick = true;
                }
            }
        };
        timer.schedule(timerTask, 0, period);
    }

    @Override
    protected void onPause() {
        // With the timer stopped, no hide messages are sent while the screen is paused.
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // resetTimer runs first, so the fresh timer starts with timerTick false and the bar is
        // asked to reappear 200 ms later.
        resetTimer();
        startTimer();
        super.onResume();
    }

    private void resetTimer() {
        timerTick = false;
        // 延迟0.2秒发送显示回复bar的消息
        handler.sendEmptyMessageDelayed(2, 200l);
    }

    private void submitReply() {
        // Content is trimmed, so input made only of whitespace counts as empty and is rejected.
        String content = et_content.getText().toString().trim();

        if (StringUtils.isEmpty(content)) {
            ToastUtil.show("回复不能为空");
            return;
        }

        // Uses the ids stored by the replyUser bridge call and sends them to the server in a UTF-8
        // JSON body.
        SubmitReply body = new SubmitReply(parentId, replyTopicId, content);
        Gson gson = new Gson();
        String json = gson.toJson(body);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        RetrofitFactory.defaultService()
                .replyPost(requestBody)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object obj) {
                        handleResult((ObjBean) obj);
                    }

                    public void handleResult(ObjBean obj) {
                        Toast.makeText(mContext, "回复成功", Toast.LENGTH_SHORT).show();
                        et_content.setText("");
                        // On success the page reloads and ReplySuccessEvent is posted; this
                        // activity also receives that event through its own subscriber.
                        webView.reload();
                        EventBus.getDefault().post(new ReplySuccessEvent());
                    }
                });
        // The input is hidden right after the request is sent, without waiting for its result.
        hideReplyInput(fl_content);
    }


    /**
     * EventBus 接收事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TopicRefreshEvent event) {
        // Both events reload the page on the main thread.
        webView.reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReplySuccessEvent event) {
        webView.reload();
    }
}
