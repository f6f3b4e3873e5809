/*
 * Binds PurchaseSucceedActivity's views by id and routes clicks: the button goes to onClick and
 * the icon to onIcon, each through a debouncing listener that passes the clicked view along. Both
 * clickable views are kept so unbind can remove their listeners after clearing the six view
 * fields; a second unbind throws.
 */
package cn.zenrerix.lixin.course.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class PurchaseSucceedActivity_ViewBinding implements Unbinder {

    private PurchaseSucceedActivity target;

    private View buttonView;

    private View iconView;

    public PurchaseSucceedActivity_ViewBinding(PurchaseSucceedActivity target, View source) {
        this.target = target;

        target.mTVInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTVInfo'", TextView.class);
        // One lookup serves both the field and the click handler; castView then checks that the
        // found view is a Button and fails with an exception naming the field otherwise.
        View view = Utils.findRequiredView(source, R.id.button, "field 'mButton' and method 'onClick'");
        target.mButton = Utils.castView(view, R.id.button, "field 'mButton'", Button.class);
        buttonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The same local is reused for the icon, which is why buttonView had to keep its own
        // reference before this reassignment.
        view = Utils.findRequiredView(source, R.id.iv_icon, "field 'mIVIcon' and method 'onIcon'");
        target.mIVIcon = Utils.castView(view, R.id.iv_icon, "field 'mIVIcon'", ImageView.class);
        iconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIcon(p0);
            }
        });

        target.ll_prompt = Utils.findRequiredViewAsType(source, R.id.ll_prompt, "field 'll_prompt'", LinearLayout.class);
        target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
        target.title_name_tv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'title_name_tv'", TextView.class);
    }

    @Override
    public void unbind() {
        PurchaseSucceedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTVInfo = null;
        target.mButton = null;
        target.mIVIcon = null;
        target.ll_prompt = null;
        target.tv_prompt = null;
        target.title_name_tv = null;

        // The listeners capture the activity, so detaching them stops the views from keeping it
        // reachable.
        buttonView.setOnClickListener(null);
        buttonView = null;
        iconView.setOnClickListener(null);
        iconView = null;
    }
}
