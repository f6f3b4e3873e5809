/*
 * The application object stores itself as a static instance. Only in the main process does it
 * start the push, sharing, download, live, API, search and crash-report libraries and bind the
 * background playback service. That binding fills the static playService and playController once
 * the service connects. The static setters and isPlayServiceDisconnected read those fields, so
 * before the connection the setters do nothing and the check reports disconnected. It also resets
 * a non-default font scale whenever resources are fetched, and installs MultiDex before onCreate
 * runs.
 */
package cn.zenrerix.lixin.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import android.os.IBinder;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;
import cn.zenrerix.lixin.common.manager.PlayNotificationManager;
import cn.zenrerix.lixin.common.media.background.PlayService;
import cn.zenrerix.lixin.common.media.background.PlaybackRecords;
import cn.zenrerix.lixin.common.media.background.control.PlaybackController;
import cn.zenrerix.lixin.common.media.background.control.PlaybackListener;
import cn.zenrerix.lixin.common.network.ApiParams;
import cn.zenrerix.lixin.download.DownloadManager;
import cn.zenrerix.lixin.live.extra.LiveKit;
import cn.zenrerix.lixin.search.manager.SearchManager;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.util.LogUtil;
import cn.magicwindow.MWConfiguration;
import cn.magicwindow.MagicWindowSDK;
import cn.magicwindow.Session;

import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

import org.litepal.LitePalApplication;
import org.wlf.filedownloader.FileDownloadConfiguration;
import org.wlf.filedownloader.FileDownloader;

public class MyApplication extends LitePalApplication {

    private static MyApplication instance;
    private static PlaybackController playController;
    private static PlayService playService;
    private ServiceConnection playServiceConnection;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.debug("MyApplication", "onCreate()");
        // This is set before the process check, so getInstance and getContext work in every
        // process.
        instance = this;
        //多进程的APP仅仅在主进程中完成初始化即可。
        if (getApplicationInfo().packageName.equals(getCurrentProcessName(this))) {
            initSdks();
        }
    }

    private void initSdks() {
        initPush();
        MobSDK.init(this);
        initDownloader();
        DownloadManager.getInstance().init(this);
        initMagicWindow();
        initPlaceholder();
        LiveKit.init(this);
        ApiParams.init(this);
        SearchManager.init(this);
        // Here restartPlayService's unbind step finds nothing bound yet, so it effectively just
        // binds.
        restartPlayService();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    public static void clearNotificationListener() {
        if (playService != null) {
            // The cast selects which setPlayInfo overload receives the null.
            playService.setPlayInfo((PlayNotificationManager.PlayInfo) null);
        }
    }

    public static void setNotificationListener(PlayNotificationManager.PlayInfo playInfo) {
        if (playService != null) {
            playService.setPlayInfo(playInfo);
        }
    }

    public String getCurrentProcessName(Context context) {
        // The process name is found by matching this pid against the running app processes.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static PlaybackController getPlayController() {
        return playController;
    }

    public static void setPlayerListener(PlaybackListener listener) {
        if (playService != null) {
            playService.setPlaybackListener(listener);
        }
    }

    //初始化声音服务
    private void bindPlayService() {
        LogUtil.debug("MyApplication", "绑定playService");
        Intent intent = new Intent(this, PlayService.class);
        playServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Only a PlayService.PlayBinder fills the static fields, and any other binder is
                // ignored.
                if (service instanceof PlayService.PlayBinder) {
                    playService = ((PlayService.PlayBinder) service).getService();
                    // The controller is stored before the two managers are notified, so their
                    // handlers can already use getPlayController.
                    playController = playService.getController();
                    AudioPlayerManager.onServiceConnected();
                    PlaybackRecords.onServiceConnected();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // BIND_AUTO_CREATE starts the service if needed, and the kept connection lets
        // unbindPlayService release it later.
        bindService(intent, playServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindPlayService() {
        if (playService != null) {
            LogUtil.debug("MyApplication", "解绑playService");
            // The service is told to stop before the connection is unbound.
            playService.stopSelf();
            playService = null;
        }
        if (playServiceConnection != null) {
            try {
                // If unbinding throws, the error is only printed, and playServiceConnection and
                // playController are reset only when it succeeds.
                unbindService(playServiceConnection);
                playServiceConnection = null;
                playController = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isPlayServiceDisconnected() {
        // This is true before the service connects and again after unbindPlayService clears
        // playService.
        return playService == null || playController == null;
    }

    public void restartPlayService() {
        unbindPlayService();
        bindPlayService();
    }

    //初始化推送服务
    private void initPush() {
        JPushInterface.setDebugMode(true);    // 设置开启日志
        JPushInterface.init(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here resets a non-default font scale before the superclass handles
        // the change.
        if (newConfig.fontScale != 1f) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    // Ignores the system font scale
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // With a system font scale of 1.3, the whole configuration is replaced by setToDefaults,
        // so text is sized at scale 1.
        if (resources.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }

    private void initMagicWindow() {
        MWConfiguration config = new MWConfiguration(this);
        config.setLogEnable(true);
        MagicWindowSDK.initSDK(config);
        Session.setAutoSession(this);
    }

    private void initDownloader() {
        FileDownloadConfiguration.Builder builder = new FileDownloadConfiguration.Builder(this);
        builder.configFileDownloadDir(getDownloadDir());
        // The downloader gets a task size of four, five retries and a 25000 ms connect timeout.
        builder.configDownloadTaskSize(4);
        builder.configRetryDownloadTimes(5);
        builder.configDebugMode(false);
        builder.configConnectTimeout(25000);// 连接超时时间(单位毫秒)
        FileDownloadConfiguration config = builder.build();
        FileDownloader.init(config);
    }

    private String getDownloadDir() {
        File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // App-specific external Downloads storage is used, or the internal files directory when
        // getExternalFilesDir returns null.
        return (externalFilesDir == null ? getFilesDir() : externalFilesDir).getAbsolutePath();
    }

    private void initPlaceholder() { }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The download manager is released before the playback service is stopped and unbound.
        DownloadManager.getInstance().release();
        unbindPlayService();
    }

    //support 64K
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, right after the base context is attached and before onCreate, lets
        // classes from secondary dex files load.
        MultiDex.install(this);
    }
}
