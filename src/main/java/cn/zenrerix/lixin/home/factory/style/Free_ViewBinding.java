/*
 * Connects a Free section to its inflated layout. The constructor looks up three required views,
 * stores them in the target's fields and routes taps on the play label to playFreeColumn, and
 * unbind undoes this once.
 */
package cn.zenrerix.lixin.home.factory.style;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class Free_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks the binding as already released.
   */
  private Free target;

  private View playView;

  public Free_ViewBinding(final Free target, View source) {
    this.target = target;

    target.rl_free_column = Utils.findRequiredViewAsType(source, R.id.rl_free_column, "field 'rl_free_column'", RelativeLayout.class);
    target.rv_home_free_column = Utils.findRequiredViewAsType(source, R.id.rv_home_free_column, "field 'rv_home_free_column'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the click binding, and the message names both uses so a
    // missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.tv_free_column_play, "field 'tv_free_column_play' and method 'playFreeColumn'");
    target.tv_free_column_play = Utils.castView(view, R.id.tv_free_column_play, "field 'tv_free_column_play'", TextView.class);
    // Kept so unbind can detach the listener after the target's field is nulled.
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.playFreeColumn();
      }
    });
  }

  @Override
  public void unbind() {
    Free target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rl_free_column = null;
    target.rv_home_free_column = null;
    target.tv_free_column_play = null;

    playView.setOnClickListener(null);
    playView = null;
  }
}
