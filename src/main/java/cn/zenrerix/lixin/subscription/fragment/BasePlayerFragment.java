/*
 * Base for fragments with playback controls. It takes the shared controller from the
 * AudioPlayerManager singleton once its view exists and sends the play, previous and next button
 * clicks to that controller. onResume passes the current item to onTrackChanged so that subclasses
 * can refresh their display. Subclasses can override isInteractionBlocked to stop play/pause
 * toggling. Every controller call is skipped while player is still null, which is the case before
 * onViewCreated.
 */
package cn.zenrerix.lixin.subscription.fragment;

import android.os.Bundle;
import android.view.View;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseFragment2;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.inf.AudioItem;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayController;

public abstract class BasePlayerFragment extends BaseFragment2 {

  protected AudioPlayController player;
  /**
   * Subclasses set this from playback callbacks. togglePlayPause calls pause() when it is true and
   * play() when it is false.
   */
  protected boolean paused;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    player = AudioPlayerManager.getInstance().getController();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (player != null) {
      onTrackChanged(player.getCurrentItem());
    }
  }

  public boolean isInteractionBlocked() {
    return false;
  }

  public void onTrackChanged(AudioItem item) {
  }

  public void playNext() {
    if (player != null) {
      player.next();
    }
  }

  public void togglePlayPause() {
    if (isInteractionBlocked()) {
      return;
    }

    if (paused) {
      if (player != null) {
        player.pause();
      }
    } else {
      if (player != null) {
        player.play();
      }
    }
  }

  public void playPrevious() {
    if (player != null) {
      player.previous();
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.playing_play:// 暂停/播放
        togglePlayPause();
        break;
      case R.id.playing_pre:// 前一首
        playPrevious();
        break;
      case R.id.playing_next:// 后一首
        playNext();
        break;
      default:
        break;
    }
  }

}
