/*
 * Binds the image view of one image-grid row holder to its view in the inflated row, and later
 * clears that field again. The constructor looks the view up by id and type. unbind nulls both the
 * field and the target.
 */
package cn.zenrerix.lixin.QA.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class QAImageAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private QAImageAdapter.ItemViewHolder target;

  public QAImageAdapter$ItemViewHolder_ViewBinding(QAImageAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.iv_item = Utils.findRequiredViewAsType(source, R.id.iv_item, "field 'iv_item'", ImageView.class);
  }

  @Override
  public void unbind() {
    QAImageAdapter.ItemViewHolder target = this.target;
    // A null target means unbind has already run, so a second call throws instead of clearing
    // twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.iv_item = null;
  }
}
