/*
 * Wires a SubDownloadAdapter.CategoryHolder to its item view: the constructor looks up the title,
 * downloaded-size and file-size TextViews under source by id and assigns them to the holder's
 * fields, and unbind nulls those fields again.
 */
package cn.zenrerix.lixin.download.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class SubDownloadAdapter$CategoryHolder_ViewBinding implements Unbinder {
  private SubDownloadAdapter.CategoryHolder target;

  public SubDownloadAdapter$CategoryHolder_ViewBinding(SubDownloadAdapter.CategoryHolder target, View source) {
    this.target = target;

    target.tv_downloaded_size = Utils.findRequiredViewAsType(source, R.id.tv_downloaded_size, "field 'tv_downloaded_size'", TextView.class);
    target.tv_file_size = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'tv_file_size'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  /**
   * unbind can run once: target is cleared before the fields, so a second call finds it null and
   * throws IllegalStateException.
   */
  @Override
  public void unbind() {
    SubDownloadAdapter.CategoryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_downloaded_size = null;
    target.tv_file_size = null;
    target.tv_title = null;
  }
}
