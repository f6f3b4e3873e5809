/*
 * Binds VoiceFragment's four annotated views from the inflated layout and sends clicks on the
 * redo, voice and submit views to onVoiceAnew, onVoicePlay and onVoiceSubmit. The constructor
 * looks up each view, casts it into the fragment's field and keeps the clickable ones, so unbind
 * can remove their listeners.
 */
package cn.zenrerix.lixin.input.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

import pl.droidsonroids.gif.GifImageView;

public class VoiceFragment_ViewBinding implements Unbinder {
  private VoiceFragment target;

  private View viewAnew;

  private View viewVoice;

  private View viewSubmit;

  public VoiceFragment_ViewBinding(final VoiceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing, so the layout must
    // contain all four views.
    view = Utils.findRequiredView(source, R.id.tv_anew, "field 'tv_anew' and method 'onVoiceAnew'");
    target.tv_anew = Utils.castView(view, R.id.tv_anew, "field 'tv_anew'", TextView.class);
    viewAnew = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has handled, so a
    // quick double tap fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceAnew();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'iv_voice' and method 'onVoicePlay'");
    target.iv_voice = Utils.castView(view, R.id.iv_voice, "field 'iv_voice'", GifImageView.class);
    viewVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoicePlay();
      }
    });
    // tv_time only shows the timer, so it gets no listener and no saved reference.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onVoiceSubmit'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    VoiceFragment target = this.target;
    // A second call throws, since the first call cleared target; the fields are nulled and the
    // listeners removed, so the views no longer call into the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_anew = null;
    target.iv_voice = null;
    target.tv_time = null;
    target.tv_submit = null;

    viewAnew.setOnClickListener(null);
    viewAnew = null;
    viewVoice.setOnClickListener(null);
    viewVoice = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
