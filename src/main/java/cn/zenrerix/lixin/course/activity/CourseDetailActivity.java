/*
 * Shows one lesson (period) of a course. It loads the period detail and then the course detail
 * from the server, and the exercise list when needed, and renders title, teachers, study group,
 * web content, image pager and an audio or video player once both courseLoaded and titleLoaded are
 * true. onResume drives loading, so refresh and login events only clear those flags and the next
 * resume reloads. The screen can switch into a landscape fullscreen mode for the video and for the
 * image pager by moving that view into fullscreen_container and back. Audio goes through the
 * shared AudioPlayerManager, whose listener keeps the play button's selected state in step.
 */
package cn.zenrerix.lixin.course.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity3;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.glide.transform.GlideCircleTransform;
import cn.zenrerix.lixin.common.glide.transform.RoundedCornersTransformation;
import cn.zenrerix.lixin.common.manager.AudioListFactory;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.media.player.MediaController;
import cn.zenrerix.lixin.common.media.player.OnFullscreenClickListener;
import cn.zenrerix.lixin.common.media.player.PlayerReleasable;
import cn.zenrerix.lixin.common.media.player.imp.VideoPlayer;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.webview.APIWebViewClient;
import cn.zenrerix.lixin.common.webview.WebViewSettingUtil;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.course.bean.CoursePeriodListApiBean;
import cn.zenrerix.lixin.course.bean.TitleListBean;
import cn.zenrerix.lixin.course.bean.TrackCourseDetailInfoBean;
import cn.zenrerix.lixin.download.bean.LessonDownload;
import cn.zenrerix.lixin.event.collect.CollectEvent;
import cn.zenrerix.lixin.event.course.CourseDelayedUpdateEvent;
import cn.zenrerix.lixin.event.course.CourseListRefreshEvent;
import cn.zenrerix.lixin.event.course.CourseRefreshEvent;
import cn.zenrerix.lixin.event.login.LoginStateEvent;
import cn.zenrerix.lixin.home.activity.WebViewActivity;
import cn.zenrerix.lixin.mine.activity.TheTextShareActivity;
import cn.zenrerix.lixin.model.PayRequestBean;
import cn.zenrerix.lixin.model.PlayTimeTrackInfo;
import cn.zenrerix.lixin.model.ShareInfBean;
import cn.zenrerix.lixin.model.SimpleBackPage;
import cn.zenrerix.lixin.study.bean.FavoriteBean;
import cn.zenrerix.lixin.subscription.activity.CommentActivity;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.inf.AudioItem;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayController;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayListener;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlaylist;
import cn.zenrerix.lixin.ui.view.CustomActionWebView;
import cn.zenrerix.lixin.ui.view.FoNestedScrollView;
import cn.zenrerix.lixin.ui.view.StringPairCallback;
import cn.zenrerix.lixin.util.AnimationUtil;
import cn.zenrerix.lixin.util.BitmapUtils;
import cn.zenrerix.lixin.util.ChineseNumberUtils;
import cn.zenrerix.lixin.util.ClickGuard;
import cn.zenrerix.lixin.util.CourseUtils;
import cn.zenrerix.lixin.util.DensityUtil;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.FontSizePopup;
import cn.zenrerix.lixin.util.IntentHelper;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.ScreenUtil;
import cn.zenrerix.lixin.util.ShareUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.util.TimeFormatUtil;
import cn.zenrerix.lixin.util.ToastUtil;
import cn.zenrerix.lixin.util.UrlSigner;
import cn.zenrerix.lixin.zxing.android.CaptureActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.position.OnTopPosCallback;

/**
 * Acts as its own long-click listener so every pager image built in setupImagePager can start an
 * image save while image mode is on.
 */
public class CourseDetailActivity extends BaseActivity3 implements View.OnLongClickListener {


    /**
     * Flipped by each toggleImageMode call; while in image mode it decides whether the next tap
     * shows or hides the header and bottom bar.
     */
    boolean headVisible;
    /**
     * Read from the "DAY" extra and left at -1 when that extra is absent; a value of 0 makes
     * onResume skip the exercise-list request.
     */
    private int dayIndex = -1;
    /**
     * Scroll offsets captured by enterImageMode and restored by exitImageMode once the normal
     * layout is back.
     */
    int savedScrollX;
    int savedScrollY;
    AudioHolder audioHolder;
    boolean hasInitLayout;
    /**
     * Current video player, set only in setupVideoPlayer; stopPlayer releases it and
     * applyPlayerFullscreen casts it back to VideoPlayer.
     */
    private PlayerReleasable mediaPlayer;
    private int periodId;
    private int classId;
    /**
     * 0 selects the audio player and 1 the video player in refreshMediaView; set in
     * renderCourseDetail.
     */
    private int mediaType;
    private CoursePeriodListApiBean.ListBean period;
    private TrackCourseDetailInfoBean trackInfo;
    private ObjBean<CourseListApiBean> courseInfo;

    /**
     * Raw favourite flag from the period detail; only the value 1 counts as favourited.
     */
    private int favoriteState;
    @BindView(R.id.del_bt_2)
    ImageView del_bt_2;
    @BindView(R.id.del_bt_3)
    ImageView del_bt_3;
    @BindView(R.id.fl_extra)
    FrameLayout fl_extra;
    @BindView(R.id.fullscreen_container)
    RelativeLayout fullscreen_container;
    @BindView(R.id.include_course_bottom)
    View include_course_bottom;
    @BindView(R.id.iv_group_head)
    ImageView iv_group_head;
    @BindView(R.id.iv_image)
    ImageView iv_image;
    ShareInfBean shareInfo;
    @BindView(R.id.ll_bottom_pic)
    LinearLayout ll_bottom_pic;
    @BindView(R.id.ll_container)
    LinearLayout ll_container;
    @BindView(R.id.ll_content)
    RelativeLayout ll_content;
    @BindView(R.id.ll_head)
    LinearLayout ll_head;
    @BindView(R.id.ll_headview)
    LinearLayout ll_headview;
    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    ArrayList<ImageView> imageViews;
    @BindView(R.id.mFLBuy)
    FrameLayout mFLBuy;
    @BindView(R.id.mTVBuy)
    TextView mTVBuy;
    List<CoursePeriodListApiBean.ListBean.ImagesBean> images;
    String shareTitle;
    String shareSummary;
    String shareImageUrl;
    String shareLink;
    @BindView(R.id.rl_group)
    RelativeLayout rl_group;
    @BindView(R.id.rl_media_container)
    RelativeLayout rl_media_container;
    @BindView(R.id.rl_slider)
    RelativeLayout rl_slider;
    HighLight highlighter;
    @BindView(R.id.scrollView)
    FoNestedScrollView scrollView;
    boolean guideDismissed;
    /**
     * Message codes for imageHandler: showing images builds the pager, saving writes a downloaded
     * bitmap to the gallery.
     */
    private final int msgSaveImage = 2;
    private final int msgShowImages = 1;
    /**
     * Both flags must be true before tryRenderContent renders; refresh and login events reset them
     * so the next onResume loads again.
     */
    boolean courseLoaded = false;
    boolean titleLoaded = false;

