/*
 * Runs the app as a new user through AppLauncher, driving it with text steps and reading the top
 * activity and found views after each. The first test goes from the guide past skip to the main
 * screen, closes the popup, checks the home sections and each bottom tab, including the login gate
 * on button4. The second repeats that first start, restarts, and checks the splash path and the
 * privacy notice. Native graphics and a fixed 360x640 dp xhdpi screen apply to both.
 */
package cn.zenrerix.lixin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import cn.zenrerix.lixin.home.activity.MainActivity;
import cn.zenrerix.lixin.home.activity.SplashActivity;
import cn.zenrerix.lixin.home.activity.WelcomeGuideActivity;
import cn.zenrerix.lixin.mine.activity.LoginVerifyCodeActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start as a new user, through the launcher runner: guide, popup, main screen, tabs, second start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    /**
     * JUnit builds a new test instance per method, so each test gets its own launcher.
     */
    private final AppLauncher app = new AppLauncher();

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void firstRunShowsTheGuideThenTheMainScreenAndItsTabs() throws Exception {
        app.out = new File("target/start");
        app.start();
        assertTrue(app.top() instanceof WelcomeGuideActivity);

        // Skipping the guide and waiting 3000 ms lets the app move on to MainActivity.
        app.step("click fl_skip");
        app.step("wait 3000");
        assertTrue(app.top() instanceof MainActivity);
        assertNotNull("startup popup", app.find("img_publicity"));
        app.step("click img_close");

        // the home sections come from the backend's index data
        List<String> home = texts(app.top().findViewById(R.id.ll_main));
        assertTrue(home.toString(), home.contains("婚姻家事大师课"));
        assertTrue(home.contains("法律常识一本通"));
        assertTrue(home.contains("测测你的法律常识"));
        assertTrue(home.contains("新法规今日施行"));

        // Tabs are switched by id; the data-driven ones get a 1000 ms wait before their content is
        // looked for.
        app.step("click button2");
        app.step("wait 1000");
        assertNotNull(app.find("婚前买的房子离婚时怎么分？"));
        app.step("click button3");
        app.step("wait 1000");
        assertNotNull(app.find("大师课"));
        assertNotNull(app.find("婚姻家事大师课"));

        // evaluation needs login: a logged-out user gets the login screen and the tab reverts
        app.step("click button4");
        assertTrue(app.top() instanceof LoginVerifyCodeActivity);
        app.step("back");
        assertTrue(app.top() instanceof MainActivity);
        // The RadioButton is read directly, so the check covers the tab's checked state, not just
        // which activity is on top.
        assertFalse(((RadioButton) app.top().findViewById(R.id.button4)).isChecked());

        app.step("click button5");
        app.step("wait 1000");
        assertNotNull(app.find("请登录"));
        app.step("click button1");
        assertNotNull(app.find("搜索"));
    }

    @Test
    public void secondRunGoesFromTheSplashToTheMainScreen() throws Exception {
        app.out = new File("target/start");
        app.start();
        app.step("click fl_skip");
        app.step("wait 3000");
        app.step("restart");
        // The restart follows a completed first run, and this start is expected to show the
        // splash, not the guide.
        assertTrue(app.top() instanceof SplashActivity);
        // At 1500 ms the skip control is expected over the boot image; after 3000 ms more the
        // splash hands over to MainActivity.
        app.step("wait 1500");
        assertNotNull("skip button over the boot image", app.find("fl_skip"));
        app.step("wait 3000");
        assertTrue(app.top() instanceof MainActivity);
        // the startup queue shows one notice a start: the popup came first, the privacy notice now
        assertNotNull("privacy notice", app.find("同意"));
    }

    /**
     * Unlike the Q&A helpers this walk ignores visibility, so text in hidden views is listed too,
     * parent before children.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(String.valueOf(((TextView) v).getText()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
