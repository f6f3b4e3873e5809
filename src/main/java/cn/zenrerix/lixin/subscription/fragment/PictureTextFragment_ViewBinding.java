/*
 * Fills the six view fields of a PictureTextFragment from its root view and clears them again. The
 * constructor looks up each id under the source view. Every typed lookup throws if the id is
 * missing or the view has another type, while mRLTop accepts any view type. unbind clears the
 * stored target first and then sets each field to null, so a second call finds no target and
 * throws.
 */
package cn.zenrerix.lixin.subscription.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class PictureTextFragment_ViewBinding implements Unbinder {
  private PictureTextFragment target;

  public PictureTextFragment_ViewBinding(PictureTextFragment target, View source) {
    this.target = target;

    target.mSortImageView = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'mSortImageView'", ImageView.class);
    target.mPictureImageView = Utils.findRequiredViewAsType(source, R.id.iv_picture_list, "field 'mPictureImageView'", ImageView.class);
    target.mTextImageView = Utils.findRequiredViewAsType(source, R.id.iv_text_list, "field 'mTextImageView'", ImageView.class);
    target.mSortTextView = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'mSortTextView'", TextView.class);
    target.mUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'mUpdate'", TextView.class);
    target.mRLTop = Utils.findRequiredView(source, R.id.rl_top, "field 'mRLTop'");
  }

  @Override
  public void unbind() {
    PictureTextFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSortImageView = null;
    target.mPictureImageView = null;
    target.mTextImageView = null;
    target.mSortTextView = null;
    target.mUpdate = null;
    target.mRLTop = null;
  }
}
