/*
 * Binds the cover overlay views of a CoverHolder, including the third-party DoubleWaveView, and
 * nulls them on unbind. Each lookup is required, so a missing id or a mismatched class fails as
 * soon as the holder is constructed. Unbind clears its target first, making a second call throw.
 */
package cn.zenrerix.lixin.live.player.imp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

import com.doublewave.DoubleWaveView;

public class LiveManagerImp2$CoverHolder_ViewBinding implements Unbinder {
    private LiveManagerImp2.CoverHolder target;

    public LiveManagerImp2$CoverHolder_ViewBinding(LiveManagerImp2.CoverHolder target, View source) {
        this.target = target;

        target.rl_cover = Utils.findRequiredViewAsType(source, R.id.rl_cover, "field 'rl_cover'", RelativeLayout.class);
        target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.ll_loading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'll_loading'", LinearLayout.class);
        // The wave view is bound as its concrete library class because the holder calls setAnim on
        // it directly.
        target.waveView = Utils.findRequiredViewAsType(source, R.id.waveView, "field 'waveView'", DoubleWaveView.class);
    }

    @Override
    public void unbind() {
        LiveManagerImp2.CoverHolder target = this.target;
        // Throws when bindings were already cleared by an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_cover = null;
        target.iv_cover = null;
        target.tv_time = null;
        target.ll_loading = null;
        target.waveView = null;
    }
}
