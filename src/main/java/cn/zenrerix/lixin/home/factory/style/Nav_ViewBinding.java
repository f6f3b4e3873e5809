/*
 * Binds the five navigation containers of the grid layout to a Nav target's fields and clears them
 * on unbind.
 */
package cn.zenrerix.lixin.home.factory.style;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class Nav_ViewBinding implements Unbinder {
  private Nav target;

  /**
   * Every id is required, so a layout lacking one makes construction fail at that lookup, with the
   * earlier fields already assigned.
   */
  public Nav_ViewBinding(Nav target, View source) {
    this.target = target;

    target.mLLLive = Utils.findRequiredViewAsType(source, R.id.ll_live, "field 'mLLLive'", LinearLayout.class);
    target.mLLVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'mLLVideo'", LinearLayout.class);
    target.mLLMall = Utils.findRequiredViewAsType(source, R.id.ll_mall, "field 'mLLMall'", LinearLayout.class);
    target.mLLAdvice = Utils.findRequiredViewAsType(source, R.id.ll_advice, "field 'mLLAdvice'", LinearLayout.class);
    target.mLLReading = Utils.findRequiredViewAsType(source, R.id.ll_reading, "field 'mLLReading'", LinearLayout.class);
  }

  /**
   * Nulls the target reference first, so a second call throws, and the listeners set by
   * Nav.refresh stay on the views.
   */
  @Override
  public void unbind() {
    Nav target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mLLLive = null;
    target.mLLVideo = null;
    target.mLLMall = null;
    target.mLLAdvice = null;
    target.mLLReading = null;
  }
}
