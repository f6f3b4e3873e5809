/*
 * Uses the nickname save in SetNickActivity to check how the app reacts to a failed request.
 * Before each test the backend starts, the user logs in and the activity opens with a nickname
 * typed; after each test the backend stops. One test restarts the backend so the saved login is no
 * longer known, and expects a logout. The other leaves the backend stopped and expects a network
 * error while the login stays.
 */
package cn.zenrerix.lixin.mine.activity;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's handling of a failed request: a lost login logs out, an unreachable server says so. */
@RunWith(RobolectricTestRunner.class)
public class SetNickActivityTest {
    private static final int PORT = Integer.getInteger("lixin.backend.port");
    /**
     * The same application context serves for saving the login and for checking it afterwards.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private SetNickActivity activity;

    @Before
    public void logIn() throws Exception {
        BackendServer.start(PORT);
        LoginManager.saveLoginInfo(context, RetrofitFactory.defaultService()
                .loginByPassword("13900000003", "123456").toBlocking().single());
        // The activity is built after the login is saved, so it starts as a logged-in user.
        activity = Robolectric.buildActivity(SetNickActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_nick)).setText("小李");
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void lostLoginLogsOut() throws Exception {
        // a restarted backend has forgotten the login
        BackendServer.stop();
        BackendServer.start(PORT);
        // The save is sent through the toolbar's action_save menu item.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        awaitToast("请先登录");
        assertFalse(LoginManager.isLoggedIn(context));
        // The activity stays open after the logout; only the stored login is cleared.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unreachableServerIsANetworkError() throws Exception {
        BackendServer.stop();
        shadowOf(activity).clickMenuItem(R.id.action_save);
        awaitToast("网络错误");
        // A network error must leave the stored login in place.
        assertTrue(LoginManager.isLoggedIn(context));
        assertFalse(activity.isFinishing());
    }

    private static void awaitToast(String text) throws InterruptedException {
        // The loop stops at the first matching toast, or after 100 rounds of 50 ms sleep and 50 ms
        // of looper time.
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
