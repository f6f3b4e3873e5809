/*
 * Hosts the app's five-tab home screen: a pager that cannot be swiped, whose pages are switched by
 * a bottom radio group, plus a queue of startup prompts and an in-app APK update flow. On create
 * it loads the cached global config into globalConfig, which the prompt observables, the
 * force-update checks and the download read later. Each startup task pairs an action with a
 * Boolean observable, and the tasks are handed to HomeTaskQueue in a fixed order. The update path
 * runs from the update dialog to the storage permission, then the progress dialog, a background
 * download thread, handler messages and finally the installer intent. Destroying the activity ends
 * the whole process.
 */
package cn.zenrerix.lixin.home.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.MyApplication;
import cn.zenrerix.lixin.common.base.BaseActivity3;
import cn.zenrerix.lixin.common.base.BaseFragmentPagerAdapter;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.base.ViewProvider;
import cn.zenrerix.lixin.common.manager.ConfigManager;
import cn.zenrerix.lixin.common.manager.HomeTaskQueue;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.manager.RouteNavigator;
import cn.zenrerix.lixin.common.manager.StudyTimeTracker;
import cn.zenrerix.lixin.common.network.api.ApiConfig;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiErrorSubscriber;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.subscriber.error.ApiErrorHandler;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.common.route.RouteBean;
import cn.zenrerix.lixin.common.route.RouteInf;
import cn.zenrerix.lixin.course.fragment.CourseTabFragment;
import cn.zenrerix.lixin.event.common.AnalyticsHelper;
import cn.zenrerix.lixin.event.main.LoginEvent;
import cn.zenrerix.lixin.event.main.PopupEvent;
import cn.zenrerix.lixin.event.main.SubscribeRefreshEvent;
import cn.zenrerix.lixin.event.collect.CollectEvent;
import cn.zenrerix.lixin.event.study.StudyChangedEvent;
import cn.zenrerix.lixin.event.update.MineRefreshEvent;
import cn.zenrerix.lixin.home.fragment.EvaluationFragment;
import cn.zenrerix.lixin.home.fragment.HomeMineFragment;
import cn.zenrerix.lixin.home.fragment.HomePageFragment;
import cn.zenrerix.lixin.home.fragment.HomeQAFragment;
import cn.zenrerix.lixin.mine.activity.LoginVerifyCodeActivity;
import cn.zenrerix.lixin.mine.api.GetPersonalDataBean;
import cn.zenrerix.lixin.model.CategoryEntity;
import cn.zenrerix.lixin.model.CouponEntity;
import cn.zenrerix.lixin.model.GlobalConfigBean;
import cn.zenrerix.lixin.model.PayEvent;
import cn.zenrerix.lixin.model.SimpleBackPage;
import cn.zenrerix.lixin.study.bean.StudyApiBean;
import cn.zenrerix.lixin.study.helper.StudyDataHelper;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.ui.dialog.NewcomerRedEnvelopeDialogFragment;
import cn.zenrerix.lixin.ui.view.DimmedPopupWindow;
import cn.zenrerix.lixin.ui.view.LockedViewPager;
import cn.zenrerix.lixin.util.AppVersionUtils;
import cn.zenrerix.lixin.util.DateUtils;
import cn.zenrerix.lixin.util.DensityUtil;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.IntentHelper;
import cn.zenrerix.lixin.util.ListUtils;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.NetworkUtils;
import cn.zenrerix.lixin.util.NotificationUtil;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.util.ToastUtil;
import cn.zenrerix.lixin.util.UrlSigner;
import cn.zenrerix.lixin.util.WindowUtils;
import cn.zenrerix.lixin.zxing.android.CaptureActivity;
import cn.magicwindow.mlink.annotation.MLinkDefaultRouter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func2;
import rx.functions.Func1;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.position.OnRightPosCallback;

/**
 * Main screen activity: the pager pages and the radio buttons share the indexes 0 to 4, and most
 * state here (globalConfig, popup, route, newcomerCoupon) is filled in by observables just before
 * the matching task action reads it.
 */
@MLinkDefaultRouter
public class MainActivity extends BaseActivity3 {

    /**
     * The tab widgets are not bound by annotation; initViews looks them up in the inflated bottom
     * bar, so they stay null until it has run.
     */
    RadioButton homeTab;
    RadioButton qaTab;
    RadioButton courseTab;
    RadioButton evaluationTab;
    RadioButton mineTab;
    RadioGroup tabGroup;
    /**
     * Badge view in the tab bar whose visibility follows StudyChangedEvent.
     */
    View docView;
    /**
     * Bound by ButterKnife; initViewPager and selectTab dereference it, so binding must happen
     * before onCreate reaches them.
     */
    @BindView(R.id.viewPager)
    LockedViewPager mViewPager;
    @BindView(R.id.fl_bottom_container)
    FrameLayout mFLBottomTab;

    /**
     * Decides whether to show the enable-push prompt. The notification state is read once, when
     * the activity object is built, while the mapping runs at subscription, so globalConfig is
     * read at that later time.
     */
    Observable<Boolean> pushSettingObservable = Observable.just(NotificationUtil.isNotificationEnabled(MyApplication.getContext())).map(new Func1<Boolean, Boolean>() {
        @Override
        public Boolean call(Boolean notificationOpen) {
            // Notifications are already on, so there is nothing to prompt.
            if (notificationOpen) return false;
            // Without a loaded config the weekly or monthly policy is unknown, so the prompt is
            // skipped.
            if (globalConfig == null
                    || globalConfig.getOption() == null) return false;
            // The date saved when the prompt last ran; an empty value means it has never run, and
            // the code then falls through to true.
            String time = PrefsUtil.getString(mContext, "SP_PUSH_SETTING_TIME", "");
            // The weekly flag wins over the monthly one. For example, with a stored value of 100
            // and a today value of 108, the difference of 8 exceeds 7, so the weekly policy shows
            // the prompt, while the monthly policy would need more than 28.
            if (StringUtils.isNotEmpty(time)) {
                int timeInt = StringUtils.parseInt(time);
                int today = StringUtils.parseInt(todayString());
                GlobalConfigBean.OptionBean option;
                String show1WeekPush;
                String show1MonthPush;
                option = globalConfig.getOption();
                show1WeekPush = option.getPush_popup_weekly();
                show1MonthPush = option.getPush_popup_monthly();
                if ("1".equals(show1WeekPush)) {
                    return today - timeInt > 7;
                } else if ("1".equals(show1MonthPush)) {
                    return today - timeInt > 28;
                }
            }

            // Reached on first use, or when neither policy flag is "1" after a previous showing.
            return true;
        }
    });

