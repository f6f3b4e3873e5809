/*
 * Runs the top-level settings screen. It shows the cache size, opens push and account settings for
 * signed-in users, clears the cache and logs out. Cache clearing runs on a plain background thread
 * while a loading view is shown. The screen then waits for a CacheClearedEvent, delivered on the
 * main thread through EventBus, to refresh the size and hide the loading view. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, so events posted after
 * destruction do not reach it.
 */
package cn.zenrerix.lixin.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.cache.CacheClearedEvent;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.manager.CacheManager;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.media.background.BackgroundMediaManager;
import cn.zenrerix.lixin.util.AnimationUtil;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @File MineSettingActivity
 * @Info 设置的一级页面
 */
public class MineSettingActivity extends BaseActivity4 {

    @BindView(R.id.tv_cache_size)
    TextView tv_cache_size;
    @BindView(R.id.ll_load)
    LinearLayout ll_load;
    @BindView(R.id.tv_back_login)
    TextView tv_back_login;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setTitle("设置");
        // Logout visibility is decided once here and is not re-checked if the login state changes
        // while the screen stays open.
        int visibility = LoginManager.isLoggedIn(mContext) ? View.VISIBLE : View.GONE;
        tv_back_login.setVisibility(visibility);
        tv_cache_size.setText(getCacheSize());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /* -------------------- 缓存清理 -------------------- */
    private String getCacheSize() {
        String cacheSize = "";
        try {
            cacheSize = CacheManager.getTotalCacheSize(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty result, whether returned or left over after a caught exception, is shown as
        // "0MB".
        return cacheSize.equals("") ? "0MB" : cacheSize;
    }

    /**
     * 推送
     */
    @OnClick
    public void onPush() {
        // checkLogin guards the page, which opens only when it returns true.
        if (LoginManager.checkLogin(mContext)) {
            Intent intent = new Intent(mContext, PushSettingsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 账号与安全
     */
    @OnClick
    public void onBold() {
        if (LoginManager.checkLogin(mContext)) {
            Intent intent = new Intent(mContext, AccountsOrBindSetActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 清理缓存
     */
    @OnClick
    public void onCache() {
        // Clearing is skipped only when the displayed size is exactly the text "0K".
        if (tv_cache_size.getText().toString().equals("0K")) {
            ToastUtil.showMessage("当前不需要清理哦~");
            return;
        }
        AnimationUtil.fadeIn(ll_load, 300L);
        // Clearing runs off the main thread; the loading view stays up until onRefresh receives
        // CacheClearedEvent.
        new Thread() {
            @Override
            public void run() {
                CacheManager.clearAllCache(mContext);
            }
        }.start();
    }

    @OnClick
    public void onBackLogin() {
        StatisticsUtil.onEvent("设置-退出登录");

        // Logout runs only when the user confirms in the dialog.
        DialogUtil.showConfirm(this, "您确定要退出登录吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logout();
                ToastUtil.show(mContext, "已退出登录");
            }
        });
    }

    private void logout() {
        // Background media is released before the login state is cleared, and the screen closes
        // last.
        BackgroundMediaManager.release();
        LoginManager.logout();
        finish();
    }


    /**
     * MAIN mode delivers this on the UI thread whatever thread posts the event, so the view
     * updates below are allowed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(CacheClearedEvent event) {
        AnimationUtil.fadeIn(tv_cache_size, 500L);
        AnimationUtil.fadeOut(ll_load, 300L);
        // Re-reads the size after clearing so the label shows what remains.
        tv_cache_size.setText(getCacheSize());
        ToastUtil.showMessage("清理完成");
    }
}
