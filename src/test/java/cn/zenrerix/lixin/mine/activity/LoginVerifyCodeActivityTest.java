/*
 * Tests the SMS code login screen and a route remembered across a login, with one backend shared
 * by both tests. The first test waits for the area prefix and requests a code while capturing
 * System.out. It pulls the issued code from the printed line, then tries a different four-digit
 * code before the right one. The second test dispatches a welfare route while logged out and logs
 * in from a separate password screen. It checks that the waiting login screen finishes and that
 * WelfareCenterActivity is started once that screen is destroyed. awaitToast is package-visible
 * and polls the latest toast.
 */
package cn.zenrerix.lixin.mine.activity;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.manager.RouteNavigator;
import cn.zenrerix.lixin.common.route.RouteBean;
import cn.zenrerix.lixin.welfare.activity.WelfareCenterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login by SMS code on the login screen, and the route kept through login, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginVerifyCodeActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(Integer.getInteger("lixin.backend.port"));
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void wrongCodeIsRefusedAndRightCodeLogsIn() throws Exception {
        LoginVerifyCodeActivity activity = Robolectric.buildActivity(LoginVerifyCodeActivity.class).setup().get();
        // the area list comes with the global config; its first area's prefix goes before the number
        TextView area = activity.findViewById(R.id.tv_area_code);
        // The loop polls until the area label reads CN, which shows the config has arrived. Each
        // of at most 100 rounds gives 50 ms of sleep and 50 ms of looper time.
        for (int i = 0; i < 100 && !"CN".equals(area.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        ((EditText) activity.findViewById(R.id.et_enter_phone_number)).setText("13800000001");

        // The backend prints the code it issues, as an SMS would bring it.
        PrintStream out = System.out;
        // System.out is redirected only around the request and restored in finally, so later
        // output and other tests are unaffected even if the toast never comes.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            activity.findViewById(R.id.tv_obtain_verify_code).performClick();
            awaitToast("验证码发送成功");
        } finally {
            System.setOut(out);
        }
        // The expected number 8613800000001 is the typed number with the CN prefix 86 in front.
        Matcher m = Pattern.compile("SMS code for 8613800000001: (\\d+)").matcher(printed.toString());
        // When no code is found, the captured output becomes the failure message, showing what was
        // printed.
        assertTrue(printed.toString(), m.find());
        String code = m.group(1);

        EditText codeField = activity.findViewById(R.id.et_enter_verify_code);
        // Builds a code that is surely wrong by adding one to the right code, wrapping at 10000
        // and padding with zeros. For example, 0042 gives 0043, and 9999 gives 0000.
        codeField.setText(String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        activity.findViewById(R.id.tv_login).performClick();
        awaitToast("验证码错误");
        assertFalse(LoginManager.isLoggedIn(RuntimeEnvironment.getApplication()));
        // A refused code keeps the screen open for another try.
        assertFalse(activity.isFinishing());

        codeField.setText(code);
        activity.findViewById(R.id.tv_login).performClick();
        awaitToast("登录成功");
        assertTrue(LoginManager.isLoggedIn(RuntimeEnvironment.getApplication()));
        // The stored mobile number carries the area prefix.
        assertEquals("8613800000001", LoginManager.getUserMobile(RuntimeEnvironment.getApplication()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRouteKeptThroughLoginOpensItsScreen() throws Exception {
        // logged out, the welfare route (8) goes to the login screen, which keeps it
        Application app = RuntimeEnvironment.getApplication();
        RouteBean welfare = new RouteBean();
        welfare.setLink_type(8);
        RouteNavigator.dispatchRoute(app, welfare);
        // This login screen is built from the intent that dispatchRoute fired, so it holds the
        // kept route.
        ActivityController<LoginVerifyCodeActivity> login = Robolectric.buildActivity(LoginVerifyCodeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();

        // The password screen is a separate instance, and the check below requires a login there
        // to finish the waiting SMS screen as well.
        LoginPasswordsActivity passwords = Robolectric.buildActivity(LoginPasswordsActivity.class).setup().get();
        ((EditText) passwords.findViewById(R.id.et_enter_phone_number)).setText("13900000003");
        ((EditText) passwords.findViewById(R.id.et_enter_password)).setText("123456");
        passwords.findViewById(R.id.tv_login).performClick();
        awaitToast("登录成功");
        assertTrue(login.get().isFinishing());
        // The route's screen is checked only after the login screen has gone through pause, stop
        // and destroy.
        login.pause().stop().destroy();
        assertEquals(WelfareCenterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Lets the request run on its thread and its answer reach the main looper. */
    static void awaitToast(String text) throws InterruptedException {
        // The loop stops as soon as the latest toast matches. After 100 rounds the assertion below
        // fails and reports the last toast shown.
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
