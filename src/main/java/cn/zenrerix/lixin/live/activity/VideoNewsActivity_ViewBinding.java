/*
 * Connects the video news screen's views to the fields of a VideoNewsActivity and releases them
 * again. The constructor resolves each field from source by layout id, including the web view, the
 * nested scroll view, the footer action rows, the download state text and the progress circle.
 * unbind sets all of them back to null. The binding holds the activity only between those two
 * calls, so unbind is allowed once, and a second call throws.
 */
package cn.zenrerix.lixin.live.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.download.view.MineProgressCircleView;
import cn.zenrerix.lixin.ui.view.CustomActionWebView;
import cn.zenrerix.lixin.ui.view.FoNestedScrollView;

public class VideoNewsActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. A null value marks the bindings as already
     * released.
     */
    private VideoNewsActivity target;

    /**
     * Each lookup goes through findRequiredViewAsType. A missing id, or a view whose class differs
     * from the one passed (for example anything other than a CustomActionWebView under
     * R.id.webview), fails at once with an exception naming the field, rather than leaving a null
     * that would surface later inside the activity.
     */
    public VideoNewsActivity_ViewBinding(VideoNewsActivity target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.author, "field 'tvAuthor'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", CustomActionWebView.class);
        target.fullscreen_container = Utils.findRequiredViewAsType(source, R.id.fullscreen_container, "field 'fullscreen_container'", FrameLayout.class);
        target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", FoNestedScrollView.class);
        target.del_bt_1 = Utils.findRequiredViewAsType(source, R.id.del_bt_1, "field 'del_bt_1'", ImageView.class);
        // commentNum is read from R.id.del_num, and the three ImageView fields are read from the
        // del_bt ids. The id passed here, not the field's name, decides which view each field
        // receives.
        target.commentNum = Utils.findRequiredViewAsType(source, R.id.del_num, "field 'commentNum'", TextView.class);
        target.del_bt_2 = Utils.findRequiredViewAsType(source, R.id.del_bt_2, "field 'del_bt_2'", ImageView.class);
        target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
        target.del_bt_3 = Utils.findRequiredViewAsType(source, R.id.del_bt_3, "field 'del_bt_3'", ImageView.class);
        target.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
        target.ll_collect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'll_collect'", LinearLayout.class);
        target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
        target.ll_detail_footer = Utils.findRequiredViewAsType(source, R.id.ll_detail_footer, "field 'll_detail_footer'", LinearLayout.class);
        target.ll_down = Utils.findRequiredViewAsType(source, R.id.ll_down, "field 'll_down'", LinearLayout.class);
        target.tv_down_state = Utils.findRequiredViewAsType(source, R.id.tv_down_state, "field 'tv_down_state'", TextView.class);
        // The same id name mine_toast_layout is also bound in the video screen. Ids are resolved
        // only inside this source view, so each activity gets its own instance.
        target.mine_toast_layout = Utils.findRequiredViewAsType(source, R.id.mine_toast_layout, "field 'mine_toast_layout'", LinearLayout.class);
        target.mine_progress = Utils.findRequiredViewAsType(source, R.id.mine_progress, "field 'mine_progress'", MineProgressCircleView.class);
        target.mFLBuy = Utils.findRequiredViewAsType(source, R.id.fl_buy, "field 'mFLBuy'", FrameLayout.class);
        target.mTVBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'mTVBuy'", TextView.class);
        target.ll_size = Utils.findRequiredViewAsType(source, R.id.ll_size, "field 'll_size'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Clearing this.target before the fields is what makes a second unbind throw
        // IllegalStateException. The nulled fields mirror the constructor's assignments one for
        // one, so adding a bound field means adding its reset here too.
        VideoNewsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvTitle = null;
        target.tvAuthor = null;
        target.tvTime = null;
        target.webView = null;
        target.fullscreen_container = null;
        target.rl_container = null;
        target.scrollView = null;
        target.del_bt_1 = null;
        target.commentNum = null;
        target.del_bt_2 = null;
        target.text2 = null;
        target.del_bt_3 = null;
        target.ll_comment = null;
        target.ll_collect = null;
        target.ll_share = null;
        target.ll_detail_footer = null;
        target.ll_down = null;
        target.tv_down_state = null;
        target.mine_toast_layout = null;
        target.mine_progress = null;
        target.mFLBuy = null;
        target.mTVBuy = null;
        target.ll_size = null;
    }
}
