/*
 * Runs the phone-number login screen. The user types a number and a code received by SMS or by
 * voice call, or signs in through WeChat, and each successful login response goes to the base
 * activity's saveLoginInfo and completeLogin. Two text watchers and the area popup's dismiss
 * listener share the flags phoneValid, verifyCodeValid and the two empty flags, and each
 * recomputes the button colours from them. The selected area prefix is put in front of the typed
 * number before every send or login request. Countdown timers send ticks to handlers that limit
 * how often codes can be requested, and onDestroy cancels them and dispatches any route carried in
 * by the launching intent once the user is logged in.
 */
package cn.zenrerix.lixin.mine.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.login.LoginStateEvent;
import cn.zenrerix.lixin.event.login.CountryCodeSelectedEvent;
import cn.zenrerix.lixin.event.user.LogoutEvent;
import cn.zenrerix.lixin.event.login.ThirdPartyAuthEvent;
import cn.zenrerix.lixin.common.MyApplication;
import cn.zenrerix.lixin.common.manager.ConfigManager;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.manager.RouteNavigator;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiErrorSubscriber;
import cn.zenrerix.lixin.common.network.api.callback.ApiErrors;
import cn.zenrerix.lixin.common.network.api.subscriber.error.ApiErrorHandler;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.bean.APIBean;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.route.RouteInf;
import cn.zenrerix.lixin.mine.adapter.CountryCodeAdapter;
import cn.zenrerix.lixin.mine.api.LoginNewBean;
import cn.zenrerix.lixin.model.GlobalConfigBean;
import cn.zenrerix.lixin.model.LiveEntity;
import cn.zenrerix.lixin.ui.view.DimmedPopupWindow;
import cn.zenrerix.lixin.util.NetworkUtils;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.StatusBarUtils;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.util.ToastUtil;
import cn.zenrerix.lixin.util.ClickGuard;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.WindowUtils;
import cn.zenrerix.lixin.wxapi.WXEntryActivity;
import cn.magicwindow.mlink.annotation.MLinkRouter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@MLinkRouter(keys = {"openWxLogin","openAppLogin"})
public class LoginVerifyCodeActivity extends BaseActivity {
    @BindView(R.id.tv_terms_service)
    TextView tv_terms_service;

    String phoneNumber;
    String verifyCode;
    // True when the number may be sent: with an empty area prefix it must be 11 digits starting
    // with 1, and with any non-empty prefix it only has to be non-empty.
    boolean phoneValid;
    // Set once the trimmed code has at least four characters; the login button background and
    // onLoginVerifyCode both read it.
    boolean verifyCodeValid;
    // Starts true, so the clear icon stays hidden and login is refused before anything is typed.
    boolean verifyCodeEmpty = true; // 验证码是否为 空

