/*
 * Lets the user change the bound mobile number and start a WeChat binding from one screen. Getting
 * a code and saving the number both read the new-number field and check it with
 * ClickGuard.isMobileNumber before sending one request. Each request's subscription is tied to the
 * screen lifecycle through bindLifecycle. A successful save writes the number to preferences and
 * to the label. The WeChat path opens a waiting dialog and asks WXEntryActivity for authorisation
 * with the state "FO_BIND_QUERY". The answer comes back as a ThirdPartyAuthEvent on the main
 * thread, so the bus registration made in initViews must last until onDestroy.
 */
package cn.zenrerix.lixin.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.APIBean;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.event.login.ThirdPartyAuthEvent;
import cn.zenrerix.lixin.mine.api.LoginNewBean;
import cn.zenrerix.lixin.util.ClickGuard;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.ToastUtil;
import cn.zenrerix.lixin.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Account and security: the bound mobile and its change by SMS code, the password change and the
 * WeChat binding.
 */
public class AccountsOrBindSetActivity extends BaseActivity4 {
    private TextView tv_mobile;
    private EditText et_new_mobile;
    private EditText et_mobile_code;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accounts_bind;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle(R.string.account_security);
        // Paired with the unregister in onDestroy; without it onWechatAuth never receives the
        // authorisation answer, and the waiting dialog opened for WeChat would stay up.
        EventBus.getDefault().register(this);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        et_new_mobile = (EditText) findViewById(R.id.et_new_mobile);
        et_mobile_code = (EditText) findViewById(R.id.et_mobile_code);
        // Shows the number LoginManager holds when the screen opens; after a successful save,
        // saveMobile updates this label itself.
        tv_mobile.setText(LoginManager.getUserMobile(mContext));
        findViewById(R.id.tv_change_password).setOnClickListener(this);
        findViewById(R.id.tv_obtain_verify_code).setOnClickListener(this);
        findViewById(R.id.tv_save_mobile).setOnClickListener(this);
        findViewById(R.id.tv_bind_wechat).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_password:
                startActivity(new Intent(mContext, ChangePasswordActivity.class));
                break;
            case R.id.tv_obtain_verify_code:
                sendMobileCaptcha();
                break;
            case R.id.tv_save_mobile:
                saveMobile();
                break;
            case R.id.tv_bind_wechat:
                // When WeChat is usable, the dialog stays open until onWechatAuth hides it, either
                // on a failed answer or when the bind request finishes.
                if (ClickGuard.isWechatSupported(mContext)) {
                    showDialog("请稍等...", true);
                    WXEntryActivity.requestLogin(mContext, "FO_BIND_QUERY");
                } else {
                    ToastUtil.show("目前您的微信版本过低或未安装微信，需要安装微信才能使用");
                }
                break;
        }
    }

    private void sendMobileCaptcha() {
        String mobile = et_new_mobile.getText().toString().trim();
        if (!ClickGuard.isMobileNumber(mobile)) {
            et_new_mobile.requestFocus();
            ToastUtil.show("您输入的手机号有误，请重新输入");
            return;
        }
        // Unlike saveMobile, no waiting dialog is shown for this request and no code length is
        // checked; only a success toast reports back.
        RetrofitFactory.defaultService().sendMobileCaptcha(mobile)
                .compose(RetrofitFactory.<APIBean>bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<APIBean>() {
                    @Override
                    public void onNext(APIBean apiBean) {
                        ToastUtil.show("验证码发送成功");
                    }
                });
    }

    private void saveMobile() {
        final String mobile = et_new_mobile.getText().toString().trim();
        String code = et_mobile_code.getText().toString().trim();
        if (!ClickGuard.isMobileNumber(mobile)) {
            et_new_mobile.requestFocus();
            ToastUtil.show("您输入的手机号有误，请重新输入");
            return;
        }
        // Codes shorter than four characters are refused before any request: "123" stops here and
        // "1234" goes on.
        if (code.length() < 4) {
            et_mobile_code.requestFocus();
            ToastUtil.show("验证码至少为四位");
            return;
        }
        showDialog("加载中...", true);
        // The second argument names which member field is updated, and the entered code is sent
        // with the new number.
        RetrofitFactory.defaultService().updateMemberInfo(mobile, "mobile", code)
                .compose(RetrofitFactory.<APIBean>bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<APIBean>() {
                    @Override
                    public void onNext(APIBean apiBean) {
                        // The new number is stored in preferences under "SP_LOGIN_MOBILE" and
                        // shown in the label, so the screen matches without reloading.
                        PrefsUtil.putValue(mContext, "SP_LOGIN_MOBILE", mobile);
                        tv_mobile.setText(mobile);
                        ToastUtil.show("手机号修改成功");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideDialog();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatAuth(ThirdPartyAuthEvent event) {
        // Authorisation events carrying any other state string are ignored, so only answers to
        // this screen's own request are handled.
        if (!"FO_BIND_QUERY".equals(event.state)) return;
        // Any non-zero code ends the flow with the dialog hidden: -4 shows the refused toast, and
        // every other non-zero value shows the cancelled toast.
        if (event.errCode != 0) {
            hideDialog();
            ToastUtil.show(event.errCode == -4 ? "已拒绝授权" : "已取消授权");
            return;
        }
        // The authorisation code is sent with "bind"; the returned login data is not read, and
        // success only shows a toast.
        RetrofitFactory.defaultService().modifyWechat(event.authCode, "bind")
                .compose(RetrofitFactory.<ObjBean<LoginNewBean>>bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean<LoginNewBean>>() {
                    @Override
                    public void onNext(ObjBean<LoginNewBean> bean) {
                        ToastUtil.show("绑定成功");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no bus event reaches a screen that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
