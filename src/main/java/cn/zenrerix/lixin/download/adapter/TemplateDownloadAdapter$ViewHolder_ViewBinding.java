/*
 * Binds and releases the row views of the template download list's ViewHolder. The constructor
 * looks up each view in the inflated row by resource id and assigns it to the holder's fields.
 * unbind() nulls those fields so the holder stops referencing the views. An instance can be
 * unbound once, and a second call throws.
 */
package cn.zenrerix.lixin.download.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.download.view.DownloadCircleView;
import cn.zenrerix.lixin.ui.widget.CheckBoxView;

public class TemplateDownloadAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TemplateDownloadAdapter.ViewHolder target;

    /**
     * findRequiredViewAsType throws when the id is missing from source or the view has another
     * type; the string argument names the field in that error message.
     */
    public TemplateDownloadAdapter$ViewHolder_ViewBinding(TemplateDownloadAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.progress_download = Utils.findRequiredViewAsType(source, R.id.progress_download, "field 'progress_download'", DownloadCircleView.class);
        target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
        target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
        target.iv_checkbox = Utils.findRequiredViewAsType(source, R.id.iv_checkbox, "field 'iv_checkbox'", ImageView.class);
        target.iv_mail = Utils.findRequiredViewAsType(source, R.id.iv_mail, "field 'iv_mail'", ImageView.class);
        target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
        target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
        target.ll_more = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'll_more'", LinearLayout.class);
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBoxView.class);
        // The rl_content field is filled from the ll_content id, matching the holder's @BindView,
        // so the layout must give that id to a RelativeLayout.
        target.rl_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'rl_content'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        TemplateDownloadAdapter.ViewHolder target = this.target;
        // Clearing target before nulling the fields makes any repeated unbind() stop at this check
        // instead of writing into a released holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.progress_download = null;
        target.tv_size = null;
        target.tv_progress = null;
        target.iv_checkbox = null;
        target.iv_mail = null;
        target.iv_share = null;
        target.ll_progress = null;
        target.ll_more = null;
        target.checkbox = null;
        target.rl_content = null;
    }
}
