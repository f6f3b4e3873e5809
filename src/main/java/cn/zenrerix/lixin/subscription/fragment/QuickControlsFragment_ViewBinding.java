/*
 * Connects QuickControlsFragment's six BindView fields to the views under a root view through
 * ButterKnife, and nulls them again in unbind. unbind can be called once only; after that the
 * cleared target makes it throw.
 */
package cn.zenrerix.lixin.subscription.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class QuickControlsFragment_ViewBinding implements Unbinder {
  private QuickControlsFragment target;

  public QuickControlsFragment_ViewBinding(QuickControlsFragment target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, so the layout must contain all six
    // ids.
    target.mIVClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIVClose'", ImageView.class);
    target.mIVPlay = Utils.findRequiredViewAsType(source, R.id.playing_play, "field 'mIVPlay'", ImageView.class);
    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTVTitle'", TextView.class);
    target.mTVDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTVDuration'", TextView.class);
    target.mTVDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTVDescription'", TextView.class);
    target.mPBLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPBLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    QuickControlsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the IllegalStateException above.
    this.target = null;

    target.mIVClose = null;
    target.mIVPlay = null;
    target.mTVTitle = null;
    target.mTVDuration = null;
    target.mTVDescription = null;
    target.mPBLoading = null;
  }
}
