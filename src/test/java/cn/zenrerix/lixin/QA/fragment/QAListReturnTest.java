/*
 * Follows an unanswered question from the Q&A tab of MainActivity into its detail and back,
 * checking the read count the server reports on each screen. The main activity's lifecycle is
 * driven by hand: paused and stopped while the detail runs, then restarted once the detail is
 * destroyed, and the row is expected to show the newer count after that restart. The await and
 * find helpers poll the whole decor view for a shown TextView whose text equals a given string.
 */
package cn.zenrerix.lixin.QA.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.BackendServer;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.home.activity.MainActivity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** An unanswered question opened from the Q&A list and left: back on the list, its row shows the fresh read count. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QAListReturnTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start(Integer.getInteger("lixin.backend.port"));
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void unansweredQuestionOpenedAndLeft() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        main.get().findViewById(R.id.button2).performClick();
        // the seed's unanswered question, read 5 times
        View row = await(main.get(), "婚前买的房子离婚时怎么分？");
        // The matched TextView need not be clickable itself; the loop climbs parents until it
        // reaches the clickable row, which the click must go to.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Robolectric records the started intent instead of launching it, so the test builds the
        // detail activity from that intent itself.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();
        ActivityController<SimpleBackActivity> detail = Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().visible();
        // The expected counts go 5 in the seed, 6 on the detail, 7 on the list after return; each
        // check compares the whole label text.
        await(detail.get(), "阅读量6");
        detail.pause().stop().destroy();
        main.restart().start().resume();
        await(main.get(), "阅读量7");
    }

    /**
     * Polls up to 100 rounds of 20 ms sleep and 100 ms looper time, and fails with a message
     * naming the text if it never appears.
     */
    private static View await(Activity activity, String text) throws InterruptedException {
        View view = null;
        for (int i = 0; i < 100 && view == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            view = find(activity.getWindow().getDecorView(), text);
        }
        assertNotNull("shows " + text, view);
        return view;
    }

    private static View find(View v, String text) {
        // A hidden view prunes its whole subtree, so text inside gone or invisible parts of the
        // screen is never matched.
        if (!v.isShown()) return null;
        // The match is on the whole text, not a substring.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
