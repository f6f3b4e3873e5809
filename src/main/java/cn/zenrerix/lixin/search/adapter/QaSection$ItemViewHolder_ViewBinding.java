/*
 * Binds the question text and answerer views of a Q&A row into QaSection.ItemViewHolder and clears
 * them in unbind. The lookups use the ids tv_item_content and tv_item_answerer, whose names differ
 * from the fields they fill. A second unbind call throws.
 */
package cn.zenrerix.lixin.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

/**
 * 安利项布局
 */
public class QaSection$ItemViewHolder_ViewBinding implements Unbinder {
  private QaSection.ItemViewHolder target;

  public QaSection$ItemViewHolder_ViewBinding(QaSection.ItemViewHolder target, View source) {
    this.target = target;

    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_item_content, "field 'tv_content'", TextView.class);
    target.tv_answerer = Utils.findRequiredViewAsType(source, R.id.tv_item_answerer, "field 'tv_answerer'", TextView.class);
  }

  @Override
  public void unbind() {
    QaSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;
    target.tv_answerer = null;
  }
}
