/*
 * Connects LiveActionFragment's three view fields to the inflated layout and routes clap clicks to
 * onHandClap through a debouncing click listener. unbind reverses all of this and may be called
 * only once.
 */
package cn.zenrerix.lixin.live.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class LiveActionFragment_ViewBinding implements Unbinder {
  private LiveActionFragment target;

  /**
   * Kept so that unbind can remove the click listener from the clap button.
   */
  private View clapView;

  public LiveActionFragment_ViewBinding(final LiveActionFragment fragment, View source) {
    this.target = fragment;

    View view;
    // findRequiredView fails with the given description when the id is absent, so all three views
    // must exist in the layout.
    view = Utils.findRequiredView(source, R.id.button_clap, "field 'mButtonClap' and method 'onHandClap'");
    fragment.mButtonClap = Utils.castView(view, R.id.button_clap, "field 'mButtonClap'", Button.class);
    clapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onHandClap(v);
        
      }
    });
    fragment.mFLInputBar = Utils.findRequiredViewAsType(source, R.id.fl_input_bar, "field 'mFLInputBar'", FrameLayout.class);
    fragment.mRLContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRLContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LiveActionFragment fragment = this.target;
    // A second unbind throws, because the first call clears target.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    fragment.mButtonClap = null;
    fragment.mFLInputBar = null;
    fragment.mRLContent = null;

    clapView.setOnClickListener(null);
    clapView = null;
  }
}
