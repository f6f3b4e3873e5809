/*
 * Opens question 303's detail through SimpleBackActivity, taps the emoticon button in its input
 * bar, and touches the first cell of the emoticon grid with a synthetic down and up. It then waits
 * for the comment list to reach two items and for the second row's picture to get a drawable. The
 * find helper digs the grid's RecyclerView out of the input pager, and idle paces every wait with
 * a real sleep plus main-looper time. Each case starts the server and logs in first; the server is
 * stopped after.
 */
package cn.zenrerix.lixin.input.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.model.SimpleBackPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Commenting with an emoticon: a question's input bar has the emoticon button; an emoticon tapped on its page is sent as a comment and shows as its picture. */
@RunWith(RobolectricTestRunner.class)
public class InputFragmentTest {
    /**
     * Unboxed when the class loads, so the property must be set.
     */
    private static final int PORT = Integer.getInteger("lixin.backend.port");
    /**
     * The application context, used for the login and to build the intent.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        BackendServer.start(PORT);
        LoginManager.saveLoginInfo(context, RetrofitFactory.defaultService()
                .loginByPassword("13900000003", "123456").toBlocking().single());
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void emoticonIsSentAsACommentAndShowsAsItsPicture() throws Exception {
        // SimpleBackActivity picks its page from BUNDLE_KEY_PAGE and passes the BUNDLE_KEY_ARGS
        // bundle on to it; QA_ID names the question.
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", SimpleBackPage.QA_DETAIL.getValue());
        Bundle args = new Bundle();
        args.putString("QA_ID", "303");
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        // visible() attaches the window, so views are laid out and the grid can take touch events.
        SimpleBackActivity activity = Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().visible().get();
        // The input bar's views exist only once the page's fragment has loaded, so the lookup
        // returns null until then.
        for (int i = 0; i < 100 && activity.findViewById(R.id.ll_icon) == null; i++) {
            idle();
        }
        ViewGroup icons = (ViewGroup) activity.findViewById(R.id.ll_icon);
        // the emoticon button, then the first emoticon on its page
        icons.getChildAt(0).performClick();
        idle();
        // With the emoticon page open, the first RecyclerView inside the pager is the emoticon
        // grid.
        RecyclerView grid = find((ViewGroup) activity.findViewById(R.id.vp_input_info));
        long t = SystemClock.uptimeMillis();
        // A down and up at (10, 10) land in the grid's first cell, given that cell starts at the
        // grid's top-left corner.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The up is stamped 50 ms after the down, so the pair reads as a short tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        RecyclerView comments = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The list must grow to two items once the comment is posted and the list reloads.
        for (int i = 0; i < 100 && comments.getAdapter().getItemCount() < 2; i++) {
            idle();
        }
        assertEquals(2, comments.getAdapter().getItemCount());
        // the comment row draws the emoticon in place of text
        ImageView picture = null;
        for (int i = 0; i < 100 && (picture == null || picture.getDrawable() == null); i++) {
            idle();
            // findViewByPosition(1) is null until the second row is laid out, so the loop keeps
            // polling instead of throwing.
            View row = comments.getLayoutManager().findViewByPosition(1);
            picture = row == null ? null : (ImageView) row.findViewById(R.id.gif_content);
        }
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertNotNull(picture.getDrawable());
    }

    /**
     * Returns the first RecyclerView in depth-first order, or null if there is none; a child group
     * that holds one is searched twice, once to test and once to return.
     */
    private static RecyclerView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup && find((ViewGroup) child) != null) {
                return find((ViewGroup) child);
            }
        }
        return null;
    }

    /**
     * Each round sleeps 50 ms of real time and advances the main looper by 50 ms.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
