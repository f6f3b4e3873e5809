/*
 * Connects a CourseCatalogueDownAdapter.MineHolder to the views of one inflated row. The
 * constructor looks up each required view by its resource id inside the row and stores it in the
 * matching holder field, and unbind later sets those same fields back to null. Each lookup goes
 * through Butter Knife's Utils, which fails with the field description string passed alongside the
 * id when that id is absent.
 */
package cn.zenrerix.lixin.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.download.view.DownloadCircleView;

public class CourseCatalogueDownAdapter$MineHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; it is set to null by unbind, which is how a second unbind call is
     * detected.
     */
    private CourseCatalogueDownAdapter.MineHolder target;

    /**
     * The row layout must already be inflated, since every id is searched for inside source. All
     * fifteen fields are required, so a layout that lacks any of them fails here rather than later
     * in the adapter.
     */
    public CourseCatalogueDownAdapter$MineHolder_ViewBinding(CourseCatalogueDownAdapter.MineHolder target, View source) {
        this.target = target;

        // The first three fields are kept as plain View because the adapter only changes their
        // margins, background or visibility.
        target.course_catalogue_view_dashed = Utils.findRequiredView(source, R.id.course_catalogue_view_dashed, "field 'course_catalogue_view_dashed'");
        target.course_catalogue_view_circle = Utils.findRequiredView(source, R.id.course_catalogue_view_circle, "field 'course_catalogue_view_circle'");
        target.course_catalogue_view_circle2 = Utils.findRequiredView(source, R.id.course_catalogue_view_circle2, "field 'course_catalogue_view_circle2'");
        target.course_catalogue_tv_title = Utils.findRequiredViewAsType(source, R.id.course_catalogue_tv_title, "field 'course_catalogue_tv_title'", TextView.class);
        target.course_catalogue_tv_content = Utils.findRequiredViewAsType(source, R.id.course_catalogue_tv_content, "field 'course_catalogue_tv_content'", TextView.class);
        target.course_catalogue_tv_time = Utils.findRequiredViewAsType(source, R.id.course_catalogue_tv_time, "field 'course_catalogue_tv_time'", TextView.class);
        target.course_catalogue_tv_down = Utils.findRequiredViewAsType(source, R.id.course_catalogue_tv_down, "field 'course_catalogue_tv_down'", TextView.class);
        target.course_catalogue_tv_label = Utils.findRequiredViewAsType(source, R.id.course_catalogue_tv_label, "field 'course_catalogue_tv_label'", ImageView.class);
        target.course_catalogue_img_type = Utils.findRequiredViewAsType(source, R.id.course_catalogue_img_type, "field 'course_catalogue_img_type'", ImageView.class);
        target.course_catalogue_img_down = Utils.findRequiredViewAsType(source, R.id.course_catalogue_img_down, "field 'course_catalogue_img_down'", ImageView.class);
        target.course_catalogue_rl_down = Utils.findRequiredViewAsType(source, R.id.course_catalogue_rl_down, "field 'course_catalogue_rl_down'", RelativeLayout.class);
        target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
        // progress is cast to the app's DownloadCircleView, whose state and percentage the adapter
        // sets.
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", DownloadCircleView.class);
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
        target.tv_download_status = Utils.findRequiredViewAsType(source, R.id.tv_download_status, "field 'tv_download_status'", TextView.class);
    }

    @Override
    public void unbind() {
        CourseCatalogueDownAdapter.MineHolder target = this.target;
        // The target is copied and the field cleared before any view is dropped, so a repeated
        // call throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference lets the row's views be collected even while the holder
        // object itself stays reachable.
        target.course_catalogue_view_dashed = null;
        target.course_catalogue_view_circle = null;
        target.course_catalogue_view_circle2 = null;
        target.course_catalogue_tv_title = null;
        target.course_catalogue_tv_content = null;
        target.course_catalogue_tv_time = null;
        target.course_catalogue_tv_down = null;
        target.course_catalogue_tv_label = null;
        target.course_catalogue_img_type = null;
        target.course_catalogue_img_down = null;
        target.course_catalogue_rl_down = null;
        target.ll_item = null;
        target.progress = null;
        target.tv_tip = null;
        target.tv_download_status = null;
    }
}
