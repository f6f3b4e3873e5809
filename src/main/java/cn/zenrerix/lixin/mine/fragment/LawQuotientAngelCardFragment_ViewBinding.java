/*
 * Connects the card fragment's view fields to the views in its inflated layout and clears them
 * again. The constructor looks up each required view by id and casts it to the field's type.
 * unbind nulls the same fields and may be called only once.
 */
package cn.zenrerix.lixin.mine.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

public class LawQuotientAngelCardFragment_ViewBinding implements Unbinder {
    private LawQuotientAngelCardFragment target;

    public LawQuotientAngelCardFragment_ViewBinding(LawQuotientAngelCardFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception if the id is missing from the layout or the view has
        // another type; the text argument is used in that error message.
        target.mRLContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRLContent'", RelativeLayout.class);
        target.mIVBG = Utils.findRequiredViewAsType(source, R.id.iv_background, "", PorterShapeImageView.class);
        target.mIVCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIVCover'", PorterShapeImageView.class);
        target.mIVQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mIVQrcode'", ImageView.class);
        target.mTVName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTVName'", TextView.class);
    }

    @Override
    public void unbind() {
        LawQuotientAngelCardFragment target = this.target;
        // A second unbind throws; setting target to null first marks this binding as spent before
        // the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRLContent = null;
        target.mIVBG = null;
        target.mIVCover = null;
        target.mIVQrcode = null;
        target.mTVName = null;
    }
}
