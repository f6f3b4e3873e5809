/*
 * Renders the about screen: the app version read from the package manager, plus an email, phone
 * and WeChat contact. The contacts come from the cached global config's about section and fall
 * back to built-in defaults while that section is absent. The contact lines are filled on success
 * and on error alike, so a failed config load still shows the defaults. Taps open the dialer with
 * the phone number or copy the WeChat text to the clipboard, and each tap handler records a
 * statistics event first.
 */
package cn.zenrerix.lixin.mine.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.manager.ConfigManager;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiErrorSubscriber;
import cn.zenrerix.lixin.model.GlobalConfigBean;
import cn.zenrerix.lixin.util.StatisticsUtil;

public class MineSettingAboutPrepActivity extends BaseActivity4 {
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.rl_wx)
    RelativeLayout rl_wx;
    @BindView(R.id.tv_wx)
    TextView tv_wx;
    @BindView(R.id.rl_email)
    RelativeLayout rl_email;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.iv_icon)
    ImageView icon;

    /**
     * Fallback contact values, used while about is null: before the config reply arrives, or for
     * good if the load failed.
     */
    String defaultEmail = "service@company.example";
    String defaultPhone = "400-555-0123";
    String defaultWechat = "example_account";

    /**
     * Null until the config reply arrives; once set, the getters return its values even when those
     * are empty.
     */
    GlobalConfigBean.AboutBean about;
    /**
     * Reused across copies, so repeated taps re-show one toast instead of creating another each
     * time.
     */
    private Toast toast;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_about_us;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle("关于我们");
        showVersion();
        loadAboutInfo();
        // Returning false marks the long press as unhandled, so it triggers no action of its own.
        icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });

    }

    private void loadAboutInfo() {
        // handleNext and onError both end in showContactInfo, so the contact fields are filled
        // whichever way the load ends.
        ConfigManager.loadGlobalConfigCached()
                .subscribe(new ApiErrorSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleNext((GlobalConfigBean) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showContactInfo();
                    }

                    public void handleNext(GlobalConfigBean obj) {
                        about = obj.getAbout();
                        showContactInfo();
                    }
                });
    }


    private void showContactInfo() {
        tv_email.setText(getEmail());
        tv_phone.setText(getPhone());
        tv_wx.setText(getWechat());
    }


    private void showVersion() {
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            // Label is a fixed prefix plus versionName; if the package lookup throws, the label
            // keeps its layout text.
            tv_version.setText("晨光 " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick
    public void onShowContactWindow() {
        StatisticsUtil.onEvent("我的-关于我们-客服电话-呼叫");
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + getPhone()));
        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(phoneIntent);
    }

    @OnClick
    public void onToEmail() {
        StatisticsUtil.onEvent("我的-关于我们-Email-发送");
    }

    @OnClick
    public void onCopyToClipboard() {
        StatisticsUtil.onEvent("我的-关于我们-微信公众号");
        // Copies the displayed text, which is whatever showContactInfo last set, either the
        // default or the configured account.
        String string = tv_wx.getText().toString();
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", string);
        cmb.setPrimaryClip(clip);

        // Created once on the application context, then only re-texted and shown again.
        if (toast == null) toast = Toast.makeText(getApplicationContext(), "已复制", Toast.LENGTH_LONG);
        toast.setText("已复制");
        toast.show();
    }


    /**
     * Each getter follows the same rule: the configured value once about is set, else the default.
     */
    private String getPhone() {
        return about != null ? about.getTel() : defaultPhone;
    }

    private String getEmail() {
        return about != null ? about.getEmail() : defaultEmail;
    }

    private String getWechat() {
        return about != null ? about.getWechat() : defaultWechat;
    }
}
