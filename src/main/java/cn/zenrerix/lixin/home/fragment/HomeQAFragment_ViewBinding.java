/*
 * Binds the QA fragment's views for ButterKnife. The constructor looks up each required view in
 * the inflated source, stores it in the fragment's fields and wires a debounced click on the sort
 * row to onSortWindow. unbind later clears those fields and that listener before handing off to
 * the base tab binding.
 */
package cn.zenrerix.lixin.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseTabFragment_ViewBinding;

public class HomeQAFragment_ViewBinding extends BaseTabFragment_ViewBinding {
  private HomeQAFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view it was attached to.
   */
  private View llSortView;

  public HomeQAFragment_ViewBinding(final HomeQAFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mQaIv = Utils.findRequiredViewAsType(source, R.id.qa_iv, "field 'mQaIv'", ImageView.class);
    target.mQaHaveNews = Utils.findRequiredViewAsType(source, R.id.qa_have_news, "field 'mQaHaveNews'", TextView.class);
    // One lookup serves both the mLLSort field and the click handler, which is why the description
    // names both.
    llSortView = Utils.findRequiredView(source, R.id.ll_sort, "field 'mLLSort' and method 'onSortWindow'");
    target.mLLSort = Utils.castView(llSortView, R.id.ll_sort, "field 'mLLSort'", LinearLayout.class);
    ((View)llSortView).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortWindow();
      }
    });
    
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.iv_search =Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.tv_search=Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeQAFragment target = this.target;
    // A second unbind on the same instance fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQaIv = null;
    target.mQaHaveNews = null;
    target.mLLSort = null;
    target.ll_search = null;
    target.iv_search = null;
    target.tv_search = null;

    ((View)llSortView).setOnClickListener(null);
    llSortView = null;

    // The base bindings are released last, after this class's own fields and listener.
    super.unbind();
  }
}