    /**
     * Created only by initDialogManager, which is skipped when there is no network, so it can stay
     * null.
     */
    HomeTaskQueue startupDialogQueue;
    /**
     * Last global config seen; it is written by the cached load in onCreate and by every update
     * check, and it stays null until the first one arrives.
     */
    GlobalConfigBean globalConfig;
    /**
     * Filled in by couponObservable and read by showNewcomerRedEnvelope; an id of 0 counts as no
     * coupon.
     */
    CouponEntity newcomerCoupon;
    StudyApiBean.TutorialBean tutorial;
    /**
     * Chosen by popupObservable and consumed by showPublicityDialog.
     */
    GlobalConfigBean.Popup popup;
    /**
     * Set by hasRouteExtra from the current intent and dispatched by the route task.
     */
    RouteInf route;
    Dialog updateDialog;
    Dialog publicityDialog;
    ProgressDialog progressDialog;
    /**
     * Created in initViewPager; getContentView treats null as "not ready yet".
     */
    private HomePagerAdapter pagerAdapter;
    /**
     * Opens the home screen with no route extra.
     */
    public static void startWithRoute(Context context) {
        startWithRoute(context, null);
    }

    /**
     * The tab index is read by selectTab; 0, 1, 2 and 4 select a tab, and any other value leaves
     * the selection unchanged.
     */
    public static void startWithTab(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tab", tab);
        IntentHelper.prepareIntent(context, intent);
        context.startActivity(intent);
    }

    /**
     * A null route adds no extra, so hasRouteExtra later reports false and the route task is
     * skipped.
     */
    public static void startWithRoute(Context context, RouteInf bean) {
        Intent intent = new Intent(context, MainActivity.class);
        if (bean != null) {
            intent.putExtra("route", bean);
        }
        IntentHelper.prepareIntent(context, intent);
        context.startActivity(intent);
    }

    /**
     * Adds FLAG_CHECK_LOGIN only when asked; checkLoginFlag reads it when the intent arrives
     * through onNewIntent.
     */
    public static void startWithLoginCheck(Context context, boolean checkLogin) {
        Intent intent = new Intent(context, MainActivity.class);
        if (checkLogin)
            intent.putExtra("FLAG_CHECK_LOGIN", true);
        IntentHelper.prepareIntent(context, intent);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls, including hasRouteExtra, see
        // the new extras.
        setIntent(intent);
        selectTab(intent);
        checkLoginFlag(intent);
    }

    private void selectTab(Intent intent) {
        // Defaults to the current page, so an intent without a "tab" extra keeps the current tab.
        // Checking a radio button fires the group listener, which moves the pager through
        // onTabChecked.
        int tab = intent.getIntExtra("tab", mViewPager.getCurrentItem());
        // tab 3 is not selected from an intent
        if (tab == 0) {
            homeTab.setChecked(true);
        } else if (tab == 1) {
            qaTab.setChecked(true);
        } else if (tab == 2) {
            courseTab.setChecked(true);
        } else if (tab == 4) {
            mineTab.setChecked(true);
        }
    }

