/*
 * Connects the three views of a feedback image cell to FeedBackImgAdapter.ImgViewHolder and
 * releases them. view_load is looked up as a plain View with no type check, while the other two
 * must be ImageViews. unbind nulls its own target first and throws on any later call, so each
 * binding is cleared once.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class FeedBackImgAdapter$ImgViewHolder_ViewBinding implements Unbinder {
    private FeedBackImgAdapter.ImgViewHolder target;

    public FeedBackImgAdapter$ImgViewHolder_ViewBinding(FeedBackImgAdapter.ImgViewHolder target, View source) {
        this.target = target;

        target.iv_portrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'iv_portrait'", ImageView.class);
        target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
        target.view_load = Utils.findRequiredView(source, R.id.view_load, "field 'view_load'");
    }

    @Override
    public void unbind() {
        FeedBackImgAdapter.ImgViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_portrait = null;
        target.iv_delete = null;
        target.view_load = null;
    }
}
