/*
 * Binds the header holder's tv_info field to its view when constructed and clears it in unbind.
 * unbind works once: a second call finds the target already null and throws IllegalStateException.
 */
package cn.zenrerix.lixin.course.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class CourseCatalogV2Adapter$HeadHolder_ViewBinding implements Unbinder {
  private CourseCatalogV2Adapter.HeadHolder target;

  public CourseCatalogV2Adapter$HeadHolder_ViewBinding(CourseCatalogV2Adapter.HeadHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no tv_info view, so the header layout must
    // contain one.
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseCatalogV2Adapter.HeadHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_info = null;
  }
}
