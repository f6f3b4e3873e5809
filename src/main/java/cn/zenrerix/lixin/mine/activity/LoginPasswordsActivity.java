/*
 * Logs in by mobile and password or, in reset mode, sets a new password with an SMS code and logs
 * in with the same request. The resetting flag, flipped by the forget-password link, controls
 * three things: whether the code row shows, the texts of the two buttons and which request login
 * builds. Both requests return the same login answer. That answer is saved, recorded as a password
 * login through completeLogin, and followed by a posted LiveEntity and LoginStateEvent. The
 * LoginStateEvent lets the other login screens built on BaseActivity close as well.
 */
package cn.zenrerix.lixin.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.APIBean;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.event.login.LoginStateEvent;
import cn.zenrerix.lixin.mine.api.LoginNewBean;
import cn.zenrerix.lixin.model.LiveEntity;
import cn.zenrerix.lixin.util.ClickGuard;
import cn.zenrerix.lixin.util.StatusBarUtils;
import cn.zenrerix.lixin.util.ToastUtil;
import cn.zenrerix.lixin.util.WindowUtils;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * Login by mobile and password. "忘记密码" switches to resetting: a code is sent to the mobile, and
 * the new password with the code logs in as well.
 */
public class LoginPasswordsActivity extends BaseActivity implements View.OnClickListener {
    EditText et_enter_phone_number;
    EditText et_enter_password;
    EditText et_enter_verify_code;
    View ll_verify_code;
    TextView tv_login;
    TextView tv_forget_password;
    /**
     * False means plain password login; every tap on the forget-password link flips it.
     */
    boolean resetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_passwords);
        StatusBarUtils.initStatusBar(this);
        et_enter_phone_number = (EditText) findViewById(R.id.et_enter_phone_number);
        et_enter_password = (EditText) findViewById(R.id.et_enter_password);
        et_enter_verify_code = (EditText) findViewById(R.id.et_enter_verify_code);
        ll_verify_code = findViewById(R.id.ll_verify_code);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        findViewById(R.id.title_back_rl).setOnClickListener(this);
        findViewById(R.id.tv_obtain_verify_code).setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_rl:
                WindowUtils.hideSoftInput(getWindow().getDecorView());
                onBackPressed();
                break;
            case R.id.tv_forget_password:
                // Toggles rather than sets, so a second tap returns to plain login and hides the
                // code row, while any code already typed stays in its field.
                resetting = !resetting;
                ll_verify_code.setVisibility(resetting ? View.VISIBLE : View.GONE);
                tv_login.setText(resetting ? R.string.reset_password_and_login : R.string.login);
                tv_forget_password.setText(resetting ? R.string.login_by_password : R.string.forget_password);
                break;
            case R.id.tv_obtain_verify_code:
                sendForgotCaptcha();
                break;
            case R.id.tv_login:
                login();
                break;
        }
    }

    /**
     * Used by both requests: returns the trimmed number, or null after focusing the field and
     * showing a toast, so callers only have to stop on null.
     */
    private String readMobile() {
        String mobile = et_enter_phone_number.getText().toString().trim();
        if (!ClickGuard.isMobileNumber(mobile)) {
            et_enter_phone_number.requestFocus();
            ToastUtil.show("您输入的手机号有误，请重新输入");
            return null;
        }
        return mobile;
    }

    /**
     * Checks only the number; the resetting flag is not consulted before the reset code is
     * requested.
     */
    private void sendForgotCaptcha() {
        String mobile = readMobile();
        if (mobile == null) return;
        showDialog("加载中...", true);
        RetrofitFactory.defaultService().sendForgotCaptcha(mobile)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<APIBean>() {
                    @Override
                    public void onNext(APIBean apiBean) {
                        ToastUtil.show("验证码发送成功");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideDialog();
                    }
                });
    }

    private void login() {
        final String mobile = readMobile();
        if (mobile == null) return;
        String password = et_enter_password.getText().toString().trim();
        // An empty password is refused in both modes; in reset mode the password field holds the
        // new password.
        if (password.length() == 0) {
            et_enter_password.requestFocus();
            ToastUtil.show("密码不能为空");
            return;
        }
        Observable<ObjBean<LoginNewBean>> request;
        if (resetting) {
            String code = et_enter_verify_code.getText().toString().trim();
            // Checked only in reset mode: fewer than four characters stops here before any request
            // or dialog.
            if (code.length() < 4) {
                et_enter_verify_code.requestFocus();
                ToastUtil.show("验证码至少为四位");
                return;
            }
            request = RetrofitFactory.defaultService().resetPassword(mobile, password, code);
        } else {
            request = RetrofitFactory.defaultService().loginByPassword(mobile, password);
        }
        showDialog("加载中...", true, tv_login);
        // The login button is disabled before the request so a second tap cannot send another
        // login while this one runs.
        tv_login.setEnabled(false);
        request.compose(RetrofitFactory.<ObjBean<LoginNewBean>>bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean<LoginNewBean>>() {
                    @Override
                    public void onNext(ObjBean<LoginNewBean> bean) {
                        // Saved before the events are posted, because
                        // BaseActivity.onLoginStateChanged finishes a screen only when
                        // LoginManager.isLoggedIn; completeLogin then closes this screen and the
                        // posted events reach the rest.
                        saveLoginInfo(bean);
                        completeLogin(bean, "密码登录");
                        EventBus.getDefault().post(new LiveEntity());
                        EventBus.getDefault().post(new LoginStateEvent());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideDialog();
                    }
                });
    }
}