    /**
     * Runs LoginManager.checkLogin only when the flag extra is true.
     */
    private void checkLoginFlag(Intent intent) {
        if (intent.getBooleanExtra("FLAG_CHECK_LOGIN", false)) {
            LoginManager.checkLogin(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_viewpager;
    }

    /**
     * The home screen draws its own chrome, so the base toolbar is set up and then hidden.
     */
    @Override
    public void initToolBar() {
        super.initToolBar();
        hideToolbar();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Inflating with a parent attaches the tab bar to the bottom container and returns that
        // container, so the lookups below search inside it.
        View contentView = getLayoutInflater().inflate(R.layout.layout_main_tab, mFLBottomTab);
        tabGroup = (RadioGroup) contentView.findViewById(R.id.group);
        homeTab = (RadioButton) contentView.findViewById(R.id.button1);
        qaTab = (RadioButton) contentView.findViewById(R.id.button2);
        courseTab = (RadioButton) contentView.findViewById(R.id.button3);
        evaluationTab = (RadioButton) contentView.findViewById(R.id.button4);
        mineTab = (RadioButton) contentView.findViewById(R.id.button5);
        docView = contentView.findViewById(R.id.view_doc);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Event subscription starts before the pager and tasks are built, so events posted during
        // setup are received.
        registerEventBus();
        // Needs tabGroup from initViews, because it installs the checked-change listener on it.
        initViewPager();
        // globalConfig is set asynchronously here; startup observables that run before it arrives
        // see null and return false.
        ConfigManager.loadGlobalConfigCached().subscribe(new ApiErrorSubscriber<GlobalConfigBean>() {
            @Override
            public void onNext(GlobalConfigBean t) {
                updateGlobalConfig(t);
            }

            public void updateGlobalConfig(GlobalConfigBean config) {
                if (config == null)
                    return;
                globalConfig = config;
            }
        });
        // Startup prompts are queued only when a network is available.
        initStartupTasks();
        loadCategories();
        // Study-time tracking starts only for a logged-in user, while a play attempt is recorded
        // for everyone.
        if (LoginManager.isLoggedIn(this)) {
            StudyTimeTracker.start(this);
        }
        StudyTimeTracker.recordPlayAttempt();
        // Applies any "tab" extra from the launching intent once the listener from initViewPager
        // is in place.
        selectTab(getIntent());
    }

    private void initStartupTasks() {
        // Without a network no queue is created, so none of the startup prompts run in this
        // session.
        if (!NetworkUtils.isNetworkAvailable(mContext)) return;
        initDialogManager();
        addStartupTasks();
        startupDialogQueue.start();
    }

    /**
     * The tasks go to the queue in this order: update, route, newcomer envelope, guide, login
     * guide, publicity, push, privacy.
     */
    private void addStartupTasks(){
        addUpdateTask();
        addRouteTask();
        addNewcomerEnvelopeTask();
        addGuideTask();
        addLoginGuideTask();
        addPublicityTask();
        addPushTask();
        addPrivacyTask();
    }

    private void addPrivacyTask() {
        HomeTaskQueue.Task task = new HomeTaskQueue.Task();
        task.name = "";
        task.action = new Runnable() {
            @Override
            public void run() {
                DialogUtil.showPrivacyDialog(MainActivity.this);
                PrefsUtil.setPrivacyDialogShown(mContext);
            }
        };
        // Evaluated once when the task is added: true only if the privacy dialog was never shown
        // and prefs say it should be.
        task.observable = Observable.just(!PrefsUtil.isPrivacyDialogShown(MyApplication.getContext()) && PrefsUtil.shouldShowPrivacyDialog(mContext));
        startupDialogQueue.addTask(task);
    }

    private void addPushTask() {
        HomeTaskQueue.Task task = new HomeTaskQueue.Task();
        task.name = "打开推送提示";
        task.action = new Runnable() {
            @Override
            public void run() {
                DialogUtil.showPushPrompt(MainActivity.this);
                // Saves today's value so that pushSettingObservable can measure the interval since
                // the last prompt.
                PrefsUtil.putString(mContext, "SP_PUSH_SETTING_TIME", todayString());
            }
        };
        task.observable = pushSettingObservable;
        startupDialogQueue.addTask(task);
    }

    /**
     * Produces the value stored and compared for the push prompt interval; both sides are parsed
     * with StringUtils.parseInt.
     */
    private String todayString() {
        return DateUtils.formatNow("");
    }

    Observable<Boolean> tutorialObservable = RetrofitFactory.defaultService().getStudyInfo().map(new Func1<ObjBean<StudyApiBean>, Boolean>() {
        @Override
        public Boolean call(ObjBean<StudyApiBean> entityBean) {
            StudyApiBean study = entityBean.getData();
            tutorial = study.getTutorial();
            return study.isTutorialNotEmpty();
        }
    });

    /**
     * Requests a coupon when subscribed and stores it in newcomerCoupon; the result is true only
     * for a non-null coupon with a non-zero id.
     */
    Observable<Boolean> couponObservable = RetrofitFactory.defaultService()
            .obtainCoupon(1).map(new Func1<ObjBean<CouponEntity>, Boolean>() {
                @Override
                public Boolean call(ObjBean<CouponEntity> obj) {
                    newcomerCoupon = obj.getData();
                    if (newcomerCoupon != null
                            && newcomerCoupon.getId() != 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
    /**
     * Rebuilt on each call to addGuideTask.
     */
    Observable<Boolean> guideObservable;

    /**
     * Ensures the highlight layout callback adds the three highlights only once, even if layout is
     * reported again.
     */
    boolean guideShown;
    private void addGuideTask() {
        // Both inputs are captured when this method runs; the guide qualifies only if the
        // home-guide pref is still true (the default) and the user is logged in.
        guideObservable = Observable.zip(Observable.just(PrefsUtil.getBoolean(mContext, "GUIDE_HOME_KEY", true)), Observable.just(LoginManager.isLoggedIn(this)), new Func2<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean isGuide, Boolean hasLogin) {
                return isGuide && hasLogin;
            }
        });

        HomeTaskQueue.Task task = new HomeTaskQueue.Task();
        task.name = "";
        task.action = new Runnable() {
            @Override
            public void run() {
                showGuide();
            }
        };
        task.observable = guideObservable;
        startupDialogQueue.addTask(task);
    }

    /**
     * The decision comes from popupObservable, which also stores the chosen popup for
     * showPublicityDialog.
     */
    private void addPublicityTask() {
        HomeTaskQueue.Task task = new HomeTaskQueue.Task();
        task.name = "";
        task.action = new Runnable() {
            @Override
            public void run() {
                showPublicityDialog();
            }
        };
        task.observable = popupObservable;
        startupDialogQueue.addTask(task);
    }

    /**
     * Runs on each subscription: it reads globalConfig at that moment, picks one popup from the
     * config list and emits true only if that popup's unique key has not been marked as shown. It
     * always completes after a single value.
     */
    private Observable<Boolean> popupObservable = Observable.create(new Observable.OnSubscribe<Boolean>() {
        @Override
        public void call(Subscriber<? super Boolean> subscriber) {
            boolean isPopup = false;
            if (globalConfig != null
                    && globalConfig.getPopup() != null) {
                // Stored in the field even when it turns out to be already shown;
                // showPublicityDialog returns early only on null.
                popup = ListUtils.pickItem(globalConfig.getPopup());
                if (popup != null) {
                    String unique = popup.getUnique();
                    if (!PrefsUtil.isPopupShown(mContext, unique)) {
                        isPopup = true;
                    }
                }
            }
            subscriber.onNext(isPopup);
            subscriber.onCompleted();
        }
    });

    private void addLoginGuideTask() {
        // Despite its name, this is whether the login guide was already shown for the current user
        // id, read when the task is added.
        Observable<Boolean> isLogin = Observable.just(PrefsUtil.isLoginGuideShown(mContext, LoginManager.getUserId(mContext)));
        // Combines the profile overview with that flag; the guide qualifies when the server's
        // login_guide equals 1 and it has not yet been shown for this user.
        Observable<Boolean> popupLogin = Observable.zip(RetrofitFactory.defaultService().getProfileOverview(), isLogin, new Func2<ObjBean<GetPersonalDataBean>, Boolean, Boolean>() {
            @Override
            public Boolean call(ObjBean<GetPersonalDataBean> whetherPopupObjBean, Boolean isLogin) {
                return whetherPopupObjBean.getData().getLogin_guide() == 1 && !isLogin;
            }
        });
        HomeTaskQueue.Task task = new HomeTaskQueue.Task();
        task.name = "";
        task.action = new Runnable() {
            @Override
            public void run() {
                showPerfectInfoPopup();
                // Recording per user id lets another account on the same device still see the
                // guide.
                PrefsUtil.setLoginGuideShown(mContext, LoginManager.getUserId(mContext));
            }
        };
        task.observable = popupLogin;
        // Marks the task with requiresLogin, as the newcomer envelope task does.
        task.requiresLogin = true;
        startupDialogQueue.addTask(task);
    }

    /**
     * The decision comes from couponObservable, which stores the coupon that the action then
     * shows.
     */
    private void addNewcomerEnvelopeTask() {
        HomeTaskQueue.Task task = new HomeTaskQueue.Task();
        task.name = "";
        task.action = new Runnable() {
            @Override
            public void run() {
                showNewcomerRedEnvelope();
            }
        };
        task.observable = couponObservable;
        task.requiresLogin = true;
        startupDialogQueue.addTask(task);
    }

    /**
     * Uses updateObservable, built at construction with forceRefresh false, so the startup check
     * may use a cached config.
     */
    private void addUpdateTask() {
        HomeTaskQueue.Task task = new HomeTaskQueue.Task();
        task.name = "";
        task.action = new Runnable() {
            @Override
            public void run() {
                showUpdateDialog();
            }
        };
        task.observable = updateObservable;
        startupDialogQueue.addTask(task);
    }

    /**
     * Must run before any add*Task method, because they all call addTask on this queue.
     */
    private void initDialogManager() {
        startupDialogQueue = new HomeTaskQueue(this);
    }

    private void addRouteTask() {
        HomeTaskQueue.Task task = new HomeTaskQueue.Task();
        task.name = "";
        task.action = new Runnable() {
            @Override
            public void run() {
                RouteNavigator.dispatchRoute(mContext, route);
            }
        };
        // hasRouteExtra runs now and sets route as a side effect, so the action dispatches
        // whatever route was parsed when the task was added.
        task.observable = Observable.just(hasRouteExtra());
        startupDialogQueue.addTask(task);
    }

    /**
     * Resets route first, so a missing extra or an earlier value cannot leak into this check.
     */
    private boolean hasRouteExtra() {
        Serializable o = getIntent().getSerializableExtra("route");
        route = null;
        if (o != null) {
            try {
                // Boot values are taken as they are; any other Serializable is cast to RouteBean,
                // and a failing cast is caught, leaving route null.
                if (o instanceof GlobalConfigBean.Boot) {
                    route = (GlobalConfigBean.Boot) o;
                } else {
                    route = (RouteBean) o;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // True only when a usable route was parsed.
        return route != null;
    }

    /**
     * Shows a centered popup over a window dimmed to 75 % alpha; the dismiss listener restores
     * full alpha, whichever way the popup closes.
     */
    private void showPerfectInfoPopup() {
        View meRoot = View.inflate(mContext, R.layout.pop_perfect_info, null);
        final DimmedPopupWindow dimmedPopupWindow = new DimmedPopupWindow(mContext, meRoot, true);
        TextView btnGoPerf = (TextView) meRoot.findViewById(R.id.tv_go_perf);
        ImageView ivFinish = (ImageView) meRoot.findViewById(R.id.iv_finish);
        dimmedPopupWindow.showAtLocation(meRoot, Gravity.CENTER, 0, 0);
        WindowUtils.setWindowAlpha(MainActivity.this, 0.75f);
        btnGoPerf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onEvent(PopupEvent) handles "jump" by switching to the Mine tab and posting a
                // follow-up "popup" event.
                EventBus.getDefault().post(new PopupEvent("jump"));
                dimmedPopupWindow.dismiss();
            }
        });
        ivFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dimmedPopupWindow.dismiss();
            }
        });
        dimmedPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(MainActivity.this, 1.0f);
            }
        });
    }

    private void showNewcomerRedEnvelope() {
        // Guards against a coupon that was cleared or never loaded, using the same rule as
        // couponObservable.
        if (newcomerCoupon == null || newcomerCoupon.getId() == 0)
            return;
        NewcomerRedEnvelopeDialogFragment fragment = new NewcomerRedEnvelopeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("OBJ", newcomerCoupon);
        // set Fragmentclass Arguments
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "DIALOG");
    }

    /**
     * Swiping and smooth scrolling are off, so only the tab bar changes pages; an offscreen limit
     * of 4 keeps all five pages alive at once.
     */
    private void initViewPager() {
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        mViewPager.setCanScroll(false);
        mViewPager.setSmoothScroll(false);
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(pagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every page change is reported to analytics, whatever its cause.
                AnalyticsHelper.trackPageSelected();

            }
        });

        // The single path from a tab tap to a page change is this listener calling onTabChecked.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onTabChecked(checkedId);
            }
        });
    }

    /**
     * Reuses the event handler directly with a MineRefreshEvent, so it bypasses EventBus.
     */
    public void checkUpdateManually() {
        MainActivity.this.checkUpdate(new MineRefreshEvent(false));
    }

    @Override
    public View getContentView() {
        // Returns null before the adapter and pager exist. Afterwards, it returns the current
        // page's empty view if that page is a ViewProvider, and otherwise the base content view.
        if (pagerAdapter != null && mViewPager != null) {
            Fragment fragment = pagerAdapter.getFragment(mViewPager.getCurrentItem());
            if (fragment != null && fragment instanceof ViewProvider) {
                return ((ViewProvider) fragment).getEmptyView();
            }
            return super.getContentView();
        }
        return null;
    }

    /**
     * The scanner runs as request code 0, whose result is handled in onActivityResult; without
     * camera permission it asks with request code 1, and onRequestPermissionsResult opens the
     * scanner if the permission is granted.
     */
    public void openScanner() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(mContext, CaptureActivity.class);
            startActivityForResult(intent, 0);
        } else {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    public RadioGroup getTabGroup() {
        return tabGroup;
    }

    /**
     * Maps each radio id to a page index; these must stay in step with HomePagerAdapter.getItem.
     */
    public void onTabChecked(int checkedId) {
        switch (checkedId) {
            case R.id.button1:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.button2:
                mViewPager.setCurrentItem(1);
                StatisticsUtil.trackEvent("");
                break;
            case R.id.button3:
                mViewPager.setCurrentItem(2);
                StatisticsUtil.trackEvent("");
                break;
            case R.id.button4:
                mViewPager.setCurrentItem(3);
                break;
            case R.id.button5:
                mViewPager.setCurrentItem(4);
                break;
        }
        // The evaluation tab needs login, but the pager has already moved to page 3.
        // check(selectedTab) fires the listener again, which moves back. For example, from Home,
        // tapping Evaluation while logged out opens login and returns the pager to page 0.
        if (checkedId == R.id.button4) {
            if (!LoginManager.isLoggedIn()) {
                LoginVerifyCodeActivity.start(this);
                tabGroup.check(selectedTab);
                return;
            }
        }
        // Remembers the last accepted tab, so a refused evaluation tap can restore it.
        selectedTab = checkedId;
    }

    /**
     * Starts on the Home tab to match page 0.
     */
    private int selectedTab = R.id.button1;

    @Override
    public void wxPayResult(PayEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SubscribeRefreshEvent event) {
        // Each SubscribeRefreshEvent opens the subscription page.
        SimpleBackActivity.startPage(MainActivity.this, SimpleBackPage.SUBSCRIBE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PopupEvent event) {
        // Only the "jump" action is handled; the "popup" event posted here is handled by other
        // subscribers.
        if (event.getAction().equals("jump")) {
            mineTab.setChecked(true);// 跳转到「我的」Fragment
            EventBus.getDefault().post(new PopupEvent("popup"));// 通知执行二级弹窗
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // After a login the course tab is checked, which moves the pager to page 2.
        courseTab.setChecked(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StudyChangedEvent event) {
        // Also called directly from loadCategories with locally built stats.
        docView.setVisibility(event.isVisible() ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the five home pages by position; the count and the order must match onTabChecked and
     * selectTab.
     */
    private class HomePagerAdapter extends BaseFragmentPagerAdapter {

        private HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0://首页
                    fragment = new HomePageFragment();
                    Bundle b = new Bundle();
                    b.putString("MARK", "");
                    fragment.setArguments(b);
                    break;
                case 1://提问
                    fragment = new HomeQAFragment();
                    Bundle b1 = new Bundle();
                    b1.putString("MARK", "");
                    fragment.setArguments(b1);
                    break;
                case 2://课堂
                    fragment = new CourseTabFragment();
                    Bundle b2 = new Bundle();
                    b2.putString("MARK", "");
                    fragment.setArguments(b2);
                    break;
                case 3:
                    fragment = new EvaluationFragment();
                    Bundle b3 = new Bundle();
                    // The evaluation page receives a web URL built from ApiConfig.baseUrl instead
                    // of a MARK argument.
                    b3.putString("URL", ApiConfig.baseUrl + "/front/evaluation");
                    fragment.setArguments(b3);
                    break;
                case 4:
                    fragment = new HomeMineFragment();
                    Bundle b4 = new Bundle();
                    b4.putString("MARK", "");
                    fragment.setArguments(b4);
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return 5;
        }
    }

    /**
     * Consumes back key events whose repeat count is zero, which includes a normal press and its
     * release, so back does not close the update or progress dialogs that use this listener.
     */
    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so that it is not left attached to a destroyed window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        unregisterEventBus();
        exitApp();
    }

    /**
     * Study time is synced and the player is released before System.exit(0), because nothing runs
     * after the process ends.
     */
    private void exitApp() {
        StudyTimeTracker.syncStudyTime();
        AudioPlayerManager.getInstance().release();
        MyApplication.getInstance().unbindPlayService();
        System.exit(0);
    }

    /**
     * Starts at 0, so the first back press always gives the gap of more than two seconds that
     * shows the tip.
     */
    private long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For example, a press at 10000 ms shows the tip and stores 10000; a press at 11500 ms
        // gives a gap of 1500 ≤ 2000, so finish runs, and onDestroy then ends the process.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // a second back press within two seconds closes the activity
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.show(getString(R.string.quit_tip));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the scanner; its text in "codedContent" goes through
        // UrlSigner.passThrough before handling.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                content = UrlSigner.passThrough(content);
                handleScanResult(content);
            }
        } else if (requestCode == 77) {
            // This code is used to judge if permission is opened
            int permission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show("请手动开启权限后重试");
            } else {
                startDownload();
            }
        }
    }

    /**
     * Set when the user is sent to the app settings screen for storage permission; onResume clears
     * it and re-checks once on return.
     */
    private boolean pendingPermissionCheck;

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingPermissionCheck) {
            pendingPermissionCheck = false;
            resumeUpdateCheck();
        }
    }

    private void handleScanResult(final String content) {
        // Only http(s) text is acted on; URLs with "key=" are exchange codes that need a confirm
        // step, while other URLs open in the web view.
        if (!TextUtils.isEmpty(content) && content.startsWith("http")) {
            if (content.contains("key=")) {
                DialogUtil.showConfirmDialog(this, "", "您确定要兑换吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exchangeCode(content);
                    }
                });
            } else {
                WebViewActivity.start(this, content);
            }
        } else {
            ToastUtil.show("");
        }
    }

    private void exchangeCode(String url) {
        // Bound to the lifecycle provider; on success it shows a toast and posts CollectEvent(2).
        RetrofitFactory.defaultService().exchangeQrcode(url)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean>() {
                    @Override
                    public void onNext(ObjBean o) {
                        onExchangeSuccess(o);

                    }

                    public void onExchangeSuccess(ObjBean bean) {
                        ToastUtil.show(getString(R.string.qrcode_exchange_succeed));
                        EventBus.getDefault().post(new CollectEvent(2));
                    }
                });
    }


    /**
     * Request code used only for the storage permission that the update download needs.
     */
    private int updatePermissionRequestCode = 7;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == updatePermissionRequestCode) {
            // An empty result array, as from an interrupted request, is treated as a denial.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showStoragePermissionRationale();
            } else {
                startDownload();
            }
        } else if (requestCode == 1) {
            // 摄像头权限请求
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // 用户拒绝了摄像头权限，显示提示信息
                Toast.makeText(mContext, "请开启相机权限后重试", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(mContext, CaptureActivity.class);
                startActivityForResult(intent, 0);
            }
        }
    }

    private void showStoragePermissionRationale() {
        // The dialog text and whether it can be dismissed both depend on a forced update; the last
        // argument is false when the update is forced.
        String prefix = isForceUpdate() ? "本次更新为强制更新"
                : "更新需要存储权限";
        DialogUtil.showRequirementDialog(mContext,
                prefix + "，请在青禾的设置中，权限-存储，选择为允许",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtil.showLong("请打开存储权限");
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        // The settings screen result is not used; the re-check happens in onResume
                        // through pendingPermissionCheck.
                        startActivityForResult(intent, 200);
                        pendingPermissionCheck = true;
                    }
                }, !isForceUpdate());
    }

    /**
     * A missing config counts as a non-forced update; otherwise android_force equal to 1 means
     * forced.
     */
    private boolean isForceUpdate() {
        if (globalConfig == null) return false;
        return globalConfig.getApp().getAndroid_force() == 1;
    }

    private void showPublicityDialog() {
        // Returns early when popupObservable never chose a popup.
        if (popup == null) return;
        StatisticsUtil.trackEvent("");
        String unique = popup.getUnique();
        // Marked shown before the image loads, so the popup is not offered again even if loading
        // fails.
        PrefsUtil.setPopupShown(mContext, unique);
        ImageView imgPublicity;
        ImageView imgClose;
        // Copies the popup's link fields into a RouteBean, so a tap can be dispatched like any
        // other route.
        final RouteBean route = new RouteBean();
        route.setIn_app(popup.getIn_app());
        route.setImage_url(popup.getImage_url());
        route.setCategory_id(popup.getCategory_id());
        route.setLink(popup.getLink());
        route.setLink_type(popup.getLink_type());
        publicityDialog = new Dialog(mContext, R.style.PublicityDialogStyle);
        publicityDialog.setCancelable(false);
        View meRoot = View.inflate(mContext, R.layout.dialog_publicity_costom, null);
        imgPublicity = (ImageView) meRoot.findViewById(R.id.img_publicity);
        imgClose = (ImageView) meRoot.findViewById(R.id.img_close);
        if (publicityDialog.getWindow() != null) {
            android.util.DisplayMetrics metric = new android.util.DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            // Zero metrics fall back to 1080×1920. On a 1080 px wide screen the image becomes 930
            // px wide (1080 × 0.8612), and the close button gets a right margin of 74 px; a 1920
            // px height gives a top margin of 75 px.
            int screenWidth = metric.widthPixels == 0 ? 1080 : metric.widthPixels;  //屏幕宽度（像素）
            int screenHeight = metric.heightPixels == 0 ? 1920 : metric.heightPixels; //屏幕高度（像素）
            ViewGroup.LayoutParams layoutParams = imgPublicity.getLayoutParams();
            layoutParams.width = (int) (screenWidth * 0.8612f);
            ((RelativeLayout.LayoutParams) imgClose.getLayoutParams()).topMargin = (int) (screenHeight * 0.0391f);
            ((RelativeLayout.LayoutParams) imgClose.getLayoutParams()).rightMargin = (int) (screenWidth * 0.0694f);
            publicityDialog.getWindow().setWindowAnimations(R.style.AlphaChangeAnimation);
            // The window type is set before the dialog is shown.
            publicityDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        }
        // Taps on the whole layout and taps on the image both dispatch the route and dismiss the
        // dialog; only the close button dismisses without navigating.
        meRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtil.trackEvent("", route);
                cn.zenrerix.lixin.common.manager.RouteNavigator.dispatchRoute(mContext, route);
                publicityDialog.dismiss();
            }
        });
        imgPublicity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtil.trackEvent("", route);
                RouteNavigator.dispatchRoute(mContext, route);
                publicityDialog.dismiss();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publicityDialog.dismiss();
            }
        });

        // The dialog content is set and shown only after the bitmap arrives, so a failed load
        // never shows an empty dialog.
        Glide.with(this).load(popup.getImage_url()).asBitmap().into(
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        showPublicityImage(resource, glideAnimation);
                    }

                    public void showPublicityImage(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        imgPublicity.setImageBitmap(bitmap);
                        publicityDialog.setContentView(meRoot);
                        // Shows the dialog one second after the image is ready; show is wrapped
                        // because it can throw, for example if the activity's window is gone by
                        // then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    publicityDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 1000);
                    }
                });
    }

    /**
     * Subscribed to MineRefreshEvent and also called by checkUpdateManually; it forces a fresh
     * config load, unlike the startup check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkUpdate(final MineRefreshEvent event) {
        checkUpdateObservable(true)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean o) {
                        handleUpdateResult(o);
                    }

                    public void handleUpdateResult(boolean hasUpdate) {
                        if (hasUpdate) {
                            showUpdateDialog();
                        } else {
                            // Only a manual check reports "already latest"; an automatic check
                            // stays silent.
                            if (event.isManual()) {
                                ToastUtil.showLong("当前已是最新的版本");
                            }
                        }
                    }

                    @Override
                    public void putErrorCallBack(ApiErrorHandler errorCallBack) {
                        super.putErrorCallBack(errorCallBack);
                        // Network or API errors from this check are not shown to the user.
                        errorCallBack.setShowError(false);
                    }
                });
    }

    /**
     * Built during construction, before onCreate, by calling checkUpdateObservable(false).
     */
    Observable<Boolean> updateObservable = checkUpdateObservable(false);

    /**
     * Maps a loaded config to "update available", and stores any non-null config into globalConfig
     * as a side effect.
     */
    private Observable<Boolean> checkUpdateObservable(boolean forceRefresh) {
        return ConfigManager.loadGlobalConfig(forceRefresh).map(new Func1<GlobalConfigBean, Boolean>() {
            @Override
            public Boolean call(GlobalConfigBean configBean) {
                return checkAppVersion(configBean);
            }

            public Boolean checkAppVersion(GlobalConfigBean config) {
                if (config != null) {
                    globalConfig = config;
                }
                int apiVersionCode;
                try {
                    // A null config, a null app section or a non-numeric version all throw here;
                    // for example "abc" fails to parse, and the method logs the error and returns
                    // false.
                    apiVersionCode = Integer.parseInt(config.getApp().getAndroid_version());
                } catch (Exception e) {
                    LogUtil.error("version", e.getMessage());
                    return false;
                }
                // The installed app is compared with the server's android_version code.
                return AppVersionUtils.isUpdateAvailable(mContext, apiVersionCode);
            }
        });
    }

    /**
     * Message codes for handler; DOWNLOAD carries a progress refresh, DOWNLOAD_FINISH triggers the
     * install, and DOWNLOAD_NONE shows a toast.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_NONE = 4;

    private ProgressBar updateProgressBar; // 下载进度条
    private Dialog updateProgressDialog; // 更新进度对话框
    /**
     * Written by the download thread and read on the main thread by handler.
     */
    private int downloadProgress;
    /**
     * Set by the progress dialog's cancel button; the download loop checks it after each chunk.
     */
    private boolean cancelDownload = false;
    // 下载保存路径
    Uri apkUri;
    /**
     * Target file from createApkFile; installApk reads it once DOWNLOAD_FINISH arrives.
     */
    File apkFile;

    /**
     * Created while the activity is constructed, so its messages are handled on that thread; it
     * applies the download thread's progress, starts the install or shows the no-update toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == DOWNLOAD) {
                updateProgressBar.setProgress(downloadProgress);
            } else if (msg.what == DOWNLOAD_FINISH) {
                installApk();
            } else if (msg.what == DOWNLOAD_NONE) {
                ToastUtil.show(getString(R.string.soft_update_no));
            }
        }
    };

    /**
     * Downloads the APK from the config's android_url into apkFile, posting progress and
     * completion to handler; it does nothing unless external storage is mounted.
     */
    private class ApkDownloadThread extends Thread {
        @Override
        public void run() {
            try {
                String storageState = Environment.getExternalStorageState();
                if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                    URL url = new URL("" + globalConfig.getApp().getAndroid_url());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // The total byte count used as the progress denominator.
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    // The file is created after the connection opens; if creation fails, apkFile
                    // stays null, and the stream and dialog are closed without writing.
                    createApkFile();
                    if (apkFile == null) {
                        is.close();
                        updateProgressDialog.dismiss();
                        return;
                    }
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    do {
                        int numberRead = is.read(buf);
                        count += numberRead;
                        // Percentage of the content length read so far; for example, 1,024,000 of
                        // 2,048,000 bytes gives 50.
                        downloadProgress = (int) (((float) count / length) * 100);
                        /* 更新进度 */
                        handler.sendEmptyMessage(DOWNLOAD);
                        // A read of zero or fewer bytes marks the end of the stream; the install
                        // message is sent and the loop ends without writing.
                        if (numberRead <= 0) {
                            /* 下载完成通知安装 */
                            handler.sendEmptyMessage(DOWNLOAD_FINISH);

                            break;
                        }
                        // Only the bytes actually read are written, because the buffer can be
                        // partly filled.
                        fos.write(buf, 0, numberRead);
                    } while (!cancelDownload);// 点击取消就停止下载
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The progress dialog is closed when the thread ends, whether it finished, was
            // canceled or hit an IO error.
            updateProgressDialog.dismiss();
        }
    }

    /**
     * Creates a uniquely named temp ".apk" file in the public Pictures directory (creating the
     * directory if needed) and derives its FileProvider URI.
     */
    private void createApkFile() {
        String timeStamp = new SimpleDateFormat("").format(new Date());
        File storageDir;
        try {
            storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String path = storageDir.getAbsolutePath();
            File f = new File(path);
            f.mkdirs();
            apkFile = File.createTempFile("APK_" + timeStamp,
                    ".apk", f);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure apkFile keeps its previous value, and apkUri is not updated.
            return;
        }
        apkUri = FileProvider.getUriForFile(mContext, "cn.zenrerix.lixin.FileProvider", apkFile);
    }

    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From Android N a file URI cannot be shared with the installer, so a FileProvider content
        // URI with a read grant is used; older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, "cn.zenrerix.lixin.FileProvider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, apkUri);
        // Needed because the installer is started as a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Does nothing without a config, because the download URL and the force flag come from it.
     */
    private void startDownload() {
        if (globalConfig == null)
            return;
        // Reset so that a previous cancel does not stop the new download right away.
        cancelDownload = false;
        AlertDialog.Builder updateDialog = new AlertDialog.Builder(mContext);
        updateDialog.setTitle(R.string.soft_updating);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_progress,
                null);
        updateProgressBar = (ProgressBar) view.findViewById(R.id.update_progress);
        updateDialog.setView(view);
        // A forced update offers no cancel button, so the download cannot be abandoned from this
        // dialog.
        if (globalConfig.getApp()
                .getAndroid_force() != 1) {
            updateDialog.setNegativeButton(R.string.soft_update_cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                            cancelDownload = true;
                        }
                    });
        }
        updateProgressDialog = updateDialog.create();
        // Back is blocked and outside touches are ignored, so the dialog closes only through
        // cancel or when the thread finishes.
        updateProgressDialog.setOnKeyListener(keyListener);
        updateProgressDialog.setCanceledOnTouchOutside(false);
        updateProgressDialog.show();
        // The thread starts only after the dialog and progress bar exist, because it uses both.
        startDownloadThread();
    }

    private void startDownloadThread() {
        new ApkDownloadThread().start();
    }

    /**
     * Shows the update prompt from globalConfig's app section; with no config it does nothing.
     */
    private void showUpdateDialog() {
        if (globalConfig == null)
            return;
        final GlobalConfigBean.AppBean app = globalConfig.getApp();
        // Cancels any dialog that is still open, so repeated checks never stack two update
        // prompts.
        if (updateDialog != null) {
            updateDialog.cancel();
            updateDialog = null;
        }
        updateDialog = new Dialog(mContext, R.style.MineDialogStyleUpdate);
        View root = View.inflate(mContext, R.layout.dialog_update, null);
        ImageView updateCloseView = (ImageView) root.findViewById(R.id.iv_update_close);
        TextView updateTextView = (TextView) root.findViewById(R.id.tv_update);
        TextView updateContentTextView = (TextView) root.findViewById(R.id.tv_content_info);
        TextView updateBtnView = (TextView) root.findViewById(R.id.tv_update_btn);
        //新版本
        TextView tvVersion = (TextView) root.findViewById(R.id.tv_version);
        tvVersion.getPaint().setFakeBoldText(true); // Android 粗体效果
        tvVersion.setText(app.getAndroid_version_name() + "");
        updateContentTextView.setText(app.getAndroid_release());
        // A forced update hides the close button, so the only way out is to update.
        if (app.getAndroid_force() == 1) {
            updateCloseView.setVisibility(View.GONE);
        }
        updateTextView.getPaint().setFakeBoldText(true); // Android 粗体效果
        String test = app.getAndroid_release();
        // Empty release notes fall back to a generic "update detected" message.
        if (!TextUtils.isEmpty(test)) {
            String tmp = test.replace("", "\n");
            updateContentTextView.setText(tmp);
        } else {
            updateContentTextView.setText("检测到更新！");
        }
        updateCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });
        updateBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a forced update the dialog stays open when there is no connection, so the
                // user can retry.
                if (app.getAndroid_force() == 1) {
                    if (!NetworkUtils.isConnected(mContext)) {
                        ToastUtil.showLong("当前网络不可用，请检查网络后更新");
                        return;
                    }
                }
                // From API 23 storage access is a runtime permission; if it is not granted yet,
                // the download waits for onRequestPermissionsResult with
                // updatePermissionRequestCode.
                if (Build.VERSION.SDK_INT >= 23) {
                    // 先请求权限。
                    // 判断是否拥有权限
                    int permission = ActivityCompat.checkSelfPermission(mContext,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission == PackageManager.PERMISSION_GRANTED) {
                        startDownload();

                    } else {
                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                updatePermissionRequestCode);
                    }
                } else {
                    startDownload();
                }
                // Dismissed in every path that gets past the network check, including while the
                // permission request is pending.
                updateDialog.dismiss();


            }
        });
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setOnKeyListener(keyListener);
        updateDialog.setContentView(root);
        updateDialog.show();

    }

    /**
     * Runs on return from the settings screen: it starts the download if storage is now granted,
     * and otherwise shows a toast and shows the rationale again only for a forced update.
     */
    private void resumeUpdateCheck() {
        int permission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showLong("存储权限已同意，开始更新");
            startDownload();
        } else {
            ToastUtil.showLong("未开启存储权限，请开启后重试");
            if (isForceUpdate()) {
                showStoragePermissionRationale();
            }
        }
    }

    /**
     * Shows the three-step home guide only while the Home page is current and its fragment reports
     * VISIBLE, and clears the pref so it is not queued again.
     */
    public void showGuide() {
        if (mViewPager == null || mViewPager.getCurrentItem() != 0)
            return;

        final HomePageFragment fragment = (HomePageFragment) pagerAdapter.getFragment(0);
        if (fragment == null || fragment.dispatchVisibility() != View.VISIBLE) {
            return;
        }
        // Cleared before the overlay appears, so the guide is treated as seen even if it is closed
        // early.
        PrefsUtil.putBoolean(mContext, "GUIDE_HOME_KEY", false);
        highlightHelper = new HighLight(this)
                .anchor(getWindow().getDecorView())
                .autoRemove(false)
                .enableNext()
                .setOnLayoutCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        // Layout can be reported more than once; guideShown makes sure the
                        // highlights are added and shown a single time.
                        if (!guideShown) {
                            guideShown = true;
                            highlightHelper.addHighLight(R.id.iv_present, R.layout.guide_main_sign
                                    , new OnRightPosCallback(-DensityUtil.dp2px(mContext, 10)
                                            , -DensityUtil.dp2px(mContext, 10))
                                    , new zhy.com.highlight.shape.OvalLightShape(0, 0, 0, 8))
                                    .addHighLight(R.id.iv_reading, R.layout.guide_main_reading
                                            , new zhy.com.highlight.position.OnBottomPosCallback(-DensityUtil.dp2px(mContext, 25)
                                                    , -DensityUtil.dp2px(mContext, 35))
                                            , new zhy.com.highlight.shape.OvalLightShape(0, 0, 0, 5))
                                    .addHighLight(R.id.button4, R.layout.guide_main_learn
                                            , new zhy.com.highlight.position.OnLeftPosCallback(-DensityUtil.dp2px(mContext, 120)
                                                    , -DensityUtil.dp2px(mContext, 10))
                                            , new zhy.com.highlight.shape.OvalLightShape(0, 0, 0, -40));
                            highlightHelper.show();
                        }
                    }
                }).setClickCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        // Each tap scrolls the home page to the top and advances while steps
                        // remain; after the last step the tap removes the overlay.
                        if (highlightHelper.isShowing() && highlightHelper.isNext()) {
                            fragment.scrollToY(0);
                            highlightHelper.next();
                        } else {
                            highlightHelper.remove();
                        }
                    }
                });
    }

    /**
     * Holds the overlay for the callbacks that add, advance and remove its highlights.
     */
    HighLight highlightHelper;

    /**
     * Only for logged-in users: it fetches subscriptions and feeds the category stats straight
     * into onEvent(StudyChangedEvent) to update the badge view.
     */
    public void loadCategories() {
        if (!LoginManager.isLoggedIn(mContext)) return;
        RetrofitFactory.defaultService().getMySubscriptions(9)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean<BaseListBeanImp<CategoryEntity>>>() {
                    @Override
                    public void onNext(ObjBean<BaseListBeanImp<CategoryEntity>> o) {
                        handleCategories(o);
                    }

                    public void handleCategories(ObjBean<BaseListBeanImp<CategoryEntity>> bean) {
                        // 成功直接发布
                        List<CategoryEntity> list = bean.getData().getList();
                        // Calls the handler directly, without EventBus, so only this activity gets
                        // the update.
                        MainActivity.this.onEvent(new StudyChangedEvent(StudyDataHelper.buildCategoryStats(list)));

                    }

                    @Override
                    public void putErrorCallBack(ApiErrorHandler errorCallBack) {
                        super.putErrorCallBack(errorCallBack);
                        // A failed load shows no error, and the badge keeps its current state.
                        errorCallBack.setShowError(false);
                    }

                    @Override
                    public void onError() {
                        super.onError();
                    }
                });
    }



}
