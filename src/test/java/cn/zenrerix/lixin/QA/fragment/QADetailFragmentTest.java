/*
 * Opens the question detail page for question 302 in SimpleBackActivity against the local backend,
 * logged in as a seeded user. One test waits for the reply's play control, clicks it, polls the
 * state label until it shows the playing text, then pauses, stops and destroys the activity
 * mid-play. The other fetches the question detail itself, passes it in the arguments, then waits
 * for the input bar and checks the header content. The shared idle helper pairs a short real
 * sleep, for network replies, with main-looper time.
 */
package cn.zenrerix.lixin.QA.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import backend.BackendServer;
import cn.zenrerix.lixin.QA.bean.QAApiListBean;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.model.SimpleBackPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hearing a voice answer: the asker plays the voice answer and leaves the question while it plays. */
@RunWith(RobolectricTestRunner.class)
public class QADetailFragmentTest {
    /**
     * Unboxing a missing port property throws when the class loads.
     */
    private static final int PORT = Integer.getInteger("lixin.backend.port");
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        BackendServer.start(PORT);
        LoginManager.saveLoginInfo(context, RetrofitFactory.defaultService()
                .loginByPassword("13900000003", "123456").toBlocking().single());
        // Robolectric's MediaPlayer plays the sources it is told about
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Every data source gets a 60000 ms duration and a preparation delay of 0, so any
                // voice URL the page sets can be prepared and played at once.
                return new ShadowMediaPlayer.MediaInfo(60000, 0);
            }
        });
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void leavingWhileTheAnswerPlays() throws Exception {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", SimpleBackPage.QA_DETAIL.getValue());
        Bundle args = new Bundle();
        // The question id travels in a Bundle under BUNDLE_KEY_ARGS; question 302 is the one the
        // seed is expected to have answered by voice.
        args.putString("QA_ID", "302");
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        // The controller is kept so the test can drive the lifecycle down after playback has
        // started.
        ActivityController<SimpleBackActivity> controller = Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().visible();
        SimpleBackActivity activity = controller.get();
        // the reply's play button answers once the detail has come
        for (int i = 0; i < 100 && (activity.findViewById(R.id.rl_reply) == null || !activity.findViewById(R.id.rl_reply).hasOnClickListeners()); i++) {
            idle();
        }
        activity.findViewById(R.id.rl_reply).performClick();
        TextView state = (TextView) activity.findViewById(R.id.tv_state);
        // The label is polled until it reads the playing text, which needs the shadow player to
        // prepare and start first.
        for (int i = 0; i < 100 && !"正在播放".equals(state.getText().toString()); i++) {
            idle();
        }
        assertEquals("正在播放", state.getText().toString());
        // Tearing down while the player runs is the case under test: it passes if none of these
        // lifecycle calls throws.
        controller.pause().stop().destroy();
    }

    @Test
    public void questionPassedInShowsItsHeaderAndInputBar() throws Exception {
        // a question opened with its details in hand (as the list opens one's own answered question) shows at once
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", SimpleBackPage.QA_DETAIL.getValue());
        Bundle args = new Bundle();
        args.putString("QA_ID", "302");
        // The detail is fetched through the same API the page uses, blocking for its single
        // result, and handed over as a Serializable under QA_INFO.
        QAApiListBean.ListBean question = RetrofitFactory.defaultService().getQuestionDetail("302").toBlocking().single().getData();
        args.putSerializable("QA_INFO", question);
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        SimpleBackActivity activity = Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().visible().get();
        // isShown needs fl_bar and all its ancestors visible, so the loop waits until the page has
        // revealed the bar.
        for (int i = 0; i < 100 && !activity.findViewById(R.id.fl_bar).isShown(); i++) {
            idle();
        }
        assertTrue(activity.findViewById(R.id.fl_bar).isShown());
        // The header must show the passed-in question's content text exactly.
        assertEquals(question.getContent(), ((TextView) activity.findViewById(R.id.tv_content_info)).getText().toString());
    }

    /**
     * 20 ms of real time lets background network threads deliver, and 50 ms of looper time then
     * runs what they posted to the main thread.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
