/*
 * Binds the nine views of an audio list row into the AudiosAdapter.ViewHolder fields by resource
 * id, and clears them again on unbind. The constructor looks up every view in the row that is
 * passed in, and unbind nulls the same fields. If the layout gains or loses a view, both lists
 * must change together.
 */
package cn.zenrerix.lixin.subscription.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class AudiosAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the target while the binding is live; a null value means the bindings were already
   * cleared.
   */
  private AudiosAdapter.ViewHolder target;

  public AudiosAdapter$ViewHolder_ViewBinding(AudiosAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing from the row,
    // so a layout change surfaces when the holder is built.
    target.view = Utils.findRequiredView(source, R.id.view_divider, "field 'view'");
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'duration'", TextView.class);
    target.length = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'length'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_audio_play, "field 'icon'", ImageView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.iv_audio_file, "field 'detail'", ImageView.class);
    target.download = Utils.findRequiredViewAsType(source, R.id.iv_audio_downloaded, "field 'download'", ImageView.class);
    target.playing = Utils.findRequiredViewAsType(source, R.id.tv_playing, "field 'playing'", TextView.class);
  }

  @Override
  public void unbind() {
    AudiosAdapter.ViewHolder target = this.target;
    // A second call to unbind fails here instead of passing without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.title = null;
    target.time = null;
    target.duration = null;
    target.length = null;
    target.icon = null;
    target.detail = null;
    target.download = null;
    target.playing = null;
  }
}
