/*
 * Runs the launch screen. onCreate binds views, registers mLink and starts network, service and
 * fade setup, then startLoad decides the path. On a first install, the welcome guide opens after
 * one second. Otherwise home data is fetched alongside a minimum display delay, and then the
 * global config either shows a boot image with a skip button or moves straight on. The boot-config
 * exits all end in finishSplash, whose finished flag lets navigation and deep-link handling run
 * once. The requesting flag, retryCount and resumeCount let loading start again on a later resume
 * after the network was down or retries ran out.
 */
package cn.zenrerix.lixin.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.AppConstants;
import cn.zenrerix.lixin.common.MyApplication;
import cn.zenrerix.lixin.common.base.BaseActivity;
import cn.zenrerix.lixin.common.manager.ConfigManager;
import cn.zenrerix.lixin.common.manager.IndexManager;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.manager.RouteManager;
import cn.zenrerix.lixin.common.network.ApiParams;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiErrorSubscriber;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.base.error.ApiException;
import cn.zenrerix.lixin.common.network.connectivity.NetworkChecker;
import cn.zenrerix.lixin.common.route.RouteBean;
import cn.zenrerix.lixin.common.route.RouteInf;
import cn.zenrerix.lixin.model.GlobalConfigBean;
import cn.zenrerix.lixin.model.IndexDataBean;
import cn.zenrerix.lixin.util.ListUtils;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.RxHelper;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.ToastUtil;
import cn.magicwindow.MLinkAPIFactory;
import cn.magicwindow.mlink.YYBCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.Serializable;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * 启动页
 *
 * 首次启动时进入欢迎页，否则加载首页数据与启动页配置后跳转。
 */
public class SplashActivity extends BaseActivity {

    @BindView(R.id.iv_default)
    ImageView ivDefault;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    @BindView(R.id.fl_skip)
    FrameLayout fl_skip;

    /**
     * Set once startLoad gets past the network check and cleared only when index loading gives up,
     * so a later resume can start loading again. Later resumes only matter if the network was down
     * on the earlier tries or loading gave up.
     */
    boolean requesting = false;
    /**
     * Retries after a failed index load. retryCount starts at 0 and is incremented before the
     * check, so failures 1 to 3 retry, and the 4th failure in a row shows the network toast and
     * stops.
     */
    final int maxRetry = 3;

    int retryCount;
    /**
     * Counts onResume calls so that the first one, which follows onCreate's own startLoad, does
     * not load a second time.
     */
    int resumeCount;

    /**
     * Set only when the user taps the boot image. navigateNext prefers it over the intent's route,
     * and the timeout runnable skips only while it is still null.
     */
    RouteInf route;

    /**
     * Measured from the moment the boot config arrives, not from when the image is shown.
     */
    final long launchTimeout = 3 * 1000;
    /**
     * A dedicated main-looper handler, so onDestroy can remove the pending timeout without
     * touching other posted work.
     */
    final Handler launchHandler = new Handler(Looper.getMainLooper());
    final long minSplashTime = 1000;

    /**
     * Guards finishSplash so that a tap, the skip button and the timeout together still navigate
     * only once.
     */
    boolean finished = false;
    /**
     * Milliseconds. This is a fallback: initViews replaces it with the cross_fade_duration integer
     * resource.
     */
    int fadeDuration = 1000;

