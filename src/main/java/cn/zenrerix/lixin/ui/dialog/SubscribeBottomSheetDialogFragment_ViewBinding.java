/*
 * Connects SubscribeBottomSheetDialogFragment to its layout. The constructor stores seven required
 * views in the fragment's fields and sends iv_close clicks to onDismiss, and unbind clears them
 * once. Clicks on the button and the container are set by the fragment in initViews, not here.
 */
package cn.zenrerix.lixin.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.view.RedEnvelopeBuyView;

public class SubscribeBottomSheetDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is caught.
     */
    private SubscribeBottomSheetDialogFragment target;

    private View closeView;

    public SubscribeBottomSheetDialogFragment_ViewBinding(final SubscribeBottomSheetDialogFragment target, View source) {
        this.target = target;
        target.mTVTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'mTVTitle'", TextView.class);
        target.mTVPrice = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTVPrice'", TextView.class);
        target.mTVCoins = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_coins, "field 'mTVCoins'", TextView.class);
        // The container must be a RedEnvelopeBuyView, or the lookup throws with the quoted field
        // description.
        target.mLLContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLLContainer'", RedEnvelopeBuyView.class);
        target.mButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", Button.class);
        // The divider is fetched as a plain View, so no type check applies.
        target.mDivider = butterknife.internal.Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
        target.mRLCoins = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_coins, "field 'mRLCoins'", RelativeLayout.class);
        closeView = butterknife.internal.Utils.findRequiredView(source, R.id.iv_close, "method 'onDismiss'");
        // Debouncing drops a second tap that arrives before the first is handled.
        closeView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDismiss(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SubscribeBottomSheetDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTVTitle = null;
        target.mTVPrice = null;
        target.mTVCoins = null;
        target.mLLContainer = null;
        target.mButton = null;
        target.mDivider = null;
        target.mRLCoins = null;

        // Only the close listener is removed, since it is the only listener this class set.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
