/*
 * Asks for the mobile number to link after a WeChat sign-in that found no account. The number is
 * validated first and network connectivity second, and only then does the code request start, with
 * a waiting dialog that onFinish closes. A successful send opens EnterVerifyCodeActivity with
 * every extra this screen received plus the number, so the WeChat data travels on to the binding
 * step.
 */
package cn.zenrerix.lixin.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.APIBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.util.ClickGuard;
import cn.zenrerix.lixin.util.NetworkUtils;
import cn.zenrerix.lixin.util.StatusBarUtils;
import cn.zenrerix.lixin.util.ToastUtil;
import cn.zenrerix.lixin.util.WindowUtils;

/**
 * After a WeChat sign-in with no account yet: the user enters a mobile number, a code is sent to
 * it and EnterVerifyCodeActivity binds the number, carrying the WeChat extras on.
 */
public class EnterPhoneNumberActivity extends BaseActivity {
    EditText et_enter_phone_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_phone_number);
        StatusBarUtils.initStatusBar(this);
        et_enter_phone_number = (EditText) findViewById(R.id.et_enter_phone_number);
        findViewById(R.id.title_back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before going back so it does not stay open over the
                // previous screen.
                WindowUtils.hideSoftInput(getWindow().getDecorView());
                onBackPressed();
            }
        });
        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerifyCode();
            }
        });
    }

    private void sendVerifyCode() {
        final String mobile = et_enter_phone_number.getText().toString().trim();
        if (!ClickGuard.isMobileNumber(mobile)) {
            et_enter_phone_number.requestFocus();
            ToastUtil.show("您输入的手机号有误，请重新输入");
            return;
        }
        // Checked after the number, so a malformed number is reported first; when offline, no
        // dialog is opened and no request is made.
        if (!NetworkUtils.isConnected(mContext)) {
            ToastUtil.show("信号不好，无法发送验证码，请稍后再试");
            return;
        }
        showDialog("加载中...", true);
        RetrofitFactory.defaultService().sendThirdCaptcha(mobile)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<APIBean>() {
                    @Override
                    public void onNext(APIBean result) {
                        ToastUtil.show("验证码发送成功");
                        Intent intent = new Intent(mContext, EnterVerifyCodeActivity.class);
                        // Copies all extras this screen was started with before adding "mobile",
                        // so the next step gets both the WeChat data and the number.
                        intent.putExtras(getIntent());
                        intent.putExtra("mobile", mobile);
                        startActivity(intent);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideDialog();
                    }
                });
    }
}
