/*
 * Connects PlayingFragment's view fields to the views inside a given root view through
 * ButterKnife. The constructor looks up each id and assigns the checked, cast view to the matching
 * field. unbind later nulls every one of those fields and drops the fragment reference, so it can
 * be called once only.
 */
package cn.zenrerix.lixin.subscription.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.widget.NeedleImageView;
import cn.zenrerix.lixin.ui.widget.RotateImageView;

public class PlayingFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind. Null afterwards marks the bindings as cleared.
   */
  private PlayingFragment target;

  public PlayingFragment_ViewBinding(PlayingFragment target,
      View source) {
    this.target = target;

    // Each lookup takes an id, a description for the error message, and the expected class. A
    // missing id or a view of another class throws instead of leaving the field null, so the
    // layout must contain all 22 ids.
    target.mIVAlbum = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mIVAlbum'", ImageView.class);
    // The needle is checked against the custom NeedleImageView class, not a plain ImageView, so
    // the layout must use that widget for this id.
    target.mIVNeedle = Utils.findRequiredViewAsType(source, R.id.iv_needle, "field 'mIVNeedle'", NeedleImageView.class);
    target.mIVPre = Utils.findRequiredViewAsType(source, R.id.playing_pre, "field 'mIVPre'", ImageView.class);
    target.mIVPlay = Utils.findRequiredViewAsType(source, R.id.playing_play, "field 'mIVPlay'", ImageView.class);
    target.mIVNext = Utils.findRequiredViewAsType(source, R.id.playing_next, "field 'mIVNext'", ImageView.class);
    target.mTVPlayed = Utils.findRequiredViewAsType(source, R.id.tv_duration_played, "field 'mTVPlayed'", TextView.class);
    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTVTitle'", TextView.class);
    target.mTVDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTVDuration'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.play_seek, "field 'mSeekBar'", SeekBar.class);
    // The cover must likewise be a RotateImageView.
    target.mIVCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIVCover'", RotateImageView.class);
    target.mIV15sSlower = Utils.findRequiredViewAsType(source, R.id.playing_15sslower, "field 'mIV15sSlower'", ImageView.class);
    target.mIV15sFaster = Utils.findRequiredViewAsType(source, R.id.playing_15sfaster, "field 'mIV15sFaster'", ImageView.class);
    target.rlMenuContent = Utils.findRequiredViewAsType(source, R.id.rl_menu_content, "field 'rlMenuContent'", RelativeLayout.class);
    target.rlMenuSpeed = Utils.findRequiredViewAsType(source, R.id.rl_menu_speed, "field 'rlMenuSpeed'", RelativeLayout.class);
    target.rlMenuShut = Utils.findRequiredViewAsType(source, R.id.rl_menu_shut, "field 'rlMenuShut'", RelativeLayout.class);
    target.rlMenuMode = Utils.findRequiredViewAsType(source, R.id.rl_menu_mode, "field 'rlMenuMode'", RelativeLayout.class);
    target.rlMenuList = Utils.findRequiredViewAsType(source, R.id.rl_menu_list, "field 'rlMenuList'", RelativeLayout.class);
    target.mTVPlayMode = Utils.findRequiredViewAsType(source, R.id.tv_bottom_mode, "field 'mTVPlayMode'", TextView.class);
    target.mTVTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'mTVTimes'", TextView.class);
    target.tvTimeRemaining = Utils.findRequiredViewAsType(source, R.id.tv_time_remaining, "field 'tvTimeRemaining'", TextView.class);
    target.ivPlayMode = Utils.findRequiredViewAsType(source, R.id.iv_play_mode, "field 'ivPlayMode'", ImageView.class);
    target.ivTimer = Utils.findRequiredViewAsType(source, R.id.iv_timer, "field 'ivTimer'", ImageView.class);
  }

  @Override
  public void unbind() {
    PlayingFragment target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields is what makes any later call hit the throw
    // above.
    this.target = null;

    // Releases every view reference so the fragment no longer holds views from a destroyed
    // hierarchy.
    target.mIVAlbum = null;
    target.mIVNeedle = null;
    target.mIVPre = null;
    target.mIVPlay = null;
    target.mIVNext = null;
    target.mTVPlayed = null;
    target.mTVTitle = null;
    target.mTVDuration = null;
    target.mSeekBar = null;
    target.mIVCover = null;
    target.mIV15sSlower = null;
    target.mIV15sFaster = null;
    target.rlMenuContent = null;
    target.rlMenuSpeed = null;
    target.rlMenuShut = null;
    target.rlMenuMode = null;
    target.rlMenuList = null;
    target.mTVPlayMode = null;
    target.mTVTimes = null;
    target.tvTimeRemaining = null;
    target.ivPlayMode = null;
    target.ivTimer = null;
  }
}
