/*
 * Hosts the audio now-playing screen in a PlayingFragment and closes itself when the player is
 * idle. On creation and on state restore it asks AudioPlayerManager whether the player is idle and
 * finishes if so, also releasing background media in the onCreate case. An AudioEndEvent from the
 * event bus also finishes it. startWithKey stores its key as "LAUNCH_KEY", and onNewIntent swaps
 * in the newest intent.
 */
package cn.zenrerix.lixin.subscription.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.bus.event.AudioEndEvent;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.media.background.BackgroundMediaManager;
import cn.zenrerix.lixin.subscription.fragment.PlayingFragment;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.util.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayingActivity extends BaseActivity4 {
    protected PlayingFragment playingFragment;

    public static void start(Context context) {
        // This launches with an empty key.
        startWithKey(context, "");
    }

    public static void startWithKey(Context context, String key) {
        Intent intent = new Intent(context, PlayingActivity.class);
        intent.putExtra("LAUNCH_KEY", key);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the intent that first started the
        // activity.
        setIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration lets onAudioEnd receive events and is paired with the unregister call
        // in onDestroy.
        EventBusUtils.register(this);
        // An idle player leads to releasing background media and closing at once; isFinishing
        // keeps finish from being called twice.
        if (AudioPlayerManager.getInstance().isIdle()) {
            BackgroundMediaManager.release();
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // After recreation, the fragment manager has already restored the PlayingFragment in the
        // container, so it is reused instead of adding a second copy.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.rl_playing_container) instanceof PlayingFragment) {
            playingFragment = (PlayingFragment) getSupportFragmentManager().findFragmentById(R.id.rl_playing_container);
            return;
        }
        Bundle bundle = new Bundle();
        playingFragment = new PlayingFragment();
        playingFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even after state has been saved, though
        // such an add is not kept on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.rl_playing_container, playingFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The idle check runs again after restore, and here background media is not released.
        if (AudioPlayerManager.getInstance().isIdle()) {
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playing;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioEnd(AudioEndEvent event) {
        // The end of playback closes the screen.
        finish();
    }
}
