/*
 * ButterKnife binding for CourseDownloadFragment. The constructor finds rv_info and rl_tip in the
 * source view and stores them in the fragment's fields, and unbind sets them back to null.
 * findRequiredViewAsType fails when a view is missing or has the wrong type.
 */
package cn.zenrerix.lixin.download.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class CourseDownloadFragment_ViewBinding implements Unbinder {
  private CourseDownloadFragment target;

  public CourseDownloadFragment_ViewBinding(CourseDownloadFragment target, View source) {
    this.target = target;

    target.rv_info = Utils.findRequiredViewAsType(source, R.id.rv_info, "field 'rv_info'", RecyclerView.class);
    target.rl_tip = Utils.findRequiredViewAsType(source, R.id.rl_tip, "field 'rl_tip'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CourseDownloadFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_info = null;
    target.rl_tip = null;
  }
}
