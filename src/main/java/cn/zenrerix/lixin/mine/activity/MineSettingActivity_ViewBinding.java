/*
 * Binds three view fields on MineSettingActivity and attaches click handlers to four views: the
 * logout text and the push, account and cache rows. Only the logout text is both a field and a
 * click source; the three rows are looked up for their handlers alone. Each lookup fails at bind
 * time if its id is missing. unbind nulls the fields, detaches every listener and refuses a second
 * call.
 */
package cn.zenrerix.lixin.mine.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class MineSettingActivity_ViewBinding implements Unbinder {
    private MineSettingActivity target;

    /**
     * Held only so unbind can remove the listeners set on these views.
     */
    private View backLoginView;
    private View pushView;
    private View boldView;
    private View cacheView;

    public MineSettingActivity_ViewBinding(MineSettingActivity target, View source) {
        this.target = target;

        target.tv_cache_size = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tv_cache_size'", TextView.class);
        target.ll_load = Utils.findRequiredViewAsType(source, R.id.ll_load, "field 'll_load'", LinearLayout.class);
        // The description names both the field and the method, so a missing id reports both uses.
        View view = Utils.findRequiredView(source, R.id.tv_back_login, "field 'tv_back_login' and method 'onBackLogin'");
        target.tv_back_login = Utils.castView(view, R.id.tv_back_login, "field 'tv_back_login'", TextView.class);
        backLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackLogin();
            }
        });
        // Rows without a field use a method-only description; binding still fails if the id is
        // absent.
        view = Utils.findRequiredView(source, R.id.rl_push, "method 'onPush'");
        pushView = view;
        // Debounced, so near-simultaneous taps fire onPush once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPush();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_bold, "method 'onBold'");
        boldView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBold();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_cache, "method 'onCache'");
        cacheView = view;
        // Debouncing also keeps one burst of taps from starting two clearing threads in onCache.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCache();
            }
        });
    }

    @Override
    public void unbind() {
        MineSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a second unbind fails at the check above instead of touching views
        // again.
        this.target = null;

        target.tv_cache_size = null;
        target.ll_load = null;
        target.tv_back_login = null;

        // Each listener captured the activity, so removing them stops taps from reaching it after
        // unbind.
        backLoginView.setOnClickListener(null);
        backLoginView = null;
        pushView.setOnClickListener(null);
        pushView = null;
        boldView.setOnClickListener(null);
        boldView = null;
        cacheView.setOnClickListener(null);
        cacheView = null;
    }
}
