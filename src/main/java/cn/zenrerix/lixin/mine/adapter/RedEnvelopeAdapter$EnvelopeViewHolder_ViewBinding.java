/*
 * Looks up each envelope row view by id and stores it in the matching EnvelopeViewHolder field.
 * Clicks on tv_now are forwarded to the holder's onNowClick. The tv_now view is also kept on its
 * own so unbind can remove its click listener after every holder field is cleared. Only one unbind
 * is allowed per binding; a second call finds target null and throws IllegalStateException.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class RedEnvelopeAdapter$EnvelopeViewHolder_ViewBinding implements Unbinder {
    private RedEnvelopeAdapter.EnvelopeViewHolder target;

    /**
     * Same view as target.now, kept here because unbind nulls the holder field before it detaches
     * this listener.
     */
    private View nowView;

    public RedEnvelopeAdapter$EnvelopeViewHolder_ViewBinding(final RedEnvelopeAdapter.EnvelopeViewHolder target, View source) {
        this.target = target;

        View view;
        target.rmb = Utils.findRequiredViewAsType(source, R.id.tv_rmb, "field 'rmb'", TextView.class);
        target.value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'value'", TextView.class);
        target.unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'unit'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.condition = Utils.findRequiredViewAsType(source, R.id.tv_condition, "field 'condition'", TextView.class);
        target.info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'info'", TextView.class);
        // The description string only labels the error thrown when tv_now is absent from the row
        // layout.
        view = Utils.findRequiredView(source, R.id.tv_now, "field 'now' and method 'onNowClick'");
        target.now = Utils.castView(view, R.id.tv_now, "field 'now'", TextView.class);
        nowView = view;
        // ButterKnife's debouncing listener drops further clicks until the current one has been
        // handled, so a rapid double tap calls onNowClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onNowClick(clicked);
            }
        });
        target.property = Utils.findRequiredViewAsType(source, R.id.tv_property, "field 'property'", TextView.class);
        target.use = Utils.findRequiredViewAsType(source, R.id.iv_use, "field 'use'", ImageView.class);
        target.state = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'state'", ImageView.class);
    }

    @Override
    public void unbind() {
        RedEnvelopeAdapter.EnvelopeViewHolder target = this.target;
        // Clearing target first makes any later unbind fail fast instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rmb = null;
        target.value = null;
        target.unit = null;
        target.title = null;
        target.condition = null;
        target.info = null;
        target.now = null;
        target.property = null;
        target.use = null;
        target.state = null;

        nowView.setOnClickListener(null);
        nowView = null;
    }
}
