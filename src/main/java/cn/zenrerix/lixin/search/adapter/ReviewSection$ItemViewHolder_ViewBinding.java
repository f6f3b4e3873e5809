/*
 * Binds the cover image, title, speaker and watch-count views of a replay row into
 * ReviewSection.ItemViewHolder and clears them again. Each lookup fails if the id is missing from
 * the row layout or has the wrong widget type. A second unbind call throws IllegalStateException
 * because target is already null.
 */
package cn.zenrerix.lixin.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

/**
 * 回看项布局
 */
public class ReviewSection$ItemViewHolder_ViewBinding implements Unbinder {
  private ReviewSection.ItemViewHolder target;

  public ReviewSection$ItemViewHolder_ViewBinding(ReviewSection.ItemViewHolder target, View source) {
    this.target = target;

    target.iv_course = Utils.findRequiredViewAsType(source, R.id.iv_course, "field 'iv_course'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_speaker = Utils.findRequiredViewAsType(source, R.id.tv_speaker, "field 'tv_speaker'", TextView.class);
    target.tv_registration_number = Utils.findRequiredViewAsType(source, R.id.tv_registration_number, "field 'tv_registration_number'", TextView.class);
  }

  @Override
  public void unbind() {
    ReviewSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes any repeated unbind fail at the check above.
    this.target = null;

    target.iv_course = null;
    target.tv_title = null;
    target.tv_speaker = null;
    target.tv_registration_number = null;
  }
}
