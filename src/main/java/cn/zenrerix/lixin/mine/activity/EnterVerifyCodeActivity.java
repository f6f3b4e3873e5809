/*
 * Runs the screen where the user types a verification code for a mobile number and submits it
 * together with the open id, union id, nickname and avatar URL passed in the launching intent. On
 * creation it binds views, reads those extras and starts a 60-second resend lockout. The lockout
 * uses a Timer whose task posts message 1 to a main-thread Handler each second, and the Handler
 * counts down and redraws the resend button. A text watcher keeps verifyCode, verifyCodeEmpty and
 * verifyCodeValid in step with the input, and onFinish checks those flags before calling
 * checkThirdLogin. A successful resend restarts the lockout, and onDestroy stops it.
 */
package cn.zenrerix.lixin.mine.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.network.api.callback.ApiErrors.ApiErrorCallback;
import cn.zenrerix.lixin.common.network.api.subscriber.error.ApiErrorHandler;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.bean.APIBean;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.mine.api.LoginNewBean;
import cn.zenrerix.lixin.util.NetworkUtils;
import cn.zenrerix.lixin.util.StatusBarUtils;
import cn.zenrerix.lixin.util.ToastUtil;
import cn.zenrerix.lixin.util.WindowUtils;

import java.util.Timer;
import java.util.TimerTask;

