/*
 * Opens MainActivity, taps into the page holding the grade label and checks that the label shows
 * the seeded member's grade. It also checks that tapping the label opens a SimpleBackActivity
 * showing the same grade. Before each test the backend starts, ButterKnife's click guard is
 * reopened and a login is saved; after each test the backend stops. await polls until a view
 * exists, is shown and has the given text, then returns it so its text can be reused.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.home.activity.MainActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine page's grade: the label shows the member's grade and opens the grade page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineAdapterTest {
    private static final int PORT = Integer.getInteger("lixin.backend.port");

    @Before
    public void logIn() throws Exception {
        BackendServer.start(PORT);
        // ButterKnife's tap guard is static: a test run before may have left it shut
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        LoginManager.saveLoginInfo(RuntimeEnvironment.getApplication(), RetrofitFactory.defaultService()
                .loginByPassword("13900000003", "123456").toBlocking().single());
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void gradeLabelShowsTheGradeAndOpensTheGradePage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tap on button5 brings the page holding tv_level into view.
        main.findViewById(R.id.button5).performClick();
        // the seed's member has no points: the first grade
        TextView level = await(main, R.id.tv_level, "法律新人");
        main.findViewById(R.id.ll_level).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        // The grade page is built from the intent fired by the label's tap, and it must then show
        // the label's text in tv_grade.
        Activity grade = Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get();
        await(grade, R.id.tv_grade, level.getText().toString());
    }

    private static TextView await(Activity activity, int id, String text) throws InterruptedException {
        // Each of up to 100 rounds gives 20 ms of sleep and 100 ms of looper time.
        for (int i = 0; i < 100 && !shows(activity.findViewById(id), text); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("shows " + text, shows(activity.findViewById(id), text));
        return (TextView) activity.findViewById(id);
    }

    private static boolean shows(View view, String text) {
        // isShown requires the view and every ancestor to be visible, so a label on a hidden page
        // does not count.
        return view != null && view.isShown() && text.equals(((TextView) view).getText().toString());
    }
}
