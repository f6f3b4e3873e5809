/*
 * Connects the angel pager fragment's view fields to the views in its inflated layout and clears
 * them again. The constructor resolves each required id, including the pager, arrows, three
 * buttons and two text views, and casts each view to the declared field type. It throws if any
 * view is missing, so the layout must contain every one of these ids. unbind nulls the same fields
 * and releases the fragment, and it may be called only once per binding.
 */
package cn.zenrerix.lixin.mine.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.widget.TweetTextView;

public class LawQuotientAngelFragment_ViewBinding implements Unbinder {
    private LawQuotientAngelFragment target;

    public LawQuotientAngelFragment_ViewBinding(LawQuotientAngelFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type; the text argument
        // appears in that error message.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mRLContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRLContainer'", RelativeLayout.class);
        target.mIVPre = Utils.findRequiredViewAsType(source, R.id.iv_prev, "", ImageView.class);
        target.mIVNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'mIVNext'", ImageView.class);
        target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", Button.class);
        target.mTweetTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTweetTextView'", TweetTextView.class);
        target.mTVBuild = Utils.findRequiredViewAsType(source, R.id.tv_build, "field 'mTVBuild'", TweetTextView.class);
        target.mButtonL = Utils.findRequiredViewAsType(source, R.id.button1, "field 'mButtonL'", Button.class);
        target.mButtonR = Utils.findRequiredViewAsType(source, R.id.button2, "field 'mButtonR'", Button.class);
    }

    @Override
    public void unbind() {
        LawQuotientAngelFragment target = this.target;
        // A second unbind throws IllegalStateException; target is cleared before the fields so the
        // binding cannot be reused.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mRLContainer = null;
        target.mIVPre = null;
        target.mIVNext = null;
        target.mButton = null;
        target.mTweetTextView = null;
        target.mTVBuild = null;
        target.mButtonL = null;
        target.mButtonR = null;
    }
}