public class EnterVerifyCodeActivity extends BaseActivity {
    @BindView(R.id.et_enter_verify_code)
    EditText et_enter_verify_code;
    @BindView(R.id.tv_obtain_verify_code)
    TextView tv_obtain_verify_code;
    @BindView(R.id.iv_delete_verify_code)
    ImageView iv_delete_verify_code;
    @BindView(R.id.tv_finish)
    TextView tv_finish;
    /**
     * Starts true so that onFinish rejects a tap before anything has been typed; the watcher
     * rewrites this flag, verifyCode and verifyCodeValid after every edit.
     */
    boolean verifyCodeEmpty = true;
    String verifyCode;
    boolean verifyCodeValid;
    String mobile;
    String openId;
    String nickName;
    String avatarUrl;
    String unionId;
    /**
     * Seconds left in the resend lockout; 0 means the resend button is enabled.
     */
    private int countdownSeconds = 0;
    private Timer countdownTimer = null;
    TimerTask countdownTask = null;
    // Receives one tick per second from the timer and updates the resend button
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1, which countdownTask posts, is handled.
            if (msg.what == 1) {
                countdownSeconds--;
                // Starting from 60, the sixtieth tick reaches 0 and stopCountdown cancels the
                // timer and re-enables the button; earlier ticks only redraw the remaining count.
                if (countdownSeconds == 0) {
                    stopCountdown();
                } else {
                    refreshObtainButton();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_verify_code);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops new ticks, and clearing the handler drops a tick already
        // queued, so handleMessage does not touch views after destruction.
        stopCountdown();
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        // Binding must come before startCountdown, because refreshObtainButton writes to
        // tv_obtain_verify_code.
        ButterKnife.bind(this);
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarColor(this, R.color.transparent);
        readIntentExtras();
        // The lockout starts as soon as the screen opens, so resend stays disabled for the first
        // 60 seconds.
        startCountdown();
        et_enter_verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: " 12345 " trims to "12345", which is not empty and is valid (5 >= 4);
                // "123" is not empty but invalid.
                verifyCode = et_enter_verify_code.getText().toString().trim();
                verifyCodeEmpty = verifyCode.equals("");
                verifyCodeValid = verifyCode.length() >= 4;
                iv_delete_verify_code.setVisibility(verifyCodeEmpty ? View.GONE : View.VISIBLE);
                // The finish background follows only emptiness, not the four-character minimum.
                tv_finish.setBackground(verifyCodeEmpty ? getResources().getDrawable(R.drawable.login) : getResources()
                        .getDrawable(R.drawable.btn_bg));
            }
        });
    }

    /**
     * Any missing extra stays null and is sent to checkThirdLogin as it is.
     */
    private void readIntentExtras() {
        mobile = getIntent().getStringExtra("mobile");
        openId = getIntent().getStringExtra("open_id");
        nickName = getIntent().getStringExtra("nick_name");
        avatarUrl = getIntent().getStringExtra("avatar_url");
        unionId = getIntent().getStringExtra("union_id");
    }

    @OnClick
    public void sendVerifyCode() {
        // When offline, this returns before any dialog or request.
        if (!NetworkUtils.isConnected(mContext)) {
            ToastUtil.show("信号不好，无法发送验证码，请稍后再试");
            return;
        }

        // The dialog is hidden in both onNext and onError.
        showDialog("加载中...", true);
        RetrofitFactory.defaultService().sendThirdCaptcha(mobile)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<APIBean>() {
                    @Override
                    public void onNext(APIBean result) {
                        EnterVerifyCodeActivity.this.hideDialog();
                        onSendCodeSuccess(result);
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        EnterVerifyCodeActivity.this.hideDialog();
                    }

                    private void onSendCodeSuccess(APIBean result) {
                        ToastUtil.show("重发验证码成功");
                        // sendVerifyCode is reachable only while the button is enabled, which
                        // happens after stopCountdown has cleared the previous timer, so one timer
                        // runs at a time.
                        EnterVerifyCodeActivity.this.startCountdown();
                    }
                });
    }

    private void startCountdown() {
        countdownSeconds = 60;
        // Drawing right away shows 60 and disables the button before the first tick, which arrives
        // one second later.
        refreshObtainButton();
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so it only posts to the Handler
                // instead of changing views itself.
                countdownHandler.sendEmptyMessage(1);
            }
        };
        // The first run comes after 1000 ms, then again every 1000 ms.
        countdownTimer.schedule(countdownTask, 1000, 1000);
    }

    private void stopCountdown() {
        // The null checks let stopCountdown run more than once, for example from the Handler at
        // zero and again from onDestroy.
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        // Resetting to 0 makes refreshObtainButton take the enabled branch.
        countdownSeconds = 0;
        refreshObtainButton();
    }

    private void refreshObtainButton() {
        if (countdownSeconds > 0) {
            // Shows the remaining seconds in brackets and greys out and disables the button so it
            // cannot be clicked during the lockout.
            tv_obtain_verify_code.setText("重发(" + String.format("%d", countdownSeconds) + ")");
            tv_obtain_verify_code.setTextColor(Color.rgb(0xdb, 0xdb, 0xdb));
            tv_obtain_verify_code.setEnabled(false);
        } else {
            tv_obtain_verify_code.setText("重发验证码");
            tv_obtain_verify_code.setTextColor(Color.rgb(0xff, 0x85, 0x33));
            tv_obtain_verify_code.setEnabled(true);
        }
    }

    @OnClick
    public void deleteVerifyCode() {
        et_enter_verify_code.setText("");
    }

    @OnClick
    public void onBack() {
        WindowUtils.hideSoftInput(getWindow().getDecorView());
        onBackPressed();
    }

    @OnClick
    public void onFinish() {
        // The empty check runs before the length check, and both read flags set by the watcher,
        // not the field itself.
        if (verifyCodeEmpty) {
            et_enter_verify_code.requestFocus();
            ToastUtil.show("验证码不能为空");
            return;
        }
        if (!verifyCodeValid) {
            et_enter_verify_code.requestFocus();
            ToastUtil.show("验证码至少为四位");
            return;
        }
        // Disables finish so a second tap cannot send a duplicate request while this one is
        // pending.
        tv_finish.setEnabled(false);
        showDialog("加载中...", true,tv_finish);
        // The fixed string "app" is sent alongside the code and the intent extras.
        RetrofitFactory.defaultService().checkThirdLogin(mobile, verifyCode, "app",
                openId, unionId, nickName, avatarUrl)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean<LoginNewBean>>() {
                    @Override
                    public void putErrorCallBack(ApiErrorHandler errorHandler) {
                        super.putErrorCallBack(errorHandler);
                        // Error code -3 is passed on together with the entered mobile number
                        errorHandler.addCallback(-3, new ApiErrorCallback() {
                            @Override
                            public void onError(int i, String message) {
                                // Hands the server's message and the mobile number from the intent
                                // to handleBindError.
                                EnterVerifyCodeActivity.this.handleBindError(message, mobile);
                            }
                        });
                    }

                    @Override
                    public void onNext(ObjBean<LoginNewBean> result) {
                        onLoginSuccess(result);
                    }

                    private void onLoginSuccess(ObjBean<LoginNewBean> result) {
                        // On success the result goes to handleLoginResult and then recordLogin,
                        // each with its own fixed label.
                        EnterVerifyCodeActivity.this.handleLoginResult(result,"绑定成功");
                        EnterVerifyCodeActivity.this.recordLogin(result,"微信登录");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Unlike sendVerifyCode, this subscriber hides the dialog in onFinish
                        // rather than in onNext and onError.
                        EnterVerifyCodeActivity.this.hideDialog();
                    }
                });
    }
}