    @BindView(R.id.iv_exit)
    ImageView iv_exit;
    @BindView(R.id.ll_passwords)
    LinearLayout ll_passwords;
    @BindView(R.id.ll_wechat)
    LinearLayout ll_wechat;
    @BindView(R.id.ll_qq)
    LinearLayout ll_qq;
    @BindView(R.id.et_enter_phone_number)
    EditText et_enter_phone_number;
    @BindView(R.id.et_enter_verify_code)
    EditText et_enter_verify_code;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.iv_delete_phone_number)
    ImageView iv_delete_phone_number;
    @BindView(R.id.iv_delete_verify_code)
    ImageView iv_delete_verify_code;
    @BindView(R.id.tv_obtain_verify_code)
    TextView tv_obtain_verify_code;
    @BindView(R.id.tv_obtain_vms_code)
    TextView tv_obtain_vms_code;

    @BindView(R.id.ll_area_code)
    LinearLayout ll_area_code;    // 弹出国别
    @BindView(R.id.tv_area_code)
    TextView tv_area_code;        // 国别显示码
    // Replaced as a whole by the configured list when the config arrives; it stays empty until
    // then, so the popup can open with no rows.
    List<GlobalConfigBean.AreaBean> areaList = new ArrayList<>();    // 国别列表
    CountryCodeAdapter countryCodeAdapter;                         // 国别列表
    // Cleared after the first successful SMS send; while it is true, each phone edit rewrites the
    // button text to the initial prompt.
    boolean canObtainCode = true;
    // False while the 60-second voice countdown runs; updateVmsState sets it from vmsCountdown.
    boolean canObtainVmsCode = true;    // 短信验证码, vms验证码。

    String fullPhoneNumber;              // 国别+手机号 全称
    GlobalConfigBean.OptionBean serviceOption;    // 服务条款
    boolean phoneEmpty = true;           // 手机号是否为 空
    // Empty means no area was loaded or chosen, which switches phone validation to the 11-digit
    // pattern.
    String areaPrefix = "";                      // 国别prefix
    String serviceTerms = "";                    // 条款内容
    // Passed to the adapter to mark the current row, and updated from the adapter's selection when
    // the popup is dismissed.
    int selectedAreaIndex = 0;                   // 选中的那个国别position
    // 国别列表
    RecyclerView areaRecyclerView;

    //保存记忆列表滚动位置
    int areaScrollForFuture;
    // Adapter position and pixel top offset of the first visible row, kept across popup openings
    // so each new popup reopens where the last one was scrolled; both start at 0, the top of the
    // list.
    int areaScrollPositionForFuture;

    private DimmedPopupWindow areaPopup;

    // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the flag
    // is added only in that case.
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginVerifyCodeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // Same as start, but also stores a serializable route under the route extra; handleIntent
    // reads it back and onDestroy dispatches it once the user is logged in.
    public static void startWithRoute(Context context, RouteInf route) {
        Intent intent = new Intent(context, LoginVerifyCodeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (route != null) {
            intent.putExtra("route", route);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // handleIntent may start a WeChat login at once, so the layout, binding and listeners are
        // set up before it runs.
        initViews();
        handleIntent(getIntent());
        StatisticsUtil.onEvent("进入登录");
    }

    private void initViews() {
        setContentView(R.layout.activity_login_verify_code);
        ButterKnife.bind(this);
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarColor(this, R.color.transparent);

        // Both loaders are asynchronous; until they deliver, areaPrefix and serviceTerms keep
        // their empty defaults.
        loadAreaConfig();
        loadTermsConfig();

        // Disabled until a valid number exists; the cached-number branch or the phone watcher
        // enables it.
        tv_obtain_verify_code.setEnabled(false);
        tv_terms_service.setText("<服务条款>");
        tv_terms_service.getPaint().setFlags(tv_terms_service.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        //设置缓存手机号
        if (!StringUtils.isEmpty(PrefsUtil.getString(mContext, "SP_LOGIN_MOBILE", null)) && !PrefsUtil.getString(mContext, "SP_LOGIN_MOBILE", null).startsWith("0")) {
            // A cached number is restored only when it does not start with 0, and it is marked
            // valid without the pattern check, so a cached number of any length enables the code
            // buttons.
            et_enter_phone_number.setText(PrefsUtil.getString(mContext, "SP_LOGIN_MOBILE", null));
            phoneNumber = et_enter_phone_number.getText().toString().trim();
            phoneValid = true;
            phoneEmpty = false;
            tv_obtain_verify_code.setTextColor(phoneValid ? Color.rgb(255, 133, 51) : Color.rgb(219, 219, 219));
            tv_obtain_verify_code.setEnabled(phoneValid);
            tv_obtain_vms_code.setTextColor(phoneValid ? Color.rgb(255, 133, 51) : Color.rgb(219, 219, 219));
        }

        //手机号输入验证状态判定
        et_enter_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText call made by the clear icon.
                phoneNumber = et_enter_phone_number.getText().toString().trim();
                phoneEmpty = phoneNumber.equals("");
                iv_delete_phone_number.setVisibility(phoneEmpty ? View.GONE : View.VISIBLE);

                // Example: with an empty prefix, 13812345678 matches because the whole string is 1
                // followed by ten digits, but 1381234567 does not; with any non-empty prefix, any
                // non-empty entry counts as valid.
                boolean mainlandValid = !phoneEmpty && areaPrefix.equals("") && Pattern.matches("^1[\\d]{10}", phoneNumber);
                boolean prefixedValid = !phoneEmpty && !areaPrefix.equals("");
                phoneValid = mainlandValid || prefixedValid;

                if (canObtainCode) {
                    tv_obtain_verify_code.setText("获取验证码");
                }
                // While an SMS countdown is running the button stays grey and disabled whatever
                // the number is, so typing cannot reopen it early.
                if (smsCountdown <= 0) {
                    tv_obtain_verify_code.setTextColor(phoneValid ? Color.rgb(255, 133, 51) : Color.rgb(219, 219, 219));
                    tv_obtain_verify_code.setEnabled(phoneValid);
                }
                tv_obtain_vms_code.setTextColor(phoneValid ? Color.rgb(255, 133, 51) : Color.rgb(219, 219, 219));

                // Only the background changes here; the login button stays clickable, and
                // onLoginVerifyCode repeats the checks.
                tv_login.setBackground(phoneValid && verifyCodeValid ? getResources().getDrawable(R.drawable.btn_bg) : getResources().getDrawable(R.drawable.login));
            }
        });

        et_enter_phone_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon shows only when the field is focused and not empty.
                boolean isHide = phoneEmpty || !hasFocus;
                iv_delete_phone_number.setVisibility(isHide ? View.GONE : View.VISIBLE);
            }
        });

        // 验证码不为空， 验证码输入不少于4位
        et_enter_verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyCode = et_enter_verify_code.getText().toString().trim();
                verifyCodeEmpty = verifyCode.equals("");
                // Length counts characters after trimming, so 123 fails and 1234 passes; no digit
                // check is made.
                verifyCodeValid = verifyCode.length() >= 4;

                iv_delete_verify_code.setVisibility(verifyCodeEmpty ? View.GONE : View.VISIBLE);

                //设置登录按钮状态
                tv_login.setBackground(phoneValid && verifyCodeValid ? getResources().getDrawable(R.drawable.btn_bg) : getResources().getDrawable(R.drawable.login));
            }
        });

        et_enter_verify_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                boolean isHide = verifyCodeEmpty || !hasFocus;
                iv_delete_verify_code.setVisibility(isHide ? View.GONE : View.VISIBLE);
            }
        });
    }

    // 国别简区号  前缀请求
    private void loadAreaConfig() {
        // The first configured area becomes the default code and prefix, which matches
        // selectedAreaIndex's initial 0; a null or empty list leaves the prefix empty.
        ConfigManager.loadGlobalConfigCached()
                .subscribe(new ApiErrorSubscriber<GlobalConfigBean>() {
                    @Override
                    public void onNext(GlobalConfigBean globalConfigBean) {
                        areaList  = globalConfigBean.getArea();
                        if(areaList != null && areaList.size() > 0){
                            tv_area_code.setText(areaList.get(0).getCode());
                            areaPrefix = areaList.get(0).getPrefix();
                        }
                    }
                });
    }

    // 请求条款内容
    private void loadTermsConfig() {
        ConfigManager.loadGlobalConfigCached()
                .subscribe(new ApiErrorSubscriber<GlobalConfigBean>() {
                    @Override
                    public void onNext(GlobalConfigBean globalConfigBean) {
                        serviceOption = globalConfigBean.getOption();
                        // Semicolons in the configured terms become line breaks, so "a;b" shows as
                        // two lines in the terms popup.
                        if(serviceOption.getService_term() != null){
                            serviceTerms = serviceOption.getService_term();
                            serviceTerms = serviceTerms.replace(";","\n");
                        }
                    }
                });
    }

    //获取  国际区号
    @OnClick(R.id.ll_area_code)
    public void showAreaCode(){
        // A new adapter, popup and list are built on every tap, reusing areaList and the saved
        // selection index and scroll position.
        countryCodeAdapter = new CountryCodeAdapter(mContext, areaList, selectedAreaIndex);
        View view = View.inflate(mContext, R.layout.pop_country_area, null);
        areaPopup = new DimmedPopupWindow(mContext, view);
        areaPopup.showAtBottom(this);

        areaRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager m = new LinearLayoutManager(this);
        areaRecyclerView.setLayoutManager(m);
        areaRecyclerView.setAdapter(countryCodeAdapter);

        // Each scroll state change records the first visible row, so closing the popup partway
        // down the list keeps that spot for the next opening.
        areaRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(recyclerView.getLayoutManager() != null){
                    saveAreaScroll();//获取列表滚顶的第一个item
                }
            }
        });
        // The saved position is applied after the adapter is attached, so the layout manager uses
        // it when it lays out the rows.
        restoreAreaScroll();//恢复滚动位置
        if(pendingPopupDismiss){
            pendingPopupDismiss = false;
            areaPopup.dismiss();
        }
        // Dismissal is where a new selection takes effect: the shown code, prefix and index are
        // copied from the adapter, then validity is recomputed because the prefix decides which
        // rule applies.
        areaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(countryCodeAdapter.getSelectedArea() != null){
                    String areaCode = countryCodeAdapter.getSelectedArea().getCode();
                    tv_area_code.setText(areaCode);
                    areaPrefix = countryCodeAdapter.getSelectedArea().getPrefix();
                    selectedAreaIndex = countryCodeAdapter.getSelectedArea().getI();
                }

                // phoneEmpty is checked first, which also keeps phoneNumber from being read while
                // it is still null before any typing. Example: switching from a non-empty prefix
                // to an empty one makes a 10-digit entry invalid.
                boolean mainlandValid = !phoneEmpty && areaPrefix.equals("") && Pattern.matches("^1[\\d]{10}", phoneNumber);
                boolean prefixedValid = !phoneEmpty && !areaPrefix.equals("");
                phoneValid = mainlandValid || prefixedValid;

                if (canObtainCode) {
                    tv_obtain_verify_code.setText("获取验证码");
                }
                if (smsCountdown <= 0) {
                    tv_obtain_verify_code.setTextColor(phoneValid ? Color.rgb(255, 133, 51) : Color.rgb(219, 219, 219));
                    tv_obtain_verify_code.setEnabled(phoneValid);
                }
                tv_obtain_vms_code.setTextColor(phoneValid ? Color.rgb(255, 133, 51) : Color.rgb(219, 219, 219));

                tv_login.setBackground(phoneValid && verifyCodeValid ? getResources().getDrawable(R.drawable.btn_bg) : getResources().getDrawable(R.drawable.login));
            }
        });
    }

    //保存记忆列表滚动位置
    private void saveAreaScroll() {
        // getChildAt(0) is the first attached row view, not necessarily adapter item 0, and its
        // top can be negative when the row is partly scrolled off.
        final LinearLayoutManager  manager = (LinearLayoutManager) areaRecyclerView.getLayoutManager();
        final View topView = manager.getChildAt(0); //获取列表滚顶的第一个item
        // Nothing is saved when the list has no rows, so an empty list keeps the previous values.
        if (topView != null) {
            areaScrollForFuture = topView.getTop();
            areaScrollPositionForFuture = manager.getPosition(topView);
        }
    }

    private void restoreAreaScroll() {
        // scrollToPositionWithOffset puts the saved row at its saved top; for example, position 12
        // with offset -30 shows row 12 with 30 pixels hidden above the list.
        if(areaRecyclerView.getLayoutManager() != null && areaScrollPositionForFuture >= 0){
        ((LinearLayoutManager) areaRecyclerView.getLayoutManager()).scrollToPositionWithOffset(areaScrollPositionForFuture, areaScrollForFuture);
        }
    }

    // 验证码登录接口
    @OnClick(R.id.tv_login)
    public void onLoginVerifyCode() {
        // The checks run in order (empty number, invalid number, empty code, short code), and the
        // first failure focuses the matching field, shows a toast and returns without a request.
        fullPhoneNumber = et_enter_phone_number.getText().toString().trim();
        if (fullPhoneNumber.length() <= 0) {
            et_enter_phone_number.requestFocus();
            ToastUtil.show("手机号不能为空");
            return;
        }

        if (!phoneValid) {
            et_enter_phone_number.requestFocus();
            ToastUtil.show("您输入的手机号有误，请重新输入");
            return;
        }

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
        // Disabled before the request, so repeated taps cannot send several logins while one is
        // running.
        tv_login.setEnabled(false);

        // The prefix is put in front here and in both send paths, so login uses the same full
        // number that received the code, as long as the area was not changed in between.
        fullPhoneNumber = areaPrefix + fullPhoneNumber;
        showDialog("加载中...", true, tv_login);
        RetrofitFactory.defaultService().loginBySms(fullPhoneNumber, verifyCode)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean<LoginNewBean>>() {
                    @Override
                    public void onNext(ObjBean<LoginNewBean> loginBeanNewObjBean) {
                        // On success the response is saved and the login completed, then a
                        // LiveEntity and a LoginStateEvent are posted on the default bus.
                        LoginVerifyCodeActivity.this.saveLoginInfo(loginBeanNewObjBean);
                        LoginVerifyCodeActivity.this.completeLogin(loginBeanNewObjBean, "验证码登录");
                        EventBus.getDefault().post(new LiveEntity());
                        EventBus.getDefault().post(new LoginStateEvent());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideDialog();
                    }

                    @Override
                    public void putErrorCallBack(ApiErrorHandler errorHandler) {
                        super.putErrorCallBack(errorHandler);
                        // Only error code -3 gets a screen-specific callback, which passes the
                        // server message and the prefixed number to handleLoginError; other codes
                        // go to the handling set up by the superclass.
                        errorHandler.addCallback(-3, new ApiErrors.ApiErrorCallback() {
                            @Override
                            public void onError(int errCode, String message) {
                                LoginVerifyCodeActivity.this.handleLoginError(message, fullPhoneNumber);
                            }
                        });
                    }
                });
    }

    // 发送验证码接口
    @OnClick(R.id.tv_obtain_verify_code)
    public void toObtainVerifyCode() {
        StatisticsUtil.onEvent("登录-获取验证码");
        //检验网络状态
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.show("信号不好，无法发送验证码，请稍后再试");
            return;
        }
        showDialog("加载中...", true);
        fullPhoneNumber = et_enter_phone_number.getText().toString().trim();
        fullPhoneNumber = areaPrefix+fullPhoneNumber;
        RetrofitFactory.defaultService().sendSmsCaptcha(fullPhoneNumber, "sms")
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<APIBean>() {
                    @Override
                    public void onNext(APIBean apiBean) {
                        ToastUtil.show("验证码发送成功");
                        // Cleared here and never set again, so later edits no longer reset the
                        // text to the initial prompt; updateSmsButton shows the resend text once
                        // the countdown ends.
                        canObtainCode = false;
                        startSmsCountdown();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideDialog();
                    }
                });
    }

    boolean pendingPopupDismiss;

    @OnClick(R.id.tv_obtain_vms_code)
    public void toObtainVmsCode() {
        // Guards run in order (valid number, no voice countdown running, network available), and
        // only then is the confirmation dialog shown.
        StatisticsUtil.onEvent("登录-语音验证码");
        //判断输入手机号是否正确
        if (!phoneValid) {
            ToastUtil.show("请输入正确的手机号码");
            return;
        }
        //判断是否获取语音验证码
        if (!canObtainVmsCode) {
            ToastUtil.show("请勿频繁发送");
            return;
        }

        //检验网络状态
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.show("信号不好，无法发送语音验证码，请稍后再试");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("语音验证码");
        builder.setMessage("我们将以电话形式告知您验证码，您可能会接到010、0571、021、029等开头的来电，请放心接听");
        // The voice request is sent only after the user accepts the dialog; the negative button
        // just closes it.
        builder.setPositiveButton("现在接听", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                //验证码发送请求
                showDialog("加载中...", true);
                fullPhoneNumber = et_enter_phone_number.getText().toString().trim();
                fullPhoneNumber = areaPrefix+fullPhoneNumber;
                RetrofitFactory.defaultService().sendSmsCaptcha(fullPhoneNumber, "vms")
                        .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                        .subscribe(new ApiSubscriber<APIBean>() {
                            @Override
                            public void onNext(APIBean apiBean) {
                                ToastUtil.show("语音验证码发送成功");
                                // Starting the countdown already sets canObtainVmsCode to false
                                // through updateVmsState, which blocks new voice requests for 60
                                // seconds.
                                startVmsCountdown();
                                canObtainVmsCode = false;
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                hideDialog();
                            }
                        });

            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加取消
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    // Seconds left on the SMS resend countdown; 0 means no countdown is running, which lets the
    // watchers enable the button again.
    private int smsCountdown = 0;
    private Timer smsTimer = null;
    TimerTask smsTimerTask = null;
    // Timer ticks run on the timer's own thread, so each is forwarded as message 1 to this
    // handler, which decrements the count and updates views on the thread that created the
    // activity.
    Handler smsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                smsCountdown--;
                // After 60 ticks the count reaches 0 and the timer is stopped; before that, the
                // button text shows the new count.
                if (smsCountdown == 0) {
                    stopSmsCountdown();
                } else {
                    updateSmsButton();
                }
            }
            super.handleMessage(msg);
        }
    };

    // 语音验证码读秒
    private int vmsCountdown = 0;
    private Timer vmsTimer = null;
    TimerTask vmsTimerTask = null;
    // Uses the same tick scheme as smsHandler, but only the canObtainVmsCode flag changes; no view
    // shows the voice countdown.
    Handler vmsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                vmsCountdown--;
                if (vmsCountdown == 0) {
                    stopVmsCountdown();
                } else {
                    updateVmsState();
                }
            }
            super.handleMessage(msg);
        }
    };

    //短信验证码读秒
    private void startSmsCountdown() {
        // Example: the button reads 重发(60) at once, the first tick one second later makes it
        // 重发(59), and the 60th tick, about a minute later, ends the countdown.
        smsCountdown = 60;
        updateSmsButton();

        smsTimer = new Timer();
        smsTimerTask = new TimerTask() {
            public void run() {
                smsHandler.sendEmptyMessage(1);
            }
        };
        // The first run comes after 1000 ms, then one every 1000 ms.
        smsTimer.schedule(smsTimerTask, 1000, 1000);
    }

    // Cancels the task and the timer and sets both to null, so onDestroy and a later start see no
    // running timer; then it resets the count and redraws the button.
    private void stopSmsCountdown() {
        if (smsTimerTask != null) {
            smsTimerTask.cancel();
            smsTimerTask = null;
        }
        if (smsTimer != null) {
            smsTimer.cancel();
            smsTimer = null;
        }
        smsCountdown = 0;
        updateSmsButton();
    }

    private void startVmsCountdown() {
        vmsCountdown = 60;
        updateVmsState();

        vmsTimer = new Timer();
        vmsTimerTask = new TimerTask() {
            public void run() {
                vmsHandler.sendEmptyMessage(1);
            }
        };
        vmsTimer.schedule(vmsTimerTask, 1000, 1000);
    }

    private void stopVmsCountdown() {
        if (vmsTimerTask != null) {
            vmsTimerTask.cancel();
            vmsTimerTask = null;
        }
        if (vmsTimer != null) {
            vmsTimer.cancel();
            vmsTimer = null;
        }
        vmsCountdown = 0;
        updateVmsState();
    }

    // During a countdown the button is grey and disabled and shows the seconds left; afterwards
    // its colour and enabled state follow phoneValid.
    private void updateSmsButton() {
        if (smsCountdown > 0) {
            tv_obtain_verify_code.setText("重发(" + String.format("%d", smsCountdown) + ")");
            tv_obtain_verify_code.setTextColor(Color.rgb(219, 219, 219));
            tv_obtain_verify_code.setEnabled(false);
        } else {
            tv_obtain_verify_code.setText("重发验证码");
            tv_obtain_verify_code.setTextColor(phoneValid ? Color.rgb(255, 133, 51) : Color.rgb(219, 219, 219));
            tv_obtain_verify_code.setEnabled(phoneValid);
        }
    }

    // Keeps canObtainVmsCode true exactly when no voice countdown time is left.
    private void updateVmsState() {
        if (vmsCountdown > 0) {
            canObtainVmsCode = false;
        } else {
            canObtainVmsCode = true;
        }
    }

    /**
     * 直接用密码登录
     */
    @OnClick(R.id.ll_passwords)
    public void loginPasswords() {
        Intent intent = new Intent(mContext, LoginPasswordsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.iv_exit)
    public void exitLogin() {
        // Hides the soft keyboard before the back navigation.
        WindowUtils.hideSoftInput(getWindow().getDecorView());
        onBackPressed();
    }

    @OnClick(R.id.iv_delete_phone_number)
    public void deletePhoneNumber() {
        // Clearing the field fires the phone watcher, which resets validity, the clear icon and
        // the button states.
        et_enter_phone_number.setText("");
    }

    @OnClick(R.id.iv_delete_verify_code)
    public void deleteVerifyCode() {
        et_enter_verify_code.setText("");
    }

    @OnClick(R.id.ll_qq)
    public void onLoginQQ() {
        // QQ login is not started here; a dialog offers password login instead.
        showQqExpiredDialog();
    }

    @OnClick(R.id.ll_wechat)
    public void onLoginWechat() {
        // When the check passes, a waiting dialog is shown and a WeChat login request tagged
        // FO_LOGIN_QUERY is sent; onThreeLogin only goes on with a result carrying the same tag.
        if (ClickGuard.isWechatSupported(mContext)) {
                showDialog("请稍等...", true);
                WXEntryActivity.requestLogin(mContext, "FO_LOGIN_QUERY");

        } else {
            ToastUtil.show("目前您的微信版本过低或未安装微信，需要安装微信才能使用");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after the default back handling on every back press, including the one from the
        // exit icon.
        EventBus.getDefault().post(new LogoutEvent());
    }

    @OnClick(R.id.tv_terms_service)
    public void onOpenTermsService() {
        View view = View.inflate(mContext, R.layout.pop_user_agreement, null);
        // Outside touches do not close this popup; the close icon dismisses it, and dismissal
        // restores the window alpha that was dimmed to 0.75.
        final DimmedPopupWindow termsPopup = new DimmedPopupWindow(mContext, view, true);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);

        tvContent.setText(serviceTerms);

        termsPopup.setOutsideTouchable(false);
        termsPopup.setFocusable(false);

        termsPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
        WindowUtils.setBackgroundAlpha(LoginVerifyCodeActivity.this, 0.75f);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                termsPopup.dismiss();
            }
        });

        termsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(LoginVerifyCodeActivity.this, 1f);
            }
        });
    }

    // Result codes: -4 shows the rejection toast, any other non-zero code shows the cancel toast,
    // and both hide the waiting dialog. Code 0 goes on only when the state tag is FO_LOGIN_QUERY,
    // and then authCode is passed to loginWithWechat as the open id.
    @Subscribe(threadMode = ThreadMode.MAIN)//接收微信登陆事件
    public void onThreeLogin(ThirdPartyAuthEvent event) {
        String action = event.state;
        int result = event.errCode;

        if (result != -4) {
            if (result != 0) {
                ToastUtil.show("已取消授权");
                hideDialog();
            } else {// 表明授权成功
                if (!"FO_LOGIN_QUERY".equals(action)) {
                    return;
                }
                String openId = event.authCode;
                loginWithWechat(openId);
            }
        } else {// 已拒绝授权
            ToastUtil.show("已拒绝授权");
            hideDialog();
        }
    }

    //微信登录接口
    private void loginWithWechat(String openId) {
        RetrofitFactory.defaultService().loginByWechat(openId)
                .compose(RetrofitFactory.bindLifecycle(this.mLifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean<LoginNewBean>>() {
                    @Override
                    public void onNext(ObjBean<LoginNewBean> response) {
                        LoginNewBean loginBean = response.getData();
                        // A non-empty token completes the login here; otherwise, if the bean
                        // exists, its fields are passed to EnterPhoneNumberActivity under the
                        // listed extras, and a null bean does nothing.
                        if (loginBean != null && !TextUtils.isEmpty(loginBean.getToken())) {
                            LoginVerifyCodeActivity.this.saveLoginInfo(response);
                            LoginVerifyCodeActivity.this.completeLogin(response, "微信登录");
                        } else {
                            Intent intent = new Intent(LoginVerifyCodeActivity.this, EnterPhoneNumberActivity.class);
                            if (loginBean == null) return;
                            intent.putExtra("open_id", loginBean.getName());
                            intent.putExtra("union_id", loginBean.getUnion_id());
                            intent.putExtra("avatar_url", loginBean.getAvatar_url());
                            intent.putExtra("nick_name", loginBean.getNick_name());

                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideDialog();
                    }

                    @Override
                    public void putErrorCallBack(ApiErrorHandler errorHandler) {
                        super.putErrorCallBack(errorHandler);
                        // Same -3 callback as the SMS login.
                        errorHandler.addCallback(-3, new ApiErrors.ApiErrorCallback() {
                            @Override
                            public void onError(int errCode, String message) {
                                LoginVerifyCodeActivity.this.handleLoginError(message, fullPhoneNumber);
                            }
                        });
                    }
                });
    }

    // Dims the window to 0.75 while the dialog is shown and restores it on dismiss; confirm opens
    // password login and then closes the dialog.
    private void showQqExpiredDialog() {
        View view = View.inflate(mContext, R.layout.pop_mine_qq_expired, null);
        final DimmedPopupWindow set = new DimmedPopupWindow(mContext, view, true);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);

        set.showAtLocation(view, Gravity.CENTER, 0, 0);
        WindowUtils.setBackgroundAlpha(LoginVerifyCodeActivity.this, 0.75f);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LoginPasswordsActivity.class);
                startActivity(intent);
                set.dismiss();
            }
        });

        set.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(LoginVerifyCodeActivity.this, 1f);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch of a running instance reads the extras again, so a from_wx flag can start a
        // WeChat login again.
        handleIntent(intent);
    }

    RouteInf route;
    private String fromWx;

    int lookAround;

    // look_around defaults to -1 and from_wx to null when they are absent; route is replaced only
    // when its extra is present, so an earlier route survives a new intent that has none.
    private void handleIntent(Intent intent) {
        if (intent == null) return;
        lookAround = intent.getIntExtra("look_around", -1);
        fromWx = intent.getStringExtra("from_wx");

        Serializable routSerializable = intent.getSerializableExtra("route");
        if (routSerializable != null) {
            try {
                // A value that is not a RouteInf throws ClassCastException, which is printed, and
                // route is left unchanged.
                route = (RouteInf) routSerializable;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        checkWechatAutoLogin();
    }

    // 从微信跳转而来时，先退出登录，再发起微信登录
    private void checkWechatAutoLogin() {
        // When from_wx is "1", the current session is logged out first and then the WeChat flow
        // starts.
        if ("1".equals(fromWx)) {
            LoginManager.logout();

            onLoginWechat();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CountryCodeSelectedEvent event) {
        // Dismissing the popup runs its dismiss listener, which copies the adapter's selection
        // into the screen.
        areaPopup.dismiss();
    }

    @Override
    protected void onDestroy() {
        // The route is dispatched with the application context because this activity is being
        // destroyed, and only when the user is logged in by then.
        if (route != null && LoginManager.isLoggedIn(this))
            RouteNavigator.dispatchRoute(MyApplication.getContext(), route);
        // Timers are cancelled before the handler queues are cleared, so queued ticks do not
        // change counts or views after destruction.
        if (smsTimer != null) {
            smsTimer.cancel();
            smsTimer = null;
        }
        if (vmsTimer != null) {
            vmsTimer.cancel();
            vmsTimer = null;
        }
        smsHandler.removeCallbacksAndMessages(null);
        vmsHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
