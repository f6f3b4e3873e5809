/*
 * Binds PushSettingsActivity's row, status text and list, and sends clicks on the row to onPush.
 * unbind clears the three fields and removes the row's listener.
 */
package cn.zenrerix.lixin.mine.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class PushSettingsActivity_ViewBinding implements Unbinder {
    private PushSettingsActivity target;

    /**
     * Kept only so that unbind can detach the row's listener.
     */
    private View pushClickView;

    public PushSettingsActivity_ViewBinding(final PushSettingsActivity target, View source) {
        this.target = target;

        // One lookup serves both the field and the click handler. castView then checks that the
        // found view is a RelativeLayout.
        View pushView = Utils.findRequiredView(source, R.id.rl_push, "field 'rl_push' and method 'onPush'");
        target.rl_push = Utils.castView(pushView, R.id.rl_push, "field 'rl_push'", RelativeLayout.class);
        pushClickView = pushView;
        pushView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPush();
            }
        });
        target.tv_whether_open = Utils.findRequiredViewAsType(source, R.id.tv_whether_open, "field 'tv_whether_open'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PushSettingsActivity target = this.target;
        // Because target is set to null below, a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_push = null;
        target.tv_whether_open = null;
        target.recyclerView = null;

        // Detaching the listener releases the anonymous class that refers to the activity.
        pushClickView.setOnClickListener(null);
        pushClickView = null;
    }
}
