/*
 * Connects ConversationActivity's layout to its fields and click handlers. The constructor looks
 * up the required views, keeps the back and share buttons, and attaches debounced listeners that
 * call onBack and onShare. unbind reverses all of this once, clearing the activity's view fields
 * and both listeners.
 */
package cn.zenrerix.lixin.chatroom.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class ConversationActivity_ViewBinding implements Unbinder {
    private ConversationActivity target;
    private View backView;
    private View shareView;

    public ConversationActivity_ViewBinding(final ConversationActivity target, View source) {
        this.target = target;

        View view;
        // The quoted description names the field in the error thrown when the view is missing from
        // the layout.
        target.iv_top = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'iv_top'", ImageView.class);
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBack'");
        // The button is kept here so unbind can detach its listener later.
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_share, "method 'onShare'");
        this.shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShare();
            }
        });
    }

    @Override
    public void unbind() {
        ConversationActivity target = this.target;
        // A second unbind call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_top = null;
        target.tv_num = null;

        // Listeners are removed before the references are dropped, so the buttons no longer point
        // back to the activity.
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.shareView.setOnClickListener(null);
        this.shareView = null;
    }
}