    @BindView(R.id.tv_author)
    TextView tv_author;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_comment_num)
    TextView tv_comment_num;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_group_member)
    TextView tv_group_member;
    @BindView(R.id.tv_group_title)
    TextView tv_group_title;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.tv_problem)
    TextView tv_problem;
    @BindView(R.id.tv_title)
    TextView tv_title;
    ImageView currentImageView;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    View playerView;
    @BindView(R.id.webView)
    CustomActionWebView webView;
    /**
     * Replaced by the server list in loadTitleList; starts empty so the field is never null before
     * that request succeeds.
     */
    List<TitleListBean.ListBean> titleList = new ArrayList<>();
    MediaController playerController;
    boolean focusGained = false;
    /**
     * True while the video sits in fullscreen_container; onBackPressed checks it first so Back
     * leaves fullscreen before anything else.
     */
    boolean fullscreen;


    private final String audioType = "audio";
    private final String videoType = "video";
    /**
     * True while the image pager is shown fullscreen; it changes the page label, enables saving on
     * long press and changes what Back does.
     */
    boolean imageMode;
    /**
     * Chrome client with no custom behaviour beyond the default title handling; installed on the
     * web view in renderCourseDetail.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    /**
     * Starts the screen for one period of a class. The type, pay type and lesson title extras are
     * added only when non-empty, so the receiving side sees them as absent rather than blank.
     */
    public static void startCourse(Context context, int period, int classId, String type, String pay_type, int hasExercise, String lessonTitle) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("", period);
        intent.putExtra("class_id", classId);
        intent.putExtra("has_exercise", hasExercise);
        if (!TextUtils.isEmpty(type)) {
            intent.putExtra("type", type);
        }
        if (!TextUtils.isEmpty(pay_type)) {
            intent.putExtra("pay_type", pay_type);
        }
        if (!TextUtils.isEmpty(lessonTitle)) {
            intent.putExtra("lessonTitle", lessonTitle);
        }
        IntentHelper.prepareIntent(context, intent);
        context.startActivity(intent);
    }

    /**
     * Same as startCourse but also passes the day index; a day of 0 makes onResume treat the
     * exercise list as already loaded.
     */
    public static void startCourseWithDay(Context context, int period, int classId, String type, String pay_type, int hasExercise, String lessonTitle, int day) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("", period);
        intent.putExtra("class_id", classId);
        intent.putExtra("has_exercise", hasExercise);
        intent.putExtra("DAY", day);
        if (!TextUtils.isEmpty(type)) {
            intent.putExtra("type", type);
        }
        if (!TextUtils.isEmpty(pay_type)) {
            intent.putExtra("pay_type", pay_type);
        }
        if (!TextUtils.isEmpty(lessonTitle)) {
            intent.putExtra("lessonTitle", lessonTitle);
        }
        IntentHelper.prepareIntent(context, intent);
        context.startActivity(intent);
    }

    /**
     * Minimal launch with only the period and class ids; all optional extras stay absent and
     * dayIndex reads as -1.
     */
    public static void startCourseBasic(Context context, int period, int classId) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("", period);
        intent.putExtra("class_id", classId);
        IntentHelper.prepareIntent(context, intent);
        context.startActivity(intent);
    }

    /**
     * Ids missing from the intent stay at -1, which loadPeriodInfo treats as invalid and answers
     * by closing the screen.
     */
    private void readIntentExtras() {
        // the catalogue's owner rows give the period as "id"
        periodId = getIntent().getIntExtra("", getIntent().getIntExtra("id", -1));
        dayIndex = getIntent().getIntExtra("DAY", -1);
        classId = getIntent().getIntExtra("class_id", -1);
    }

    /**
     * Registers this activity for EventBus events; releaseResources unregisters it in onDestroy.
     */
    private void initView() {
        registerEventBus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 去除自带标题
         */
        setTitle("");

        // Extras must be read before any loading, since onResume and the request methods use
        // periodId and classId.
        readIntentExtras();
        initView();
        // Runs on every layout pass of ll_content: it resizes the spare area under the content
        // and, once the course is loaded, reforwards the window-focus call to the base class.
        ll_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeExtraArea();
                refreshLayoutIfLoaded();
            }
        });
        StatisticsUtil.onEvent("进入课时详情");
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_course_detail_v2;
    }

    @Override
    public View getContentView() {
        return scrollView;
    }

    /**
     * Only clears the loaded flags; the actual reload happens in the next onResume, so an event
     * received in the background costs no request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CourseRefreshEvent event) {
        courseLoaded = false;
        titleLoaded = false;
    }

    /**
     * A change of login state can change ownership, favourites and the exercise list, so both
     * parts are marked for reloading on the next resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginStateEvent event) {
        courseLoaded = false;
        titleLoaded = false;
    }


    /**
     * The video controller, when one exists, gets every lifecycle step forwarded so playback
     * follows the activity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (playerController != null) {
            playerController.onStart();
        }
    }

    /**
     * Releases the video player if one was created; an audio lesson has no mediaPlayer and this
     * does nothing.
     */
    private void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Unregisters from EventBus and from the shared audio player so neither calls back into a
     * destroyed activity.
     */
    private void releaseResources() {
        unregisterEventBus();
        AudioPlayerManager.getInstance().removeListener(playerListener);
    }

    @Override
    protected void onResume() {
        // Logged-out users and day-0 lessons need no exercise list, so titleLoaded is forced true
        // and rendering waits only for the course. For example a logged-out user on day 3 gets
        // titleLoaded true, courseLoaded false, so only loadPeriodInfo(true) runs.
        super.onResume();
        if (dayIndex == 0) {
            titleLoaded = true;
        } else if (!LoginManager.isLoggedIn(this)) {
            titleLoaded = true;
        }
        if (!courseLoaded) {
            // Passing true chains loadCourseInfo after the period arrives, so period is always set
            // before the course callback tries to render.
            loadPeriodInfo(true);
        }
        if (!titleLoaded) {
            loadTitleList();
        }
        if (playerController != null) {
            playerController.onResume();
        }
        // The idle check drives onScrollIdle, which brings the buy bar back; it is stopped again
        // in onPause.
        if (scrollView != null) {
            scrollView.startIdleCheck();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (scrollView != null) {
            scrollView.stopIdleCheck();
        }
        if (playerController != null) {
            playerController.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playerController != null) {
            playerController.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed before super.onDestroy; the video controller is told last, after
        // the base class has torn down.
        releaseResources();
        if (scrollView != null) {
            scrollView.clearScrollListeners();
        }
        super.onDestroy();
        if (playerController != null) {
            playerController.onDestroy();
        }
    }

    /**
     * Fetches the course for classId; success stores it, sets courseLoaded, tries to render and
     * refreshes the buy bar and menu, while any error closes the screen.
     */
    public void loadCourseInfo() {
        RetrofitFactory.defaultService().getCourseDetail(classId)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean<CourseListApiBean>>() {
                    @Override
                    public void onNext(ObjBean<CourseListApiBean> result) {
                        courseLoaded = true;
                        courseInfo = result;
                        tryRenderContent();
                        updateBuyButton();
                        supportInvalidateOptionsMenu();
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        finish();
                    }
                });
    }

    /**
     * Only records that focus changed; the base implementation is instead invoked from
     * refreshLayoutIfLoaded with the period's audio flag in place of the real focus value.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        focusGained = true;
    }

    /**
     * courseLoaded is set only in loadCourseInfo, which runs after loadPeriodInfo has assigned
     * period, so period is non-null when this forwards to the base class.
     */
    private void refreshLayoutIfLoaded() {
        if (courseLoaded) {
            super.onWindowFocusChanged(period.isAudio());
        }
    }

    @OnClick
    public void showWordSizePopWindow() {
        // ClickGuard drops clicks that come too close together, so a double tap opens one popup.
        if (ClickGuard.isValidClick()) {
            StatisticsUtil.onEvent("");
            FontSizePopup.showFontSizePopup(CourseDetailActivity.this, webView);
        }

    }

    @OnClick
    public void toComment() {
        // Leaves at once when checkLogin fails; the comment screen opens only when the period is
        // loaded and the click passes ClickGuard.
        if (!LoginManager.checkLogin(mContext)) {
            return;
        }
        if (period != null && ClickGuard.isValidClick()) {
            StatisticsUtil.onEvent("课程-课时详情-评论");
            CommentActivity.start(mContext, String.valueOf(periodId), 5, period.getComment_url());
        }
    }

    /**
     * Requests the opposite of the current favourite state; favorited itself changes only when the
     * server call in requestFavorite succeeds, so a failed request leaves the button as it was.
     */
    @OnClick
    public void onCollect() {
        if (!LoginManager.checkLogin(mContext)) {
            return;
        }
        if (courseInfo != null && period != null) {
            trackEvent("");
            StatisticsUtil.onEvent("");
        }
        if (favorited) {
            requestFavorite(false);
        } else {
            requestFavorite(true);
        }
    }

    @OnClick
    public void onShare() {
        share();
    }

    private void reportLessonView() {
        CourseUtils.submitTopicAndNotify(classId, periodId, mLifecycleProvider);
    }

    boolean favorited = false;

    /**
     * Prefers the share data the web page supplies; otherwise it falls back to the fields set in
     * renderCourseDetail. A paid course (pay type 1) with a reward above 0 uses the overload that
     * also carries the reward and classId; with neither page data nor course data nothing is
     * shared.
     */
    public void share() {
        if (courseInfo != null) {
            StatisticsUtil.onCourseEvent(String.valueOf(classId), courseInfo.getData().getTitle(), "");

        }
        StatisticsUtil.onEvent("");
        shareInfo = webView.getShareInfBean();
        if (shareInfo != null) {
            ShareUtil.share(mContext, shareInfo);
        } else if (courseInfo != null && courseInfo.getData() != null) {
            if (courseInfo.getData().getReward() > 0 && courseInfo.getData().getPay_type() == 1) {
                shareMessage(shareTitle, shareSummary, shareImageUrl, shareLink, null, courseInfo.getData().getReward(), classId, null);
            } else {
                shareMessage(shareTitle, shareSummary, shareImageUrl, shareLink, null);
            }
        }
    }

    /**
     * Does nothing until the period is loaded; the video is stopped before leaving so it does not
     * keep playing behind the exercise screen.
     */
    @OnClick
    public void toTest() {
        if (period == null) {
            return;
        }
        stopPlayer();
        openTestPage();
    }

    /**
     * A non-zero is_ask opens the solution screen; otherwise the exercise screen opens with the
     * period id, class id, title and day, plus lesson id and title only when renderCourseDetail
     * has built trackInfo.
     */
    private void openTestPage() {
        if (isAskAvailable()) {

            trackEvent("课程-课时详情-查看题解（已购）");
            ResolveActivity.start4(mContext, classId, period.getId());
        } else {
            trackEvent("课程-课时详情-开始做题（已购）");

            Intent intent = new Intent(this, TestsTodayActivity.class);
            intent.putExtra("tutorial_id", period.getId());
            intent.putExtra("class_id", classId);
            if (trackInfo != null) {
                intent.putExtra("lesson_id", trackInfo.getCourseId());
                intent.putExtra("lessonTitle", trackInfo.getCourseTitle());
            }
            intent.putExtra("title", period.getTitle());
            intent.putExtra("day", period.getDay() + "");
            startActivity(intent);
        }
    }

    private boolean isAskAvailable() {
        return period != null && period.getIs_ask() != 0;
    }

    /**
     * titleLoaded is set only on success, so after a failed request content stays unrendered and
     * the next onResume asks again.
     */
    private void loadTitleList() {

        String token = LoginManager.getToken(mContext);
        RetrofitFactory.defaultService().getExerciseList(token, periodId)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean<TitleListBean>>() {
                    @Override
                    public void onNext(ObjBean<TitleListBean> result) {
                        titleList = result.getData().getList();
                        titleLoaded = true;
                        tryRenderContent();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back first leaves video fullscreen, then image mode (the same steps as the tv_back
        // handler), and only then closes the screen.
        if (fullscreen) {
            toggleVideoFullscreen();
        } else if (imageMode) {
            exitImageMode();
            ll_head.setVisibility(View.GONE);
            ll_bottom_pic.setVisibility(View.VISIBLE);
            imageMode = false;
        } else {
            super.onBackPressed();
        }
    }

    private void loadPeriodInfo(boolean loadCourse) {

        // Without both ids no request is made and the screen closes.
        if (periodId == -1 || classId == -1) {
            ToastUtil.show("");
            finish();
            return;
        }
        RetrofitFactory.defaultService().getCoursePeriodDetail(periodId, classId)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean<CoursePeriodListApiBean.ListBean>>() {
                    @Override
                    public void onNext(ObjBean<CoursePeriodListApiBean.ListBean> result) {
                        // The image pager is built from a handler message rather than inline, so
                        // it runs on a later pass of the main loop after this callback returns.
                        period = result.getData();
                        imageHandler.sendEmptyMessage(msgShowImages);

                        // Lessons with day 0 are not reported as viewed; every other day triggers
                        // the report through CourseUtils.
                        if (period.getDay() != 0) {
                            reportLessonView();
                        }
                        favoriteState = period.getFavorited();
                        // Any value other than 1 counts as not favourited; the favourite button's
                        // selected state mirrors the result.
                        if (favoriteState == 1) {
                            favorited = true;
                        } else {
                            favorited = false;
                        }
                        del_bt_2.setSelected(favorited);
                        supportInvalidateOptionsMenu();
                        // With loadCourse false the existing courseInfo is reused and rendering is
                        // tried at once.
                        if (loadCourse) {
                            loadCourseInfo();
                        } else {
                            tryRenderContent();
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        finish();
                    }
                });
    }

    /**
     * False while the period is not loaded; otherwise true only for day 0.
     */
    private boolean isUnscheduled() {
        if (period == null) {
            return false;
        }
        return period.getDay() == 0;
    }

    /**
     * Called from both the course and the exercise-list callbacks, so whichever finishes last does
     * the rendering; for example if the list arrives first it returns here, and the later course
     * callback renders.
     */
    private void tryRenderContent() {
        if (!courseLoaded || !titleLoaded) {
            return;
        }
        renderCourseDetail();

    }

    /**
     * True only when the course is loaded and its data reports it can be bought.
     */
    public boolean isBuyable() {
        return courseInfo != null &&
                courseInfo.getData() != null &&
                courseInfo.getData().canBuy();
    }

    /**
     * Pay type 1 means payment; any other type leads the buy button to QR-code enrolment instead.
     */
    public boolean isPayRequired() {
        return courseInfo != null &&
                courseInfo.getData() != null &&
                courseInfo.getData().getPay_type() == 1;
    }

    /**
     * Shows the buy bar only for buyable courses and labels it as buy or scan-to-enrol. The scroll
     * listener hides it while scrolling, unless an animation is already running, and shows it
     * again when scrolling goes idle.
     */
    private void updateBuyButton() {
        mFLBuy.setVisibility(isBuyable() ? View.VISIBLE : View.GONE);
        mTVBuy.setText(isPayRequired() ? R.string.to_buy : R.string.to_scan_enrol);
        scrollView.setOnFoScrollChangeListener(new FoNestedScrollView.OnFoScrollListener() {
            @Override
            public void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (!isBuyable()) {
                    return;
                }
                if (mFLBuy.getVisibility() == View.VISIBLE && !animating) {
                    hideWithAnimation(mFLBuy, animatorListener);
                }
            }

            @Override
            public void onScrollIdle(NestedScrollView view) {
                if (!isBuyable()) {
                    return;
                }
                if (mFLBuy.getVisibility() != View.VISIBLE) {
                    showWithAnimation(mFLBuy, null);

                }
            }
        });
    }

    @OnClick
    public void onBuy(View view) {
        // Checks run in order: login, click guard, then a loaded course, so a request never goes
        // out without course data.
        if (!LoginManager.checkLogin(mContext)) {
            return;
        }
        if (!ClickGuard.isValidClick()) {
            return;
        }
        if (courseInfo == null) {
            return;
        }
        trackSimpleEvent("课程-目录-试学-去购买（未购）");
        // Paid courses with a price above 0 first fetch product info; a price of 0 buys directly
        // with amount 0.
        if (isPayRequired()) {
            if (courseInfo.getData().getPrice() > 0) {
                getProductInfo(getProductId(), getProductType(), null);
            } else {
                buyProduct(getProductId(), getProductType(), 0);
            }
            return;
        }
        // Other courses enrol by scanning a code; request code 1314 is read back in
        // onActivityResult, and permission request 2 is answered in onRequestPermissionsResult by
        // opening the same scanner.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(mContext, CaptureActivity.class), 1314);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
        }
    }

    public String getProductType() {
        return "lesson";
    }

    /**
     * The course id as text, or an empty string while the course is not loaded.
     */
    public String getProductId() {
        if (courseInfo != null && courseInfo.getData() != null) {
            return String.valueOf(courseInfo.getData().getId());
        }
        return "";
    }

    @Override
    public void payFailed() {
        super.payFailed();
    }

    /**
     * After payment it posts refresh events for course lists and collections, opens the
     * purchase-succeeded screen with the course's wechat value and whether it had a price above 0,
     * and closes this screen.
     */
    @Override
    public void paySucceed(PayRequestBean mPayBean) {
        super.paySucceed(mPayBean);
        ToastUtil.show("");
        EventBus.getDefault().post(new CourseDelayedUpdateEvent());
        EventBus.getDefault().post(new CourseListRefreshEvent());
        EventBus.getDefault().post(new CollectEvent(22));
        PurchaseSucceedActivity.start3(mContext, courseInfo.getData().getId(), 0, courseInfo.getData().getWechat(), courseInfo.getData().getPrice() > 0 ? true : false);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan started with code 1314 is handled; the scanned text is passed
        // through UrlSigner.passThrough before being checked.
        if (requestCode == 1314 && resultCode == RESULT_OK) {
            if (data != null) {
                String result = data.getStringExtra("codedContent");
                String url = UrlSigner.passThrough(result);
                handleQrResult(url);
            }
        }
    }

    /**
     * Only http links are accepted: links holding "key=" ask for confirmation and then redeem,
     * other links open in the web view, and anything else just shows a toast.
     */
    private void handleQrResult(String result) {
        if (!TextUtils.isEmpty(result) && result.startsWith("http")) {
            if (result.contains("key=")) {
                DialogUtil.showConfirmDialog(this, "", "您确定要兑换吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exchangeCode(result);
                    }
                });
            } else {
                WebViewActivity.start(this, result);
            }
        } else {
            ToastUtil.show("");
        }
    }

    /**
     * On success it opens the bought-course home, posts refresh events and calls onBackPressed,
     * which leaves fullscreen or image mode first if either is on, otherwise closes this screen.
     */
    private void exchangeCode(String code) {
        RetrofitFactory.defaultService().exchangeQrcode(code)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean>() {
                    @Override
                    public void onNext(ObjBean result) {
                        ToastUtil.show(getString(R.string.qrcode_exchange_succeed));
                        CourseHomeBoughtActivity.start(mContext, classId);
                        EventBus.getDefault().post(new CollectEvent(22));
                        EventBus.getDefault().post(new CourseListRefreshEvent());
                        onBackPressed();
                    }
                });
    }

    private void renderCourseDetail() {
        if (period == null) {
            return;
        }
        // Picks the share icon with the same test share() uses: a paid course with a reward above
        // 0 gets the reward share icon.
        if (courseInfo != null) {
            int drawable_id;
            if (courseInfo.getData().getReward() > 0 && courseInfo.getData().getPay_type() == 1) {
                drawable_id = R.drawable.course_tab_share;
            } else {
                drawable_id = R.drawable.template_icon_share;
            }
            Glide.with(mContext).load(Integer.valueOf(drawable_id)).into(del_bt_3);
        }
        // Zero comments shows an empty label, more than 99 shows "99+"; for example 150 gives
        // "99+" and 42 gives "42".
        tv_comment_num.setText(period.getComment_count() == 0 ? "" : period.getComment_count() > 99 ? "99+" : String.valueOf(period.getComment_count()));
        // Holds course and lesson ids and titles for the exercise screen; the course title falls
        // back to the period title when course data is missing.
        trackInfo = new TrackCourseDetailInfoBean(classId, courseInfo != null && courseInfo.getData() != null ? courseInfo.getData().getTitle() : period.getTitle(), period.getId(), period.getTitle());
        // The heading joins the day number, as converted by ChineseNumberUtils.toChinese, with the
        // period title.
        StringBuilder mTitle = new StringBuilder("" + ChineseNumberUtils.toChinese(period.getDay()) + "").append(period.getTitle());
        tv_title.setText(mTitle);

        List<CoursePeriodListApiBean.ListBean.TeachersBean> teachers = period.getTeachers();
        if (teachers != null && teachers.size() != 0) {
            StringBuffer name = new StringBuffer("");
            // Cleared first because rendering can run again after a refresh or login, and the
            // avatars would otherwise be added twice.
            ll_headview.removeAllViews();
            for (CoursePeriodListApiBean.ListBean.TeachersBean teacher : teachers) {
                name.append(teacher.getNick_name() + "");
                ImageView imageView = new ImageView(this);
                // The view is added before its layout params are read, since a new ImageView has
                // none until a LinearLayout parent supplies them; each avatar is 29dp square with
                // a 5dp right margin.
                ll_headview.addView(imageView);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                linearParams.width = DensityUtil.dp2px(this, 29.0F);
                linearParams.height = DensityUtil.dp2px(this, 29.0F);
                linearParams.setMargins(0, 0, DensityUtil.dp2px(this, 5.0F), 0);
                imageView.setLayoutParams(linearParams);
                Glide.with(this).load(teacher.getAvatar_url()).bitmapTransform(new GlideCircleTransform(this)).error(R.drawable.user_icon).into(imageView);
            }
            name.deleteCharAt(name.length() - 1);
            tv_author.setText(name.toString());
        } else {
            ll_headview.removeAllViews();
            tv_author.setText("");
        }
        // Any resource type other than "audio", including null, counts as video (1).
        mediaType = !audioType.equals(period.getResource_type()) ? 1 : 0;
        refreshMediaView();
        tv_group_member.setVisibility(View.GONE);
        // The study group row shows only when the group is open, the course is owned (when course
        // data exists) and the user is logged in.
        if (period.getGroup_open() == 0 || (courseInfo != null && courseInfo.getData().getOwn() == 0) || !LoginManager.isLoggedIn(mContext)) {
            rl_group.setVisibility(View.GONE);
        } else {
            rl_group.setVisibility(View.VISIBLE);
            Glide.with(this).load(period.getGroup_image()).bitmapTransform(new RoundedCornersTransformation(this, 5)).error(R.drawable.ic_launcher).into(iv_group_head);
            tv_group_title.setText(period.getGroup_name());
            tv_group_member.setText("");
            rl_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.onEvent("进入学习小组");

                    // Playback stops before the study group page opens.
                    stopPlayer();
                    trackEvent("课程-课时详情-学习小组（已购）");
                    Bundle data = new Bundle();
                    data.putString("mClassID", String.valueOf(classId));
                    SimpleBackActivity.startPage(mContext, SimpleBackPage.STUDY_GROUP, data);
                }
            });

            String group_background = period.getGroup_background();
            if (!TextUtils.isEmpty(group_background)) {

                // The background image loads asynchronously and is applied to the group row only
                // once the bitmap is ready.
                Glide.with(this).load(group_background).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
                        rl_group.setBackground(drawable);
                        // The text colour is blank; parseColor("") throws, so it is only applied when given.
                        if (!TextUtils.isEmpty("")) {
                            tv_group_title.setTextColor(Color.parseColor(""));
                            tv_group_member.setTextColor(Color.parseColor(""));
                        }
                    }
                });
            }
        }

        refreshLayoutIfLoaded();
        // Two entries for the web view's text-selection menu, handled by the action listener
        // below.
        List<String> actionList = new ArrayList<>();
        actionList.add("");
        actionList.add("");
        webView.setWebViewClient(new APIWebViewClient(webView, false));
        WebViewSettingUtil.initBridge(webView);
        webView.setWebChromeClient(chromeClient);
        webView.setActionList(actionList);
        webView.addJsBridge();
        // Maps the chosen menu action to an index by its hash and then an exact string match; an
        // unknown action gets -1 and is ignored.
        webView.setActionSelectListener(new StringPairCallback() {
            @Override
            public void onResult(String action, String content) {
                int hashCode = action.hashCode();
                int actionIndex;
                if (hashCode != 671077) {
                    if (hashCode == 727753 && action.equals("")) {
                        actionIndex = 0;
                    } else {
                        actionIndex = -1;
                    }
                } else if (action.equals("")) {
                    actionIndex = 1;
                } else {
                    actionIndex = -1;
                }
                switch (actionIndex) {
                    case 0:
                        // Index 0 copies the selected text to the clipboard and reports a copy
                        // event.
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(content);
                        Toast.makeText(mContext, "已复制到剪切板", Toast.LENGTH_LONG).show();
                        trackEvent("课程-课时详情-复制");
                        break;
                    case 1:

                        // Index 1 is skipped when the course has no lesson share URL; otherwise
                        // the selected text, course title, period title and that URL go to
                        // TheTextShareActivity.
                        if (courseInfo != null && courseInfo.getData() != null && TextUtils.isEmpty(courseInfo.getData().getLesson_detail_share_url())) {
                            return;
                        }
                        Intent intent = new Intent(mContext, TheTextShareActivity.class);
                        intent.putExtra("content", content);
                        intent.putExtra("sub_title", courseInfo.getData().getTitle());
                        intent.putExtra("title", period.getTitle());
                        intent.putExtra("share_url", courseInfo.getData().getLesson_detail_share_url());
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        // The lesson body comes from the period's detail URL, loaded after the client, bridge and
        // menu are in place.
        String detail_url = period.getDetail_url();
        webView.loadUrl(detail_url);

        // Share fields used by share() when the page offers none: share title falls back to the
        // title, share summary to the summary, the list image to a fixed logo URL.
        if (courseInfo != null) {
            shareTitle = TextUtils.isEmpty(courseInfo.getData().getShare_title()) ? courseInfo.getData().getTitle() : courseInfo.getData().getShare_title();
            shareSummary = TextUtils.isEmpty(courseInfo.getData().getShare_summary()) ? courseInfo.getData().getSummary() : courseInfo.getData().getShare_summary();
            shareImageUrl = StringUtils.isNotEmpty(courseInfo.getData().getList_url()) ?
                    courseInfo.getData().getList_url() :
                    "https://image.courseapp.example/images/logo.png";
            shareLink = courseInfo.getData().getLesson_detail_share_url();
            webView.setDefaultShareInf(new ShareInfBean(shareTitle, shareSummary, shareImageUrl, shareLink, null));
        }

        // When solutions are available the bottom action text changes to viewing them; otherwise
        // the layout's text is kept.
        if (isAskAvailable()) {

            tv_problem.setText("本节完成，查看题解");
        }
        AnimationUtil.fadeOut(mLoading, 500L);
        // The font-size guide is offered only to logged-in users, and showGuide itself shows it at
        // most once per stored preference.
        if (LoginManager.isLoggedIn(this)) {
            showGuide(this, R.id.ll_size, R.layout.guide_adjust_font_size, new OnTopPosCallback(), new zhy.com.highlight.shape.RectLightShape(0, 0, 0, 0, 0));
        }
    }

    /**
     * The preference flag is cleared before showing, so the guide appears once. guideDismissed
     * makes sure the highlight is added and shown a single time even if the layout callback fires
     * again; a tap moves on and then offers the copy guide.
     */
    private void showGuide(Activity activity, int drawable_layout, int layout, HighLight.OnPosCallback tipView, HighLight.LightShape shape) {
        if (PrefsUtil.getBoolean(mContext, "GUIDE_COURSE_KEY", true)) {
            PrefsUtil.putBoolean(mContext, "GUIDE_COURSE_KEY", false);
            highlighter = new HighLight(activity)
                    .anchor(activity.getWindow().getDecorView())
                    .autoRemove(false)
                    .enableNext()
                    .setOnLayoutCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnLayoutCallback() {
                        @Override
                        public void onLayouted() {
                            if (!guideDismissed) {
                                guideDismissed = true;
                                if (highlighter != null) {
                                    highlighter.addHighLight(drawable_layout, layout, tipView, shape);
                                    highlighter.show();
                                }
                            }
                        }
                    })
                    .setClickCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnClickCallback() {
                        @Override
                        public void onClick() {
                            if (highlighter != null) {
                                highlighter.next();
                            }
                            showCopyGuide();
                        }
                    });
        }
    }

    /**
     * Shown once per stored flag: an overlay added to the decor view that removes itself when
     * tapped.
     */
    private void showCopyGuide() {
        if (PrefsUtil.getBoolean(mContext, "GUIDE_COPY_KEY", true)) {
            PrefsUtil.putBoolean(mContext, "GUIDE_COPY_KEY", false);
            final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            View tipsView = View.inflate(mContext, R.layout.guide_content_copy, null);
            tipsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    decorView.removeView(v);
                }
            });
            decorView.addView(tipsView);
        }
    }

    /**
     * Runs from imageHandler after the period loads and builds one full-size ImageView per image,
     * each forwarding long presses to onLongClick.
     */
    private void setupImagePager() {
        imageViews = new ArrayList<>();
        images = period.getImages();
        for (int i = 0; i < images.size(); i++) {
            currentImageView = new ImageView(this);
            currentImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            String url = images.get(i).getUrl();
            currentImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            currentImageView.setOnLongClickListener(this);
            Glide.with(mContext).load(url).into(currentImageView);
            imageViews.add(currentImageView);
        }
        // With no images the pager and its bottom bar are hidden; the rest of the method still
        // sets up the empty pager.
        if (imageViews.size() == 0) {
            if (viewPager != null) {
                viewPager.setVisibility(View.GONE);
            }
            if (ll_bottom_pic != null) {
                ll_bottom_pic.setVisibility(View.GONE);
            }
        } else {
            if (viewPager != null) {
                viewPager.setVisibility(View.VISIBLE);
            }
            if (ll_bottom_pic != null) {
                ll_bottom_pic.setVisibility(View.VISIBLE);
            }
        }
        if (viewPager == null) {
            return;
        }
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        double screen_width = displayMetrics.widthPixels;

        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // Height is 9/16 of the screen width; for example a width of 1080 px gives 607 px after
        // the cast drops 607.5's fraction.
        layoutParams.height = (int) (1.0 * screen_width * 9.0 / 16.0);
        viewPager.setLayoutParams(layoutParams);
        viewPager.setAdapter(new ImagePagerAdapter());
        // The limit equals the image count, so the pager keeps every page attached instead of
        // destroying and re-adding views.
        viewPager.setOffscreenPageLimit(imageViews.size());
        tv_count.setText("" + imageViews.size() + "");
        // The page label shows the one-based position; image mode uses larger text and a save
        // hint, normal mode a fullscreen hint.
        if (imageMode) {
            tv_count.setTextSize(16);
            tv_number.setTextSize(16);
            tv_number.setText((viewPager.getCurrentItem() + 1) + "张" + " （左右滑动切换、长按保存到相册）");
        } else {
            tv_count.setTextSize(13);
            tv_number.setTextSize(13);
            tv_number.setText((viewPager.getCurrentItem() + 1) + "张" + " （左右滑动切换、单击可放大到全屏）");
        }
        // Keeps the label in step with the selected page, using the same size and hint rules as
        // above.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (imageMode) {
                    tv_count.setTextSize(16);
                    tv_number.setTextSize(16);
                    tv_number.setText((position + 1) + "张" + " （左右滑动切换、长按保存到相册）");
                } else {
                    tv_count.setTextSize(13);
                    tv_number.setTextSize(13);
                    tv_number.setText((position + 1) + "张" + " （左右滑动切换、单击可放大到全屏）");
                }
            }

        });
    }

    /**
     * Audio periods use the audio URL; every other resource type uses the video URL.
     */
    private String resolveMediaUrl(CoursePeriodListApiBean.ListBean period) {
        if (period == null) {
            return null;
        }
        if (audioType.equals(period.getResource_type())) {
            return period.getAudio_url();
        } else {
            return period.getVideo_url();
        }
    }

    String mediaUrl = "";

    /**
     * Looks up a stored download for this period's URL; only a record with status 5 switches
     * playback to its local path, otherwise the remote URL is used.
     */
    private void refreshMediaView() {
        if (period == null) {
            return;
        }
        String url = resolveMediaUrl(period);
        List<LessonDownload> lessonDownloads = DataSupport.where("url=?", url).find(LessonDownload.class);
        if (lessonDownloads == null || lessonDownloads.size() == 0) {
            mediaUrl = url;
        } else if (lessonDownloads.get(0).getStatus() == 5) {
            mediaUrl = lessonDownloads.get(0).getPath();
        } else {
            mediaUrl = url;
        }
        switch (mediaType) {
            case 0:
                setupAudioPlayer();
                break;
            case 1:
                setupVideoPlayer();
                break;
            default:
                break;
        }
    }

    private void setupVideoPlayer() {
        if (period == null) {
            return;
        }
        // A render after a refresh or login replaces the earlier player.
        stopPlayer();
        // Removing the old view keeps rl_media_container at a single player after a re-render.
        rl_media_container.removeView(playerView);
        VideoPlayer player = new VideoPlayer(this, mediaUrl, mediaType, period.getCover_url());
        player.setTitle("");
        PlayTimeTrackInfo trackInfo = new PlayTimeTrackInfo(period.getTitle(), courseInfo.getData().getTitle(), 1, period.getId(), courseInfo.getData().getId(), 10000L);
        player.setTrackInfo(trackInfo);
        mediaPlayer = player;
        playerView = player.getView();
        player.setOnPlayClickListener(new VideoPlayer.OnPlayClickListener() {
            @Override
            public void onPlayClick() {
                if (courseInfo != null && period != null) {
                    if (courseInfo.getData().canBuy() && period.getDay() == 0) {
                        trackSimpleEvent("");
                    } else {
                        trackEvent("课程-课时详情-播放（已购）");
                    }
                }
            }
        });
        // Kept so the activity lifecycle callbacks can be forwarded to this player.
        playerController = player.getController();
        player.setOnFullscreenClickListener(new OnFullscreenClickListener() {
            @Override
            public void onFullscreenClick() {
                toggleVideoFullscreen();
            }
        });

        // Add to parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(185));
        // 185dp high with 15dp side margins, matching what exitVideoFullscreen restores.
        layoutParams.setMargins(dpToPx(15), 0, dpToPx(15), dpToPx(2));
        rl_media_container.addView(playerView, layoutParams);
    }

    /**
     * dp转换为px单位
     *
     * @param dp dp单位值
     * @return 对应的px值
     */
    private int dpToPx(int dp) {
        return DensityUtil.dp2px(this, dp);
    }

    /**
     * 切换视频全屏展示/竖屏展示
     */
    private void toggleVideoFullscreen() {
        // The flag flips after the move, so during the move it still describes the old mode.
        if (fullscreen) {
            exitVideoFullscreen();
            fullscreen = false;
        } else {
            enterVideoFullscreen();
            fullscreen = true;
        }
    }

    /**
     * 通过播放器设置全屏/窗口模式
     *
     * @param doApply 是否进入全屏模式
     */
    private void applyPlayerFullscreen(boolean doApply) {
        // mediaPlayer is assigned only a VideoPlayer in setupVideoPlayer, and this runs only from
        // the video fullscreen paths, so the cast matches.
        if (mediaPlayer == null) {
            return;
        }
        ((VideoPlayer) mediaPlayer).setFullscreen(doApply);
    }

    /**
     * 退出视频全屏，回到视频竖屏展示
     */
    private void exitVideoFullscreen() {
        ll_content.setVisibility(View.VISIBLE);
        if (!hasInitLayout) {
            isUnscheduled();
        }
        // A view can have only one parent, so it must leave fullscreen_container before being
        // added back to rl_media_container.
        fullscreen_container.removeView(playerView);
        rl_media_container.addView(playerView);
        // Restores the status bar and portrait orientation undone by enterVideoFullscreen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        params.height = DensityUtil.dp2px(this, 185.0F);
        params.setMargins(dpToPx(15), 0, dpToPx(15), dpToPx(2));//4个参数按顺序分别是左上右下
        playerView.setLayoutParams(params);
        // Posted so scrolling to the top happens after the restored layout has been measured.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(FoNestedScrollView.FOCUS_UP);
            }
        });
        applyPlayerFullscreen(false);
    }

    /**
     * 进入视频全屏展示
     */
    private void enterVideoFullscreen() {
        // Hides the page content and moves the player into the fullscreen container, removing it
        // from its normal parent first for the same single-parent reason.
        ll_content.setVisibility(View.GONE);
        rl_media_container.removeView(playerView);
        fullscreen_container.addView(playerView);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        playerView.setLayoutParams(params);
        applyPlayerFullscreen(true);
    }

    /**
     * 切换至全屏展示系列组图/退出全屏
     */
    private void toggleImageMode() {
        // The first call enters image mode; later calls while in image mode alternately show and
        // hide the header and bottom bar. Starting from headVisible false: first tap enters (then
        // true), second shows both (then false), third hides both.
        if (imageMode) {
            if (headVisible) {
                ll_head.setVisibility(View.VISIBLE);
                ll_bottom_pic.setVisibility(View.VISIBLE);
            } else {
                ll_head.setVisibility(View.GONE);
                ll_bottom_pic.setVisibility(View.GONE);
            }
        } else {
            enterImageMode();
            imageMode = true;
        }
        headVisible = !headVisible;
    }


    /**
     * 退出系列组图全屏展示，返回图文系列教程视图
     */
    private void exitImageMode() {
        // Reverses enterImageMode: normal label size, slider back in ll_top with a 20dp bottom
        // margin, portrait, pager back to 16:9 of the width, and the saved scroll restored once
        // laid out. Callers reset imageMode themselves.
        tv_count.setTextSize(13);
        tv_number.setTextSize(13);
        tv_number.setText((viewPager.getCurrentItem() + 1) + "张" + " （左右滑动切换、单击可放大到全屏）");
        ll_bottom_pic.setVisibility(View.VISIBLE);
        iv_image.setVisibility(View.GONE);
        ll_content.setVisibility(View.VISIBLE);
        if (!hasInitLayout) {
            isUnscheduled();
        }
        fullscreen_container.removeView(rl_slider);
        ll_top.addView(rl_slider);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_slider.getLayoutParams();
        params.setMargins(0, 0, 0, DensityUtil.dp2px(mContext, 20.0F));//4个参数按顺序分别是左上右下
        rl_slider.setLayoutParams(params);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Display d = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        int screen_width = displayMetrics.widthPixels;
        RelativeLayout.LayoutParams paramsmi = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        paramsmi.height = (int) (1.0 * displayMetrics.widthPixels * 9 / 16);
        paramsmi.width = screen_width;
        viewPager.setLayoutParams(paramsmi);

        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(savedScrollX, savedScrollY);
            }
        });
    }

    /**
     * 进入系列组图全屏展示模式，全屏展示系列图文教程
     */
    private void enterImageMode() {
        // Moves the slider into the fullscreen container at full size, switches to landscape and
        // stores the scroll position for exitImageMode.
        tv_count.setTextSize(16);
        tv_number.setTextSize(16);
        tv_number.setText((viewPager.getCurrentItem() + 1) + "张" + " （左右滑动切换、长按保存到相册）");
        ll_bottom_pic.setVisibility(View.GONE);
        iv_image.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.GONE);
        ll_top.removeView(rl_slider);
        fullscreen_container.addView(rl_slider);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        RelativeLayout.LayoutParams sliderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rl_slider.setLayoutParams(sliderParams);
        RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        pagerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        pagerParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        viewPager.setLayoutParams(pagerParams);
        savedScrollX = scrollView.getScrollX();
        savedScrollY = scrollView.getScrollY();
        // A single tap on the iv_image overlay hides it and shows the header and bottom bar; other
        // gestures are ignored.
        final GestureDetector gestureDetector = new GestureDetector(CourseDetailActivity.this, new GestureDetector.OnGestureListener() {
            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                iv_image.setVisibility(View.GONE);
                ll_head.setVisibility(View.VISIBLE);
                ll_bottom_pic.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }
        });
        // Returning true consumes every touch on the overlay, so taps do not reach the pager
        // beneath it until the overlay is hidden.
        iv_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });


    }

    private void setupAudioPlayer() {
        // The holder's play button calls setAudioPlaying with the requested state.
        audioHolder = new AudioHolder(new PlayToggleListener() {
            @Override
            public void onToggle(boolean playing) {
                setAudioPlaying(playing);

            }
        });
        View audioView = audioHolder.getRootView();
        ScreenUtil.addChildView(rl_media_container, audioView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) audioView.getLayoutParams();
        layoutParams.setMargins(dpToPx(0), dpToPx(10), dpToPx(0), dpToPx(10));//4个参数按顺序分别是左上右下
        // The audio row is 320dp wide with 10dp above and below, and shows the period title and
        // its formatted audio duration.
        layoutParams.width = dpToPx(320);
        audioView.setLayoutParams(layoutParams);
        audioHolder.tv_play_title.setText(period.getTitle());
        audioHolder.tv_play_schedule.setText(TimeFormatUtil.formatDuration(period.getAudio_duration()));
        // If this lesson is already playing in the shared player the button starts selected.
        if (isAudioPlaying()) {
            audioHolder.iv_play.setSelected(true);
        }
        // The listener is removed in releaseResources.
        registerPlayerListener();
    }

    /**
     * Sets the play button's selected state from the shared player's current state for this
     * lesson.
     */
    private void refreshAudioState() {
        if (audioHolder != null) {
            audioHolder.iv_play.setSelected(isAudioPlaying());
        }
    }

    private void onPlaybackStopped() {
        expandPlayer();
        attachScrollListener();
    }

    /**
     * Every play-state change resyncs the play button; completion also runs onPlaybackStopped.
     */
    AudioPlayListener playerListener = new AudioPlayListener() {
        @Override
        public void onProgress(long position, long duration) {

        }

        @Override
        public void onAudioChanged(AudioItem audioItem) {
            refreshAudioState();
        }

        @Override
        public void onPlayStart() {
            refreshAudioState();
        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onPlayPause() {
            refreshAudioState();
        }

        @Override
        public void onPlayStop() {
            refreshAudioState();
        }

        @Override
        public void onPlayComplete() {
            refreshAudioState();
            onPlaybackStopped();
        }
    };

    private void registerPlayerListener() {
        AudioPlayerManager.getInstance().addListener(playerListener);
    }

    private String currentMediaUrl() {
        if (period == null) {
            return null;
        }
        return period.getMediaUrl();
    }

    /**
     * 当前音频是否在播放中
     */
    private boolean isAudioPlaying() {
        // True only when the shared player's current item has this lesson's URL and is playing;
        // another lesson playing gives false.
        AudioItem audioItem = AudioPlayerManager.getInstance().getController().getCurrentItem();
        if (audioItem == null) {
            return false;
        }
        AudioPlayController.PlayStatus status = AudioPlayerManager.getInstance().getController().getPlayStatus();
        return audioItem.getUri().equals(currentMediaUrl()) && status == AudioPlayController.PlayStatus.playing;
    }

    private void setAudioPlaying(boolean doPlay) {
        // Pausing acts on whatever the shared player is playing.
        if (!doPlay) {
            AudioPlayerManager.getInstance().getController().pause();
            return;
        }
        AudioPlaylist playlist = AudioPlayerManager.getInstance().getController().getPlaylist();

        // 如果当前播放列表不包含的当前课时，则新建播放列表
        if (!isPlaylistContainingUrl()) {
            playlist = buildPlaylist();
        }
        if (playlist == null) {
            return;
        }
        // The current URL is set on the playlist before play so playback starts at this lesson.
        playlist.setCurrentPlayUrl(currentMediaUrl());
        AudioPlayerManager.getInstance().getController().play(playlist);
    }

    /**
     * 判断当前播放列表是否包含当前课时
     */
    private boolean isPlaylistContainingUrl() {
        AudioPlaylist playlist = AudioPlayerManager.getInstance().getController().getPlaylist();
        if (playlist == null) {
            return false;
        }
        return playlist.containUrl(currentMediaUrl());
    }

    /**
     * 根据当前课时生成AudioPlaylist对象
     */
    private AudioPlaylist buildPlaylist() {
        // Needs courseInfo loaded, which holds once rendering has run.
        return AudioListFactory.createFromCoursePeriod(period, courseInfo.getData());
    }

    /**
     * 用于调整多余的布局空间
     */
    private void resizeExtraArea() {
        // Gives fl_extra the height left after the status bar, ll_top and the toolbar; for example
        // 1920 - 60 - 1200 - 150 leaves 510 px. A result of 0 or less leaves fl_extra unchanged.
        int h = 0;
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        if (null != wm) {
            h = wm.getDefaultDisplay().getHeight();
        }
        Rect outRect1 = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
        int statusBarHeight = outRect1.top;
        if (statusBarHeight == 0) {
            Rect outRect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            statusBarHeight = outRect.top;
        }
        int remainHeight = h - statusBarHeight - (ll_top != null ? ll_top.getHeight() : 0) - (mToolbar != null ?
                mToolbar.getHeight() : 0);

        if (remainHeight > 0) {
            ViewGroup.LayoutParams params = fl_extra.getLayoutParams();
            params.height = remainHeight;
            fl_extra.setLayoutParams(params);
        }
    }

    /**
     * Outside image mode the press is not consumed. On API 23 and later both storage permissions
     * must be granted before saving, otherwise they are requested with code 1.
     */
    @Override
    public boolean onLongClick(View v) {
        if (!imageMode) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            int read = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
            int write = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (read == PackageManager.PERMISSION_GRANTED && write == PackageManager.PERMISSION_GRANTED) {
                saveCurrentImage();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else {
            saveCurrentImage();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 saves the image when both storage permissions are granted; code 2 opens the
        // scanner with request code 1314 once the camera is granted.
        if (requestCode == 1) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                saveCurrentImage();
            } else {
                Toast.makeText(this, "请开启存储权限后再尝试", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(mContext, CaptureActivity.class), 1314);
            } else {
                ToastUtil.showWarning("请开启拍照权限后再尝试");
            }
        }
    }

    /**
     * URLs already sent for saving in this activity; each image is saved at most once per screen
     * instance.
     */
    List<String> savedImageUrls = new ArrayList<>();

    private void saveCurrentImage() {
        // Nothing is saved before the images load or when the current page lies beyond the image
        // list.
        int current = viewPager.getCurrentItem();
        if (images == null) {
            return;
        }
        if (current > images.size() - 1) {
            return;
        }
        String url = images.get(current).getUrl();
        // The URL is recorded when the download starts, so a second long press does not start
        // another download.
        if (!savedImageUrls.contains(url)) {
            downloadImage(url);
            savedImageUrls.add(url);
        } else {
            ToastUtil.show(mContext, "");
        }
    }

    /**
     * 下载图片
     */
    private void downloadImage(String url) {
        if (url == null) {
            return;
        }
        // Integer.MIN_VALUE for both sizes asks Glide for the original image size; the bitmap is
        // passed to imageHandler as a save message.
        Glide.with(this).load(url).override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            @Override
            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                Bitmap bitmap = BitmapUtils.drawableToBitmap(resource.getCurrent());
                Message message = Message.obtain();
                message.obj = bitmap;
                message.what = msgSaveImage;
                imageHandler.sendMessage(message);
            }
        });
    }

    private void saveBitmap(Bitmap bitmap) {
        boolean b = saveBitmapToGallery(this, bitmap);
        if (b) {
            ToastUtil.show(mContext, "");
        }
    }

    /**
     * Created during activity construction on the main thread, so messages are handled there;
     * nothing runs once mContext is null.
     */
    private Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (mContext == null) {
                return;
            }
            switch (message.what) {
                case msgShowImages:
                    setupImagePager();
                    break;

                case msgSaveImage:
                    Bitmap bitmap = (Bitmap) message.obj;
                    saveBitmap(bitmap);
                    break;
            }
        }
    };

    // 首先保存图片
    public boolean saveBitmapToGallery(Context context, Bitmap bitmap) {
        String fileName;
        File file;
        // Writes a JPEG at quality 100, named from the current time in milliseconds, into a folder
        // under external storage, then inserts it into MediaStore and broadcasts a scan of the
        // folder. Returns false if the write or the insert failed.
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File appDir = new File(externalStorageDirectory, "courseapp");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        fileName = System.currentTimeMillis() + ".jpg";
        file = new File(appDir, fileName);
        FileOutputStream fos;
        boolean success = true;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            success = false;
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        }


        // Other app (gallery etc.) can see the newly added picture.
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            success = false;
        }

        // Finally we send broadcast to notify app: there is a new picture.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + appDir.getAbsolutePath()));
        context.sendBroadcast(intent);

        return success;
    }

    /**
     * 收藏
     */
    private void requestFavorite(final boolean state) {
        // Action 1 adds and 2 removes the favourite; local state, button, menu and the
        // FavoriteBean event change only on success.
        String token = LoginManager.getToken(mContext);
        int action = state ? 1 : 2;
        RetrofitFactory.defaultService().collectCoursePeriod(periodId, action, token)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean>() {
                    @Override
                    public void onNext(ObjBean result) {
                        favorited = state;
                        del_bt_2.setSelected(state);
                        ToastUtil.show(state ? "" : "");
                        supportInvalidateOptionsMenu();
                        EventBus.getDefault().post(new FavoriteBean(4));
                    }
                });
    }


    /**
     * Skipped until both course and period are loaded, since the event carries their ids and
     * titles.
     */
    private void trackEvent(String eventName) {
        if (courseInfo == null || period == null) {
            return;
        }
        StatisticsUtil.onLessonEvent(String.valueOf(classId), courseInfo.getData().getTitle(), String.valueOf(period.getId()), period.getTitle(), eventName);
    }


    /**
     * Needs only the course, so it also works before the period is loaded.
     */
    private void trackSimpleEvent(String eventName) {
        if (courseInfo == null) {
            return;
        }
        StatisticsUtil.onCourseEvent(String.valueOf(classId), courseInfo.getData().getTitle(), eventName);
    }


    /**
     * Pages are the ImageViews prebuilt in setupImagePager; instantiateItem returns the view
     * itself, which is why isViewFromObject compares identity.
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(imageViews.get(position));
            // A tap binds tv_back to leave image mode, toggles image mode, and disables that image
            // for 500 ms so a quick double tap does not toggle twice.
            imageViews.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            exitImageMode();
                            ll_head.setVisibility(View.GONE);
                            ll_bottom_pic.setVisibility(View.VISIBLE);
                            imageMode = false;
                        }
                    });
                    toggleImageMode();
                    imageViews.get(position).setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imageViews.get(position).setClickable(true);
                        }
                    }, 500);
                }
            });
            return imageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_course_detail;
    }

    /**
     * Called with the state the play button asks for: true to play, false to pause.
     */
    interface PlayToggleListener {
        void onToggle(boolean doPlay);
    }

    /**
     * Holds the inflated audio row; its views and click handler are bound by the ButterKnife
     * binding class.
     */
    class AudioHolder {
        View rootView;
        @BindView(R.id.iv_play)
        ImageView iv_play;
        @BindView(R.id.tv_play_title)
        TextView tv_play_title;
        @BindView(R.id.tv_play_schedule)
        TextView tv_play_schedule;
        PlayToggleListener listener;

        public AudioHolder(PlayToggleListener listener) {
            rootView = View.inflate(mContext, R.layout.include_sub_audio_player, null);
            ButterKnife.bind(this, rootView);
            this.listener = listener;
        }

        public View getRootView() {
            return rootView;
        }

        @OnClick
        public void onPlay() {
            // The requested state is the opposite of the button's selection; the button itself is
            // updated later by the player listener callbacks.
            boolean targetState = !iv_play.isSelected();
            if (listener != null) {
                listener.onToggle(targetState);
            }
            // Analytics are sent only when starting playback, with a distinct event for buyable
            // day-0 lessons.
            if (targetState) {
                if (courseInfo.getData().canBuy() && period.getDay() == 0) {
                    trackSimpleEvent("");
                } else {
                    trackEvent("课程-课时详情-播放（已购）");
                }
            }
        }
    }

}
