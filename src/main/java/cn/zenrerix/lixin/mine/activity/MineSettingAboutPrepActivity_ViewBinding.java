/*
 * Binds the about screen's views into MineSettingAboutPrepActivity fields and routes taps on three
 * rows. The WeChat row calls onCopyToClipboard, the email row calls onToEmail, and the phone row
 * calls onShowContactWindow. The phone row is looked up only for its click handler and has no
 * matching field. The three clicked views are held here so unbind can detach their listeners;
 * unbind works once, then throws.
 */
package cn.zenrerix.lixin.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class MineSettingAboutPrepActivity_ViewBinding implements Unbinder {
    private MineSettingAboutPrepActivity target;

    /**
     * Row views kept only so their listeners can be removed in unbind.
     */
    private View wechatView;
    private View emailView;
    private View phoneView;

    public MineSettingAboutPrepActivity_ViewBinding(MineSettingAboutPrepActivity target, View source) {
        this.target = target;

        target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
        // The local view variable is reused for each clickable row; each value is copied into its
        // own holder field before the next lookup overwrites it.
        View view = Utils.findRequiredView(source, R.id.rl_wx, "field 'rl_wx' and method 'onCopyToClipboard'");
        target.rl_wx = Utils.castView(view, R.id.rl_wx, "field 'rl_wx'", RelativeLayout.class);
        wechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCopyToClipboard();
            }
        });
        target.tv_wx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tv_wx'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_email, "field 'rl_email' and method 'onToEmail'");
        target.rl_email = Utils.castView(view, R.id.rl_email, "field 'rl_email'", RelativeLayout.class);
        emailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToEmail();
            }
        });
        target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        // Looked up by the iv_icon id but stored in the field named icon.
        target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
        // The description names only the method because no field receives this view; a missing
        // rl_phone id still fails binding.
        view = Utils.findRequiredView(source, R.id.rl_phone, "method 'onShowContactWindow'");
        phoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowContactWindow();
            }
        });
    }

    @Override
    public void unbind() {
        MineSettingAboutPrepActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled first, so any second unbind throws at the check above.
        this.target = null;

        target.tv_version = null;
        target.rl_wx = null;
        target.tv_wx = null;
        target.rl_email = null;
        target.tv_email = null;
        target.tv_phone = null;
        target.icon = null;

        // Each listener captured the activity, so clearing them stops taps from reaching it after
        // unbind.
        wechatView.setOnClickListener(null);
        wechatView = null;
        emailView.setOnClickListener(null);
        emailView = null;
        phoneView.setOnClickListener(null);
        phoneView = null;
    }
}
