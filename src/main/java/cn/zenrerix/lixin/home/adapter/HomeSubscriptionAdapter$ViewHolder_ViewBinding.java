/*
 * Connects a HomeSubscriptionAdapter.ViewHolder to its item layout by looking up each view by id
 * when the holder is bound, and lets unbind release those references once.
 */
package cn.zenrerix.lixin.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class HomeSubscriptionAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; unbind sets this to null, and that null is how a repeated unbind is
     * detected.
     */
    private HomeSubscriptionAdapter.ViewHolder target;

    /**
     * ButterKnife.bind reaches this constructor by the holder's binary class name plus
     * "_ViewBinding", so the name must stay in step with the nested ViewHolder class.
     */
    public HomeSubscriptionAdapter$ViewHolder_ViewBinding(HomeSubscriptionAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if source has no view with that id or the view is not of the given
        // class; the quoted text only names the field in that error message.
        target.iv_subscription = Utils.findRequiredViewAsType(source, R.id.iv_subscription, "field 'iv_subscription'", ImageView.class);
        target.tv_subscription_title = Utils.findRequiredViewAsType(source, R.id.tv_subscription_title, "field 'tv_subscription_title'", TextView.class);
        target.tv_subscription_description = Utils.findRequiredViewAsType(source, R.id.tv_subscription_description, "field 'tv_subscription_description'", TextView.class);
        target.tv_subscription_content = Utils.findRequiredViewAsType(source, R.id.tv_subscription_content, "field 'tv_subscription_content'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_origin_price = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'tv_origin_price'", TextView.class);
        target.tv_update_time = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'tv_update_time'", TextView.class);
        target.tv_free = Utils.findRequiredViewAsType(source, R.id.tv_free, "field 'tv_free'", TextView.class);
        target.ll_price = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'll_price'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomeSubscriptionAdapter.ViewHolder target = this.target;
        // A second call finds the target already cleared and fails loudly instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind on this object throws even
        // though the holder itself still exists.
        this.target = null;

        // Nulling every bound field drops the holder's references to the views, so they can be
        // collected along with the layout.
        target.iv_subscription = null;
        target.tv_subscription_title = null;
        target.tv_subscription_description = null;
        target.tv_subscription_content = null;
        target.tv_price = null;
        target.tv_origin_price = null;
        target.tv_update_time = null;
        target.tv_free = null;
        target.ll_price = null;
    }
}
