/*
 * Logs in, opens MainActivity and waits for its unread dot to show; then taps the gift icon,
 * builds the WelfareCenterActivity that tap started, waits for its content, taps sign, and waits
 * for the dot back in MainActivity to go. The dot's view is looked up once and watched across both
 * activities, so the sign result has to reach the MainActivity that is still alive.
 */
package cn.zenrerix.lixin.home.fragment;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.home.activity.MainActivity;
import cn.zenrerix.lixin.welfare.activity.WelfareCenterActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home page's sign-in dot goes once the member signs in on the welfare calendar. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(Integer.getInteger("lixin.backend.port"));
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void signingHidesTheDot() throws Exception {
        // Logged in before MainActivity is built, so its first load is for a member.
        LoginManager.saveLoginInfo(RuntimeEnvironment.getApplication(), RetrofitFactory.defaultService()
                .loginByPassword("13900000003", "123456").toBlocking().single());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dot = main.findViewById(R.id.iv_unread_msg);
        // Waits up to 100 rounds for the dot to appear before anything is signed.
        for (int i = 0; i < 100 && dot.getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        assertEquals(View.VISIBLE, dot.getVisibility());

        // the gift icon opens the welfare calendar
        main.findViewById(R.id.iv_present).performClick();
        // peekNextStartedActivity looks without consuming, so getNextStartedActivity below still
        // returns the same intent.
        for (int i = 0; i < 100 && shadowOf(main).peekNextStartedActivity() == null; i++) {
            idle();
        }
        Activity welfare = Robolectric.buildActivity(WelfareCenterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // the sign button answers once the calendar has come
        for (int i = 0; i < 100 && welfare.findViewById(R.id.cl_content).getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        // Tapped only after cl_content is visible, that is, once the calendar has loaded.
        welfare.findViewById(R.id.fl_sign).performClick();
        for (int i = 0; i < 100 && dot.getVisibility() == View.VISIBLE; i++) {
            idle();
        }
        // Must be GONE, not INVISIBLE.
        assertEquals(View.GONE, dot.getVisibility());
    }

    /**
     * Each round gives background threads 50 ms of real time, then advances the main looper by 100
     * ms.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
