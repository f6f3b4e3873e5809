/*
 * Binds VideoPlayFragment's three view fields from a source view and routes clicks on iv_close to
 * onClose through a debouncing listener. unbind nulls the fields and detaches that listener.
 */
package cn.zenrerix.lixin.download.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class VideoPlayFragment_ViewBinding implements Unbinder {
  private VideoPlayFragment target;

  private View closeView;

  public VideoPlayFragment_ViewBinding(final VideoPlayFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source or the view has the wrong
    // type.
    target.rl_video = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rl_video'", RelativeLayout.class);
    View closeView;
    target.iv_close = Utils.castView(closeView = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClose'"), R.id.iv_close, "field 'iv_close'", ImageView.class);
    // The close view is kept in a field so unbind can remove its click listener later.
    this.closeView = closeView;
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    target.fl_full = Utils.findRequiredViewAsType(source, R.id.fl_full, "field 'fl_full'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    VideoPlayFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rl_video = null;
    target.iv_close = null;
    target.fl_full = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
