/*
 * Wires the three views of an article result row into the fields of a
 * BaseArticleSection.ItemViewHolder and clears them again later. The constructor looks up each
 * view by id in the source view and fails if a view is missing or has the wrong widget type.
 * unbind may run only once per binding.
 */
package cn.zenrerix.lixin.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

/**
 * 文章项布局
 */
public class BaseArticleSection$ItemViewHolder_ViewBinding implements Unbinder {
  private BaseArticleSection.ItemViewHolder target;

  public BaseArticleSection$ItemViewHolder_ViewBinding(BaseArticleSection.ItemViewHolder target, View source) {
    this.target = target;

    target.iv_course = Utils.findRequiredViewAsType(source, R.id.iv_course, "field 'iv_course'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_registration_number = Utils.findRequiredViewAsType(source, R.id.tv_registration_number, "field 'tv_registration_number'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseArticleSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a second unbind call hit the check above and
    // throw.
    this.target = null;

    target.iv_course = null;
    target.tv_title = null;
    target.tv_registration_number = null;
  }
}
