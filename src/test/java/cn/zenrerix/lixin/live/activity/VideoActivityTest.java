/*
 * Drives VideoActivity under Robolectric against a local backend that runs for the whole class.
 * One test opens replay 602 the way VideoActivity.start does and polls the
 * LectureMessageFragment's list adapter for its data. The other test stops the backend first, so
 * the details request fails, and checks that tapping the comment entry starts nothing. idle()
 * alternates real sleep, which lets request threads finish, with advancing the main looper, which
 * runs their callbacks.
 */
package cn.zenrerix.lixin.live.activity;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.live.fragment.LectureMessageFragment;
import cn.zenrerix.lixin.model.MessageEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A replay's page lists the lecturer's messages of that replay (the seed has one in replay 602); its comment entry waits for the details. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(Integer.getInteger("lixin.backend.port"));
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void replayListsItsMessages() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoActivity.start(from, "602");
        // VideoActivity.start only fires an intent from the host, so the activity is built from
        // that captured intent to receive the same extras.
        AppCompatActivity activity = Robolectric.buildActivity(VideoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        BaseRecyclerViewAdapter adapter = null;
        // The fragment is looked up again every round because it may be attached only on a later
        // looper pass. The loop stops once the adapter has data, or after 100 rounds (about 5 s of
        // real sleep).
        for (int i = 0; i < 100 && (adapter == null || adapter.getDataSize() == 0); i++) {
            idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof LectureMessageFragment && f.getView() != null) {
                    adapter = (BaseRecyclerViewAdapter) ((RecyclerView) f.getView().findViewById(R.id.recyclerView)).getAdapter();
                }
            }
        }
        // The seed holds exactly one lecturer message for replay 602, so the count must be exactly
        // one.
        assertEquals(1, adapter.getDataSize());
        assertEquals("欢迎提问", ((MessageEntity) adapter.getItem(0)).getContent());
    }

    @Test
    public void commentWaitsForTheVideosDetails() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LoginManager.saveLoginInfo(from, RetrofitFactory.defaultService()
                .loginByPassword("13900000003", "123456").toBlocking().single());
        // the details never arrive while the server is down
        BackendServer.stop();
        try {
            VideoActivity.start(from, "602");
            AppCompatActivity activity = Robolectric.buildActivity(VideoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            // One idle pass lets the failed details request settle before the tap.
            idle();
            activity.findViewById(R.id.tv_comment).performClick();
            // No started activity means the comment entry stayed shut because the details never
            // loaded.
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            // The server is restarted in finally because @BeforeClass runs only once, and the
            // other test still needs it.
            BackendServer.start(Integer.getInteger("lixin.backend.port"));
        }
    }

    private static void idle() throws InterruptedException {
        // Sleeps 50 ms of real time so background request threads can finish. It then advances the
        // paused main looper by 100 ms to run posted callbacks and delayed messages that have come
        // due.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
