package cn.zenrerix.lixin.mine.activity;

import android.os.Bundle;

import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.event.login.LoginStateEvent;
import cn.zenrerix.lixin.mine.api.LoginNewBean;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the login screens: saves a login answer, finishes the screen and shows login errors.
 */
public class BaseActivity extends cn.zenrerix.lixin.common.base.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // A login made on any login screen closes the ones under it too.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChanged(LoginStateEvent event) {
        if (LoginManager.isLoggedIn(this)) finish();
    }

    protected void saveLoginInfo(ObjBean<LoginNewBean> bean) {
        LoginManager.saveLoginInfo(mContext, bean);
    }

    /**
     * The login is logged under the given way of login, then the screen closes.
     */
    protected void completeLogin(ObjBean<LoginNewBean> bean, String loginWay) {
        StatisticsUtil.onEvent(loginWay);
        ToastUtil.show("登录成功");
        finish();
    }

    protected void handleLoginResult(ObjBean<LoginNewBean> bean, String message) {
        saveLoginInfo(bean);
        ToastUtil.show(message);
    }

    protected void recordLogin(ObjBean<LoginNewBean> bean, String loginWay) {
        completeLogin(bean, loginWay);
    }

    protected void handleLoginError(String message, String mobile) {
        ToastUtil.show(message);
    }

    protected void handleBindError(String message, String mobile) {
        handleLoginError(message, mobile);
    }
}
