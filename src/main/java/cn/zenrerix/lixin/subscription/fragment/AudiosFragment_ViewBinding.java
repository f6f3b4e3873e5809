/*
 * Fills the four view fields of an AudiosFragment from its root view and clears them on unbind.
 * Each typed lookup throws if its id is missing or has another type, while mRLTop accepts any
 * view. Calling unbind a second time throws, because the first call clears the target.
 */
package cn.zenrerix.lixin.subscription.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class AudiosFragment_ViewBinding implements Unbinder {
  private AudiosFragment target;

  public AudiosFragment_ViewBinding(AudiosFragment target, View source) {
    this.target = target;

    target.mIVSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'mIVSort'", ImageView.class);
    target.mTVSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'mTVSort'", TextView.class);
    target.mDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'mDownload'", TextView.class);
    target.mRLTop = Utils.findRequiredView(source, R.id.rl_top, "field 'mRLTop'");
  }

  @Override
  public void unbind() {
    AudiosFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIVSort = null;
    target.mTVSort = null;
    target.mDownload = null;
    target.mRLTop = null;
  }
}
