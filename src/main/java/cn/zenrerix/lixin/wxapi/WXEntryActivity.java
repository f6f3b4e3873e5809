package cn.zenrerix.lixin.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.zenrerix.lixin.event.login.ThirdPartyAuthEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's callback screen. Sign-in with WeChat is not served here: a login request is answered
 * at once with a refusal (-4, as WeChat reports a denied authorization).
 */
public class WXEntryActivity extends Activity {

    public static void requestLogin(Context context, String state) {
        ThirdPartyAuthEvent event = new ThirdPartyAuthEvent();
        event.errCode = -4;
        event.state = state;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
