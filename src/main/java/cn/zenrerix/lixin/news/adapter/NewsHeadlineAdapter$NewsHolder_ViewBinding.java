/*
 * Copies the four views of a news row into a NewsHolder's fields by resource id, and clears them
 * again on unbind, following the ButterKnife binding pattern.
 */
package cn.zenrerix.lixin.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class NewsHeadlineAdapter$NewsHolder_ViewBinding implements Unbinder {
    private NewsHeadlineAdapter.NewsHolder target;

    public NewsHeadlineAdapter$NewsHolder_ViewBinding(NewsHeadlineAdapter.NewsHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent from the inflated layout or the view
        // has another type; the string names the field in that error.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
        target.tv_subject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tv_subject'", TextView.class);
    }

    @Override
    public void unbind() {
        NewsHeadlineAdapter.NewsHolder target = this.target;
        // A second unbind throws, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tv_description = null;
        target.iv = null;
        target.tv_subject = null;
    }
}
