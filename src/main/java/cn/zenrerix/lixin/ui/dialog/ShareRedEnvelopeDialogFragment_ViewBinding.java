/*
 * Connects ShareRedEnvelopeDialogFragment to its layout. tv_info and tv_value go into the
 * fragment's fields, and button and iv_close both call its onClick through debouncing listeners.
 * unbind clears these once; calling it again throws IllegalStateException.
 */
package cn.zenrerix.lixin.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.zenrerix.lixin.R;

public class ShareRedEnvelopeDialogFragment_ViewBinding implements Unbinder {
    private ShareRedEnvelopeDialogFragment target;

    private View buttonView;
    private View closeView;

    public ShareRedEnvelopeDialogFragment_ViewBinding(final ShareRedEnvelopeDialogFragment target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent, naming the field in the message.
        target.mTVInfo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTVInfo'", TextView.class);
        target.mTVValue = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'mTVValue'", TextView.class);
        buttonView = butterknife.internal.Utils.findRequiredView(source, R.id.button, "method 'onClick'");
        // Both ids share one onClick, which switches on the view id.
        buttonView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        closeView = butterknife.internal.Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        closeView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ShareRedEnvelopeDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the binding as released before the fields are nulled.
        this.target = null;

        target.mTVInfo = null;
        target.mTVValue = null;

        // Detaching the listeners stops later clicks from reaching the released fragment.
        buttonView.setOnClickListener(null);
        buttonView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
