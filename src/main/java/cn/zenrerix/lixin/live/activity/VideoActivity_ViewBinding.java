/*
 * Wires the video screen's layout views into the fields of a VideoActivity and later lets them go
 * again. The constructor looks up each view by its layout id inside source and assigns it to the
 * matching field of target. unbind sets those same fields back to null, so the activity no longer
 * holds views after its layout is gone. The constructor must run before the activity reads any of
 * these fields, and unbind may run only once per instance.
 */
package cn.zenrerix.lixin.live.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.view.LockedViewPager;

public class VideoActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. It becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    private VideoActivity target;

    /**
     * Every lookup is required. If an id is absent from source, or the view found is not the
     * stated class, ButterKnife throws, and the quoted description names the field in that error.
     * mDivider, mVisible, mBuyingView and mBuyedView are plain View, so they are fetched without a
     * class check.
     */
    public VideoActivity_ViewBinding(VideoActivity target, View source) {
        this.target = target;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", LockedViewPager.class);
        target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTVTitle'", TextView.class);
        target.mTVNumber = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTVNumber'", TextView.class);
        target.mTVName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTVName'", TextView.class);
        target.mTVDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTVDate'", TextView.class);
        target.mTVPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTVPrice'", TextView.class);
        target.mButton = Utils.findRequiredViewAsType(source, R.id.button_pay, "field 'mButton'", Button.class);
        target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
        target.mVisible = Utils.findRequiredView(source, R.id.view_divider, "field 'mVisible'");
        target.mTVComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTVComment'", TextView.class);
        target.mTVBuyedComment = Utils.findRequiredViewAsType(source, R.id.tv_buyed_comment, "field 'mTVBuyedComment'", TextView.class);
        target.mTVDownload = Utils.findRequiredViewAsType(source, R.id.tv_buyed_download, "field 'mTVDownload'", TextView.class);
        target.mBuyingView = Utils.findRequiredView(source, R.id.rl_buying, "field 'mBuyingView'");
        target.mBuyedView = Utils.findRequiredView(source, R.id.ll_buyed, "field 'mBuyedView'");
        target.fl_video_container = Utils.findRequiredViewAsType(source, R.id.fl_video_container, "field 'fl_video_container'", FrameLayout.class);
        target.fl_video_fullscreen_container = Utils.findRequiredViewAsType(source, R.id.fl_video_fullscreen_container, "field 'fl_video_fullscreen_container'", FrameLayout.class);
        target.mine_toast_layout = Utils.findRequiredViewAsType(source, R.id.mine_toast_layout, "field 'mine_toast_layout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the instance field is cleared before any view is
        // nulled, so a second call finds null and throws instead of clearing twice. Each field
        // assigned in the constructor is reset here, so a newly bound field needs a matching
        // reset.
        VideoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mViewPager = null;
        target.mTVTitle = null;
        target.mTVNumber = null;
        target.mTVName = null;
        target.mTVDate = null;
        target.mTVPrice = null;
        target.mButton = null;
        target.mDivider = null;
        target.mVisible = null;
        target.mTVComment = null;
        target.mTVBuyedComment = null;
        target.mTVDownload = null;
        target.mBuyingView = null;
        target.mBuyedView = null;
        target.fl_video_container = null;
        target.fl_video_fullscreen_container = null;
        target.mine_toast_layout = null;
    }
}
