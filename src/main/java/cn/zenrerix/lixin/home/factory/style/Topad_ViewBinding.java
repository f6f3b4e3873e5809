/*
 * Copies six child views of the source hierarchy into fields of a Topad and later clears them. The
 * constructor does every lookup at once, so a missing id or a view of the wrong class makes
 * construction throw before any field is used. Unbind may run only once: it drops the target
 * reference first, and a second call throws.
 */
package cn.zenrerix.lixin.home.factory.style;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.zenrerix.lixin.R;

public class Topad_ViewBinding implements Unbinder {
    private Topad target;

    public Topad_ViewBinding(Topad target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is absent or the view is not a
        // BGABanner. The quoted field name appears in that error message.
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BGABanner.class);
        target.mLLLive = Utils.findRequiredViewAsType(source, R.id.ll_live, "field 'mLLLive'", LinearLayout.class);
        target.mLLVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'mLLVideo'", LinearLayout.class);
        target.mLLMall = Utils.findRequiredViewAsType(source, R.id.ll_mall, "field 'mLLMall'", LinearLayout.class);
        target.mLLAdvice = Utils.findRequiredViewAsType(source, R.id.ll_advice, "field 'mLLAdvice'", LinearLayout.class);
        target.mLLReading = Utils.findRequiredViewAsType(source, R.id.ll_reading, "field 'mLLReading'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        Topad target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference before nulling the fields is what makes a repeated unbind fail at
        // the check above.
        this.target = null;

        target.banner = null;
        target.mLLLive = null;
        target.mLLVideo = null;
        target.mLLMall = null;
        target.mLLAdvice = null;
        target.mLLReading = null;
    }
}