    /**
     * A cold observable. Each subscription blocks the thread it is subscribed on for minSplashTime
     * and then emits true. Zipping it with the index request therefore holds the splash for at
     * least one second, even when the data returns sooner.
     */
    Observable splashDelayObservable = Observable
            .create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    try {
                        Thread.sleep(minSplashTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because startLoad and its callbacks use the bound ivLoading
        // and fl_skip views.
        initViews();

        startLoad();
    }

    private void initViews() {
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        registerMLink();
        initNetwork();
        checkServiceBinding();
        readFadeDuration();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From the second resume on, for example after returning from network settings, loading is
        // attempted again. startLoad's own checks stop duplicates.
        if (++resumeCount != 1) {
            startLoad();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending timeout so it cannot call skipSplash after the activity is gone.
        launchHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startLoad() {
        // When the network check fails, requesting stays false, so a later resume can try again.
        // Once set, requesting blocks any further start until index loading gives up.
        if (!NetworkChecker.checkNetwork(this)) return;
        if (requesting) return;
        requesting = true;

        // The question price is requested before the branch, so it loads on both the welcome-guide
        // and normal paths.
        loadQuestionPrice();

        if (showWelcomeGuide()) {
            return;
        }

        loadIndexData();
    }

    private boolean showWelcomeGuide() {
        // The guide shows when the preference stored under WelcomeGuideActivity.guideVersionKey is
        // false or absent, since the default is false.
        boolean showWelcomeGuide = !PrefsUtil.getBoolean(this, WelcomeGuideActivity.guideVersionKey
                , false);
        if (showWelcomeGuide) {
            //延迟进入欢迎页
            ivLoading.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed runnable can fire after the activity has been torn down, so it
                    // bails out when mContext is gone.
                    if (mContext == null) return;
                    Intent intent = new Intent();
                    intent.setClass(mContext, WelcomeGuideActivity.class);
                    SplashActivity.this.startActivity(intent);
                    // This path bypasses finishSplash, so deep-link handling is called here
                    // directly, before finish.
                    handleDeepLink();
                    finish();
                }
            }, 1000);
            return true;
        }
        return false;
    }

