/*
 * Wires a SubDownloadAdapter.SubHolder to its item view: the constructor finds thirteen views
 * under source by id and assigns each to the matching holder field, and unbind nulls them all
 * again. Utils.findRequiredViewAsType throws when no view has that id or the view has another
 * type, so the row layout must contain every id listed here. The holder stays referenced in target
 * until unbind, which may run at most once.
 */
package cn.zenrerix.lixin.download.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.download.view.DownloadCircleView;
import cn.zenrerix.lixin.ui.widget.CheckBoxView;

public class SubDownloadAdapter$SubHolder_ViewBinding implements Unbinder {
  private SubDownloadAdapter.SubHolder target;

  public SubDownloadAdapter$SubHolder_ViewBinding(SubDownloadAdapter.SubHolder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.progress_download = Utils.findRequiredViewAsType(source, R.id.progress_download, "field 'progress_download'", DownloadCircleView.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
    target.ll_sub = Utils.findRequiredViewAsType(source, R.id.ll_sub, "field 'll_sub'", LinearLayout.class);
    target.tv_downloaded_size = Utils.findRequiredViewAsType(source, R.id.tv_downloaded_size, "field 'tv_downloaded_size'", TextView.class);
    target.tv_file_size = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'tv_file_size'", TextView.class);
    target.ll_now = Utils.findRequiredViewAsType(source, R.id.ll_now, "field 'll_now'", LinearLayout.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBoxView.class);
    target.iv_checkbox = Utils.findRequiredViewAsType(source, R.id.iv_checkbox, "field 'iv_checkbox'", ImageView.class);
    // The field is iv_icon but the view id is img_icon; the quoted field name is the one that
    // appears in the lookup's error message.
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'iv_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    // A second unbind finds target already null and throws, because target is cleared before any
    // field is nulled.
    SubDownloadAdapter.SubHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.progress_download = null;
    target.tv_progress = null;
    target.ll_progress = null;
    target.tv_error = null;
    target.ll_sub = null;
    target.tv_downloaded_size = null;
    target.tv_file_size = null;
    target.ll_now = null;
    target.iv_share = null;
    target.checkbox = null;
    target.iv_checkbox = null;
    target.iv_icon = null;
  }
}
