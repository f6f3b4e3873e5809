/*
 * Drives the ask page, SimpleBackActivity opened on the QA_COMMIT page, against the local backend
 * after logging in as a seeded user. Each test first polls until the lecturer list has an adapter,
 * its sign that the server's data has arrived, and only then acts on the views. One test taps the
 * assign switch, lays out the list by hand and picks the first lecturer. The other commits text
 * with no type chosen and reads the toast. The backend is started before and stopped after each
 * test.
 */
package cn.zenrerix.lixin.QA.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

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
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.model.SimpleBackPage;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking a question: turning on "指定律师" shows the lecturers the server lists, with their prices; choosing one shows its bubble; asking without a type is refused. */
@RunWith(RobolectricTestRunner.class)
public class QACommentFragmentTest {
    /**
     * Integer.getInteger returns null when the property is unset, and unboxing that into int
     * throws when the class loads, so the run must supply the port.
     */
    private static final int PORT = Integer.getInteger("lixin.backend.port");
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        // The server must be up before the login request, which blocks for its single result; the
        // saved login info is in place before any activity is built.
        BackendServer.start(PORT);
        LoginManager.saveLoginInfo(context, RetrofitFactory.defaultService()
                .loginByPassword("13900000003", "123456").toBlocking().single());
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void assignSwitchShowsLecturersAndAChosenOnesBubble() throws Exception {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        // The page value under BUNDLE_KEY_PAGE selects the ask page inside the generic
        // SimpleBackActivity.
        intent.putExtra("BUNDLE_KEY_PAGE", SimpleBackPage.QA_COMMIT.getValue());
        SimpleBackActivity activity = Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().visible().get();
        RecyclerView teachers = (RecyclerView) activity.findViewById(R.id.rv_teacher);
        // Up to 100 rounds of 50 ms real sleep plus 50 ms of main-looper time, about 5 s of wall
        // time: the sleep lets the network thread answer, the idle runs what it posted. If the
        // adapter never comes, the later getAdapter call fails.
        for (int i = 0; i < 100 && teachers.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // the switch turns on by a tap, as the user gives it
        View assign = activity.findViewById(R.id.switch_assign);
        // A DOWN and an UP 50 ms apart at (5, 5), inside the view, go through the view's own touch
        // handling rather than a direct performClick.
        long t = SystemClock.uptimeMillis();
        assign.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assign.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_assign).getVisibility());
        // Measuring at exactly 720 px wide and at most 1280 high, then laying out, makes the
        // RecyclerView create and bind rows, so getChildAt(0) has a view to read.
        teachers.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        teachers.layout(0, 0, 720, 1280);
        // The server is expected to list exactly two lecturers; the first row's name and price are
        // checked only by their suffixes.
        assertEquals(2, teachers.getAdapter().getItemCount());
        TextView name = (TextView) teachers.getChildAt(0).findViewById(R.id.tv_name);
        TextView price = (TextView) teachers.getChildAt(0).findViewById(R.id.tv_price);
        assertTrue(name.getText().toString().endsWith("律师"));
        assertTrue(price.getText().toString().endsWith("立心值"));
        // the first lecturer is chosen: the bubble under the list shows the lecturer's skill
        teachers.getChildAt(0).findViewById(R.id.ll_item).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_hint_bubble).getVisibility());
        // The bubble text must equal the first lecturer's skill exactly, so this check depends on
        // the order in which the server lists lecturers.
        assertEquals("合同纠纷", ((TextView) activity.findViewById(R.id.tv_teacher_info)).getText().toString());
    }

    @Test
    public void askingWithoutATypeIsRefused() throws Exception {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", SimpleBackPage.QA_COMMIT.getValue());
        // Unlike the first test this one skips visible(); its checks use performClick and the
        // toast, not touch or layout.
        SimpleBackActivity activity = Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && ((RecyclerView) activity.findViewById(R.id.rv_teacher)).getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        ((TextView) activity.findViewById(R.id.ed_content)).setText("房东不退押金怎么办");
        activity.findViewById(R.id.tv_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // ShadowToast keeps the text of the latest toast shown, so this reads the message the
        // commit produced.
        assertEquals("请先选择问题类型", ShadowToast.getTextOfLatestToast());
    }
}
