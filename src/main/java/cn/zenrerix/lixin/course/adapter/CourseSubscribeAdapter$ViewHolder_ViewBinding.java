/*
 * Fills and clears the seven view fields of CourseSubscribeAdapter.ViewHolder from the audio row.
 * The holder's ButterKnife.bind call constructs this binding. unbind nulls each field and refuses
 * to run twice.
 */
package cn.zenrerix.lixin.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class CourseSubscribeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseSubscribeAdapter.ViewHolder target;

  public CourseSubscribeAdapter$ViewHolder_ViewBinding(CourseSubscribeAdapter.ViewHolder target, View source) {
    this.target = target;

    // Field names differ from the view ids: cover maps to iv_cover and icon to iv_audio_play. A
    // missing or wrongly typed view throws an exception that names the field from the quoted
    // string.
    target.cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'cover'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'duration'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'description'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_audio_play, "field 'icon'", ImageView.class);
    target.download = Utils.findRequiredViewAsType(source, R.id.iv_audio_downloaded, "field 'download'", ImageView.class);
    target.playing = Utils.findRequiredViewAsType(source, R.id.tv_playing, "field 'playing'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseSubscribeAdapter.ViewHolder target = this.target;
    // Bindings can be cleared only once. target is nulled before the fields so that a repeat call
    // is caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.title = null;
    target.duration = null;
    target.description = null;
    target.icon = null;
    target.download = null;
    target.playing = null;
  }
}
