/*
 * Looks up each of the holder's ten row views in the inflated item view by resource id and stores
 * them in the holder's fields; unbind later sets those fields back to null. Each lookup fails with
 * a message naming the field when the id is absent or the view has another type. The constructor
 * fills the holder and unbind clears it, and unbind works only once because it nulls the target
 * reference first.
 */
package cn.zenrerix.lixin.subscription.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.widget.DownloadCircleView;

import com.github.ybq.android.spinkit.SpinKitView;

public class SubscribeDownloadAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null by unbind, which is how a second unbind call is detected.
   */
  private SubscribeDownloadAdapter.ViewHolder target;

  public SubscribeDownloadAdapter$ViewHolder_ViewBinding(SubscribeDownloadAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup throws if source has no view with that id or the view is not of the given
    // class, so the row layout must contain all ten ids.
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_downloaded = Utils.findRequiredViewAsType(source, R.id.iv_downloaded, "field 'iv_downloaded'", ImageView.class);
    target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.progress_download = Utils.findRequiredViewAsType(source, R.id.progress_download, "field 'progress_download'", DownloadCircleView.class);
    target.fl_click = Utils.findRequiredViewAsType(source, R.id.fl_click, "field 'fl_click'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", SpinKitView.class);
    target.ll_play_choose = Utils.findRequiredViewAsType(source, R.id.ll_play_choose, "field 'll_play_choose'", LinearLayout.class);
    target.tv_playing = Utils.findRequiredViewAsType(source, R.id.tv_playing, "field 'tv_playing'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscribeDownloadAdapter.ViewHolder target = this.target;
    // Dropping the reference before clearing the fields makes any later unbind fail here instead
    // of touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_play = null;
    target.tv_title = null;
    target.iv_downloaded = null;
    target.tv_size = null;
    target.iv_select = null;
    target.progress_download = null;
    target.fl_click = null;
    target.progressBar = null;
    target.ll_play_choose = null;
    target.tv_playing = null;
  }
}
