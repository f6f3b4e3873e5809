/*
 * Binds the audio player row's views into an AudioHolder: it looks up the play button and two text
 * views in the inflated source view and sends debounced clicks on the play button to the holder's
 * onPlay. unbind undoes this, clearing the holder's fields and the button's click listener.
 */
package cn.zenrerix.lixin.course.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class CourseDetailActivity$AudioHolder_ViewBinding implements Unbinder {
  private CourseDetailActivity.AudioHolder target;

  private View playView;

  public CourseDetailActivity$AudioHolder_ViewBinding(final CourseDetailActivity.AudioHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onPlay'");
    target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    // Kept apart from target.iv_play so unbind can still remove the click listener after the
    // target's fields are nulled.
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPlay();
      }
    });
    target.tv_play_title = Utils.findRequiredViewAsType(source, R.id.tv_play_title, "field 'tv_play_title'", TextView.class);
    target.tv_play_schedule = Utils.findRequiredViewAsType(source, R.id.tv_play_schedule, "field 'tv_play_schedule'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseDetailActivity.AudioHolder target = this.target;
    // A second call throws, so each binding can be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_play = null;
    target.tv_play_title = null;
    target.tv_play_schedule = null;

    playView.setOnClickListener(null);
    playView = null;
  }
}