    private void loadIndexData() {
        // zip emits only when both the index data and the delay have emitted. The combined Boolean
        // is ignored: any emission goes on to loadBootConfig, and only an error takes the retry
        // branch.
        RxHelper
                .wrap(
                        Observable.zip
                                (
                                        IndexManager.getIndexData(false) //首页数据
                                        , splashDelayObservable //等待最短展示时间
                                        , new Func2<IndexDataBean, Boolean, Boolean>() {
                                            @Override
                                            public Boolean call(IndexDataBean indexDataBean, Boolean aBoolean) {
                                                return indexDataBean == null;
                                            }
                                        }
                                )
                )
                .compose(bindToLifecycle())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        loadBootConfig();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Error code 1005 logs the user out, and the load is then still retried or
                        // abandoned like any other error.
                        if (throwable instanceof ApiException
                                && ((ApiException) throwable).getErrorCode() == 1005) {
                            LoginManager.logout();  //错误码1005时退出登录
                        }

                        throwable.printStackTrace();
                        // Each failure re-subscribes by calling loadIndexData again, which also
                        // waits out the minimum delay again. Giving up resets retryCount so that a
                        // later resume gets a fresh set of retries.
                        if (++retryCount > maxRetry) {
                            ToastUtil.showToast("请检查网络");
                            retryCount = 0;
                            // Clearing requesting is what allows the next onResume to start
                            // loading again.
                            requesting = false;
                        } else {
                            loadIndexData();
                        }
                    }
                });
    }

    private void loadBootConfig() {
        ConfigManager
                .loadGlobalConfigCached()
                .subscribe(new ApiSubscriber<GlobalConfigBean>() {
                    @Override
                    public void onNext(final GlobalConfigBean globalConfigBean) {

                        // 当前无启动页
                        if (globalConfigBean.getBoot() == null) {
                            skipSplash();
                            return;
                        }

                        // Only the first boot entry is used. A null result also skips straight
                        // away.
                        final GlobalConfigBean.Boot boot = ListUtils.firstItem(globalConfigBean.getBoot());

                        if (boot != null) {
                            // One animation instance is shared by the skip button and, later, the
                            // loaded image.
                            final AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
                            fadeIn.setDuration(fadeDuration);

                            //跳过按钮
                            fl_skip.setVisibility(View.VISIBLE);
                            fl_skip.startAnimation(fadeIn);
                            fl_skip.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    skipSplash();
                                }
                            });

                            //加载启动页图片
                            Glide.with(mContext).load(boot.getImage_url()).asBitmap()
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                            StatisticsUtil.trackEvent("进入启动页");  //只要能够获得启动页图片
                                            ivLoading.setImageBitmap(resource);
                                            ivLoading.startAnimation(fadeIn);
                                            ivLoading.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    route = boot;
                                                    StatisticsUtil.trackEvent("启动页", route);
                                                    finishSplash(true);
                                                }
                                            });
                                        }
                                    });
                            //倒计时3秒跳过
                            launchHandler
                                    .postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (route == null) {
                                                skipSplash();
                                            }
                                        }
                                    }, launchTimeout);
                        } else {
                            skipSplash();
                        }
                    }
                });
    }

    /**
     * On success this sets AppConstants.DEFAULT_VALUE from the config's option. If the request
     * fails, onNext is not called and the previous value stays.
     */
    private void loadQuestionPrice() {
        // 获得问答查看价格
        ConfigManager
                .loadGlobalConfigCached()
                .subscribe(new ApiErrorSubscriber<GlobalConfigBean>() {
                    @Override
                    public void onNext(GlobalConfigBean globalConfigBean) {
                        AppConstants.DEFAULT_VALUE = globalConfigBean.getOption().getQuestion_look_price();
                    }
                });
    }

    private void readFadeDuration() {
        fadeDuration = getResources().getInteger(R.integer.cross_fade_duration);
    }

    private void initNetwork() {
        ApiParams.init(this);
    }

    /**
     * 检查播放服务是否已绑定，未绑定则重新绑定
     */
    private void checkServiceBinding() {
        // This plain Handler is bound to the looper of onCreate's thread and is not removed in
        // onDestroy. After one second it restarts the play service if MyApplication reports it
        // disconnected, and logs which case applied.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                boolean isPlayServiceDisconnected = false;
                if (MyApplication.isPlayServiceDisconnected()) {
                    isPlayServiceDisconnected = true;
                    MyApplication.getInstance().restartPlayService();
                }
                String tip = isPlayServiceDisconnected ? "检查service还未绑定，需要重绑" : "检查service已经绑定，不需要重新绑定";
                LogUtil.debug(TAG, tip);
            }
        }, 1000);
    }

    /**
     * 注册魔窗 mLink，用于深度链接
     */
    private void registerMLink() {
        // A registration failure is only printed, so launch continues without mLink.
        try {
            MLinkAPIFactory.createAPI(this).registerWithAnnotation(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Navigation happens before deep-link handling, and the finished flag makes the pair run at
     * most once.
     */
    private void finishSplash(boolean fromClick) {
        if (finished) return;
        finished = true;

        navigateNext(fromClick);
        handleDeepLink();
    }

    private void skipSplash() {
        finishSplash(false);
    }

    /**
     * The route comes from the tapped boot entry, or else from the intent's "route" extra. When
     * one exists it is routed first. RouteManager.route(this, fromClick) is called in every case.
     */
    private void navigateNext(boolean fromClick) {
        RouteInf route;
        if (this.route != null) {
            route = this.route;
        } else {
            route = getRouteFromIntent();
        }
        if (route != null) {
            // 如果当前有路由需进行路由
            RouteManager.route(route);
        }
        RouteManager.route(this, fromClick);
    }

    private RouteInf getRouteFromIntent() {
        Intent intent = getIntent();
        // An extra of another Serializable type fails the cast. The exception is printed and the
        // method returns null, so navigation falls back to the plain route call.
        Serializable serializable = intent.getSerializableExtra("route");
        if (serializable != null) {
            try {
                return (RouteBean) serializable;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void handleDeepLink() {
        // When the launch intent carries a data URI, mLink routes it. Otherwise only the checkYYB
        // call runs, and its outcome is just logged.
        if (getIntent().getData() != null) {
            MLinkAPIFactory.createAPI(this).router(this, getIntent().getData());
        } else {
            MLinkAPIFactory.createAPI(this).checkYYB(this, new YYBCallback() {
                @Override
                public void onFailed(Context context) {
                    LogUtil.info(TAG, "onFailed");
                }

                @Override
                public void onSuccess() {
                    LogUtil.info(TAG, "onSuccess");
                }
            });
        }
    }
}
