/*
 * Floating mini player shown during audio or column playback, built on BasePlayerFragment. While
 * resumed, it listens to the shared player and mirrors its callbacks into the play icon, the close
 * button, the loading spinner and the circular progress. onTrackChanged fills in title,
 * description and progress from the current item and the controller's status. Tapping the
 * container opens PlayingActivity, and the close icon stops background playback. A loading flag
 * and a repeating 3-second main-thread check hide the spinner once the player leaves the preparing
 * state.
 */
package cn.zenrerix.lixin.subscription.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.media.background.BackgroundPlayback;
import cn.zenrerix.lixin.subscription.activity.PlayingActivity;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.inf.AudioItem;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayController;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayListener;
import cn.zenrerix.lixin.ui.widget.HoloCircularProgressBar;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.TimeUtil;

/**
 * 音频/专栏播放时 悬浮窗口
 */

public class QuickControlsFragment extends BasePlayerFragment {
  /**
   * These BindView fields are filled by the matching view binding; the null checks below cover the
   * time before binding or after unbind.
   */
  @BindView(R.id.iv_close)
  protected ImageView mIVClose;

  @BindView(R.id.playing_play)
  protected ImageView mIVPlay;

  @BindView(R.id.tv_title)
  protected TextView mTVTitle;

  @BindView(R.id.tv_duration)
  protected TextView mTVDuration;

  @BindView(R.id.tv_description)
  protected TextView mTVDescription;

  @BindView(R.id.pb_loading)
  protected ProgressBar mPBLoading;

  /**
   * Found by id in onViewCreated rather than bound, so it stays null if the layout has no
   * progressbar view.
   */
  protected HoloCircularProgressBar progressBar;
  protected RelativeLayout container;

  public static QuickControlsFragment newInstance() {
    return new QuickControlsFragment();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    progressBar = (HoloCircularProgressBar) view.findViewById(R.id.progressbar);
    container = view.findViewById(R.id.rl_container);

    if (container != null) {
      container.setOnClickListener(this);
    }
    if (mIVPlay != null) {
      mIVPlay.setOnClickListener(this);
    }
    if (mIVClose != null) {
      mIVClose.setOnClickListener(this);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The listener is added on resume and removed on pause, so callbacks only update the UI while
    // the fragment is visible.
    AudioPlayerManager.getInstance().addListener(playerListener);
  }

  @Override
  public void onPause() {
    super.onPause();
    AudioPlayerManager.getInstance().removeListener(playerListener);
  }

  private AudioPlayListener playerListener = new AudioPlayListener() {
    @Override
    public void onAudioChanged(AudioItem o) {
      onTrackChanged(o);
    }
  
    @Override
    public void onProgress(long position, long duration) {
      updateProgress(position, duration);
    }
  
    @Override
    public void onPlayStart() {
      // In this class paused becomes true when playback starts. togglePlayPause therefore calls
      // pause() on the next tap.
      paused = true;
      if (mIVPlay != null) {
        mIVPlay.setImageResource(R.drawable.ic_play_play);
      }
      setLoading(false);
      // Unlike the other updates, this has no null check on mIVClose.
      hideCloseButton();
    }
  
    @Override
    public void onPlayPause() {
      paused = false;
      if (mIVPlay != null) {
        mIVPlay.setImageResource(R.drawable.ic_play_pause);
      }
      showCloseButton();
    }
    
    @Override
    public void onPrepared() {
      // Shows the spinner in place of the play button and starts the delayed check below.
      setLoading(true);
    }
  
    @Override
    public void onPlayStop() {
      paused = false;
      if (mIVPlay != null) {
        mIVPlay.setImageResource(R.drawable.ic_play_pause);
      }
    }
    
    @Override
    public void onPlayError() {
    
    }
  };

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_quick_controls;
  }

  @Override
  public void onTrackChanged(AudioItem item) {
    if (item == null)
      return;

    // player is assigned in onViewCreated, before onResume adds the listener or calls this method,
    // so it is set on both call paths.
    AudioPlayController.PlayStatus status = player.getPlayStatus();
    // paused is true exactly when the status is playing, matching the meaning set by onPlayStart.
    paused = status == AudioPlayController.PlayStatus.playing;

    if (mIVPlay != null) {
      mIVPlay.setImageResource(paused ? R.drawable.ic_play_play : R.drawable.ic_play_pause);
    }

    if (mIVClose != null) {
      mIVClose.setVisibility(paused ? View.GONE : View.VISIBLE);
    }

    if (mTVTitle != null) {
      mTVTitle.setText(item.getTitle());
    }

    if (mTVDescription != null) {
      // The subtitle is shown after a " - " prefix; for example "Intro" displays as " - Intro".
      mTVDescription.setText(new StringBuilder(" - ").append(item.getSubTitle()));
    }

    updateProgress(player.getPosition(), player.getDuration());
  }

  public void updateProgress(long position, long duration) {
    if (mTVDuration != null) {
      mTVDuration.setText(TimeUtil.formatDuration(duration));
    }

    if (progressBar != null) {
      // For example, position 30000 and duration 120000 give 0.25. A duration of zero or below
      // shows 0 instead of dividing.
      progressBar.setProgress(duration > 0 ? (float) position / (float) duration : 0f);
    }
  }

  @Override
  public void onClick(View view) {
    // The base class handles play, previous and next; this switch adds only the container and
    // close ids.
    super.onClick(view);

    switch (view.getId()) {
      case R.id.rl_container:
        PlayingActivity.start(getActivity());
        break;
      case R.id.iv_close:
        BackgroundPlayback.stop();
        break;
      default:
        break;
    }
  }

  private void showCloseButton() {
    mIVClose.setVisibility(View.VISIBLE);
  }

  private void hideCloseButton() {
    mIVClose.setVisibility(View.GONE);
  }

  /**
   * Read by the delayed check to decide whether it is still needed.
   */
  boolean loading;

  private void setLoading(boolean loading) {
    // If either view is missing, neither the flag nor the visibility changes, and no check is
    // scheduled.
    if (mPBLoading == null || mIVPlay == null) return;

    this.loading = loading;
    mPBLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
    mIVPlay.setVisibility(loading ? View.GONE : View.VISIBLE);

    /**
     * 使用 handler的 postDelayed 解决有时候 prepare未关闭 加载圈不停的问题
     */
    if (loading) {
      scheduleLoadingCheck();
    }

  }

  /**
   * 使用 handler的 postDelayed 解决有时候 prepare未关闭 加载圈不停的问题
   */
  private void scheduleLoadingCheck() {
    // Each setLoading(true) starts its own chain, which repeats every 3000 ms on the main thread
    // until loading is false or the status is no longer preparing.
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        if (!loading) {
          return;
        }

        // 仍在加载中：已不在 prepare 状态则关闭加载圈，否则再次调度检查
        if (player != null && player.getPlayStatus() != AudioPlayController.PlayStatus.preparing) {
          LogUtil.debug("发现没有关闭prepare，手动关闭prepare状态");
          setLoading(false);
        } else {
          // This branch also runs when player is null, so the check keeps repeating while loading
          // stays true.
          scheduleLoadingCheck();
        }
      }
    }, 3000);
  }
}
