/*
 * Binds the study fragment's edit label and routes debounced clicks on it to onDeleteClick. unbind
 * clears the field and the listener, then releases the base tab bindings.
 */
package cn.zenrerix.lixin.home.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseTabFragment_ViewBinding;

public class HomeStudyFragment_ViewBinding extends BaseTabFragment_ViewBinding {
  private HomeStudyFragment target;

  private View tvDeleteView;

  public HomeStudyFragment_ViewBinding(final HomeStudyFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onDeleteClick'");
    target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    // Held separately so unbind can still remove the listener after the target's field has been
    // cleared.
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
  }

  @Override
  public void unbind() {
    HomeStudyFragment target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_delete = null;

    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;

    super.unbind();
  }
}
