/*
 * Connects NewcomerRedEnvelopeDialogFragment to its layout. The constructor looks up six required
 * text views, stores them in the fragment's fields, and routes clicks on button and iv_close to
 * the fragment's onClick. unbind undoes all of it once, clearing the fields and the listeners.
 */
package cn.zenrerix.lixin.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.zenrerix.lixin.R;

public class NewcomerRedEnvelopeDialogFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private NewcomerRedEnvelopeDialogFragment target;

    private View buttonView;
    private View closeView;

    public NewcomerRedEnvelopeDialogFragment_ViewBinding(final NewcomerRedEnvelopeDialogFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws an exception quoting this description if the id is missing
        // or the view is not a TextView.
        target.mTVValue = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'mTVValue'", TextView.class);
        target.mTVName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTVName'", TextView.class);
        target.mTVConsumeInfo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_consume_info, "field 'mTVConsumeInfo'", TextView.class);
        target.mTVDeadline = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_deadline, "field 'mTVDeadline'", TextView.class);
        target.mTVCondition = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_condition, "field 'mTVCondition'", TextView.class);
        target.mTVNewcomerEnvelope = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_newcomer_envelope, "field 'mTVNewcomerEnvelope'", TextView.class);
        buttonView = butterknife.internal.Utils.findRequiredView(source, R.id.button, "method 'onClick'");
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a quick double tap does not dismiss and route twice.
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
        NewcomerRedEnvelopeDialogFragment target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTVValue = null;
        target.mTVName = null;
        target.mTVConsumeInfo = null;
        target.mTVDeadline = null;
        target.mTVCondition = null;
        target.mTVNewcomerEnvelope = null;

        // The listeners are removed so these views no longer hold the fragment.
        buttonView.setOnClickListener(null);
        buttonView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
