package cn.zenrerix.lixin.mine.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

/**
 * Binds MineIntegralActivity's views. ll_more both fills a field and forwards clicks to toMore().
 */
public class MineIntegralActivity_ViewBinding implements Unbinder {
    private MineIntegralActivity target;

    private View llMoreView;

    public MineIntegralActivity_ViewBinding(MineIntegralActivity target, View source) {
        this.target = target;

        target.tv_integral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tv_integral'", TextView.class);
        target.tv_integral_all = Utils.findRequiredViewAsType(source, R.id.tv_integral_all, "field 'tv_integral_all'", TextView.class);
        target.tv_integral_consumption = Utils.findRequiredViewAsType(source, R.id.tv_integral_consumption, "field 'tv_integral_consumption'", TextView.class);
        // The description names the field and the method, so a layout missing R.id.ll_more reports
        // which binding required it.
        View view = Utils.findRequiredView(source, R.id.ll_more, "field 'll_more' and method 'toMore'");
        target.ll_more = Utils.castView(view, R.id.ll_more, "field 'll_more'", LinearLayout.class);
        // Stored separately because unbind() nulls target.ll_more but still has to clear this
        // listener afterwards.
        llMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toMore();
            }
        });
        target.srl_Layout = Utils.findRequiredViewAsType(source, R.id.srl_Layout, "field 'srl_Layout'", SwipeRefreshLayout.class);
        target.rv_record = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'rv_record'", RecyclerView.class);
        target.tv_show_info = Utils.findRequiredViewAsType(source, R.id.tv_show_info, "field 'tv_show_info'", TextView.class);
        target.fl_null = Utils.findRequiredViewAsType(source, R.id.fl_null, "field 'fl_null'", FrameLayout.class);
        // fl_load is bound as a plain View with no type check, so any view type with this id is
        // accepted.
        target.fl_load = Utils.findRequiredView(source, R.id.loadingView, "field 'fl_load'");
    }

    @Override
    public void unbind() {
        MineIntegralActivity target = this.target;
        // Guards against a second unbind(), which would otherwise reach the nulled llMoreView.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_integral = null;
        target.tv_integral_all = null;
        target.tv_integral_consumption = null;
        target.ll_more = null;
        target.srl_Layout = null;
        target.rv_record = null;
        target.tv_show_info = null;
        target.fl_null = null;
        target.fl_load = null;

        llMoreView.setOnClickListener(null);
        llMoreView = null;
    }
}
