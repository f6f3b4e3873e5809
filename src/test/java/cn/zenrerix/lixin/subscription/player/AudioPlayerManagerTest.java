/*
 * Exercises the app's audio controller over a bound PlayService whose player gives each source 60
 * s. Before each test the service is bound as the application binds it, and the controller is
 * reset. After each test, playback stops and the mode returns to origin order, since the same
 * service carries on into the next test. Looper time advances in 100 ms steps to play sources
 * through. pauseAfter25s waits until PlaybackRecords holds the paused position, which the resume
 * checks rely on.
 */
package cn.zenrerix.lixin.subscription.player;

import android.content.ComponentName;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.MyApplication;
import cn.zenrerix.lixin.common.media.background.PlayService;
import cn.zenrerix.lixin.common.media.background.PlaybackRecords;
import cn.zenrerix.lixin.subscription.activity.PlayingActivity;
import cn.zenrerix.lixin.subscription.player.bean.AudioEntity;
import cn.zenrerix.lixin.subscription.player.bean.AudioList;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A playlist through AudioPlayerManager and the bound PlayService (KSY stand-in: 60 s a source). */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerManagerTest {
    /**
     * B, C, D and E each belong to one test; A recurs only as a neighbour in the playlists.
     */
    private static final String A = "http://127.0.0.1/files/e2011.mp3";
    private static final String B = "http://127.0.0.1/files/e2012.mp3";
    private static final String C = "http://127.0.0.1/files/e2021.mp3";
    private static final String D = "http://127.0.0.1/files/e2022.mp3";
    private static final String E = "http://127.0.0.1/files/e2023.mp3";
    /**
     * Reassigned from the manager on every binding, so that it refers to the current service's
     * controller.
     */
    private AudioPlayController player;

    @Before
    public void setUp() {
        bindPlayService();
        player.reset();
    }

    @After
    public void tearDown() {
        // the service outlives the test; its player must not report into the next one
        player.stop();
        player.setPlayMode(AudioPlayController.PlayMode.originOrder);
    }

    /** As MyApplication binds it on start; the runner registers the binding as Android would. */
    private void bindPlayService() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Robolectric hands back this binder for a bindService to PlayService, so
        // restartPlayService connects without a real service host.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
                Robolectric.setupService(PlayService.class).onBind(null));
        app.restartPlayService();
        // 100 ms of looper time delivers the connection before the controller is read.
        idle(100);
        player = AudioPlayerManager.getInstance().getController();
    }

    /** Records stay in the database across tests, so each test plays its own sources. */
    private static AudioList<AudioEntity> playlist(String... urls) {
        ArrayList<AudioEntity> items = new ArrayList<>();
        for (String url : urls) {
            items.add(new AudioEntity(url.hashCode(), url, url, "每日一法", 60, "每日一法"));
        }
        return new AudioList<>(items);
    }

    /** Plays on 25 s, pauses and waits for the position to be recorded. */
    private long pauseAfter25s(String url) throws InterruptedException {
        // 25 s of looper time plays 25 s of the source. The check for more than 20 s leaves room
        // for start-up.
        idle(25000);
        player.pause();
        long left = player.getPosition();
        assertTrue(left > 20000);
        // Polls in real time without pumping the looper, up to about five seconds, until the
        // stored position equals the paused one.
        for (int i = 0; i < 100 && PlaybackRecords.getLastPosition(url) != left; i++) {
            Thread.sleep(50);
        }
        assertEquals(left, PlaybackRecords.getLastPosition(url));
        return left;
    }

    @Test
    public void playsOnToTheNextItemAndResumesWhereItWasLeft() throws Exception {
        player.play(playlist(A, B));
        idle(1000);
        assertEquals(A, player.getCurrentItem().getUri());
        assertEquals(AudioPlayController.PlayStatus.playing, player.getPlayStatus());

        // After 1 s into A, another 60 s runs past A's 60 s end, so B has started.
        idle(60000);
        assertEquals(B, player.getCurrentItem().getUri());
        assertEquals(AudioPlayController.PlayStatus.playing, player.getPlayStatus());

        long left = pauseAfter25s(B);

        // away and back: B starts again at the recorded position, not at 0
        player.previous();
        idle(1000);
        assertEquals(A, player.getCurrentItem().getUri());
        player.next();
        idle(1000);
        assertEquals(B, player.getCurrentItem().getUri());
        assertEquals(AudioPlayController.PlayStatus.playing, player.getPlayStatus());
        // The 2 s window covers the second of play after the skip back to B.
        assertTrue(player.getPosition() >= left && player.getPosition() < left + 2000);
    }

    @Test
    public void restoresTheLastItemAndPositionWhenTheServiceIsBoundAgain() throws Exception {
        AudioList<AudioEntity> list = playlist(A, C);
        // C is set as the item to start with, rather than the first item in the list.
        list.setCurrentPlayUrl(C);
        player.play(list);
        long left = pauseAfter25s(C);

        // the next start of the app binds a new PlayService
        bindPlayService();
        assertEquals(C, player.getCurrentItem().getUri());
        assertEquals(AudioPlayController.PlayStatus.idle, player.getPlayStatus());
        player.play();
        idle(1000);
        assertEquals(AudioPlayController.PlayStatus.playing, player.getPlayStatus());
        assertTrue(player.getPosition() >= left && player.getPosition() < left + 2000);
    }

    @Test
    public void playModeAndSleepTimerDecideWhatFollowsAnEntry() {
        player.setPlayMode(AudioPlayController.PlayMode.singleCycle);
        player.play(playlist(D, A));
        // 61 s passes D's 60 s end. In singleCycle, D starts again rather than moving on to A.
        idle(61000);
        assertEquals(D, player.getCurrentItem().getUri());
        assertEquals(AudioPlayController.PlayStatus.playing, player.getPlayStatus());

        // stop after this entry
        player.setSleepTimer(-2);
        idle(60000);
        assertEquals(D, player.getCurrentItem().getUri());
        assertEquals(AudioPlayController.PlayStatus.completed, player.getPlayStatus());

        // pause after a fixed time
        player.play();
        idle(1000);
        // The timer counts from here: after 29 s the player is still playing, and after the 30th
        // second it is paused.
        player.setSleepTimer(30000);
        idle(29000);
        assertEquals(AudioPlayController.PlayStatus.playing, player.getPlayStatus());
        idle(1000);
        assertEquals(AudioPlayController.PlayStatus.paused, player.getPlayStatus());
    }

    @Test
    public void leavingThePlayerScreenRightAfterASkipKeepsPlaying() {
        // a 15 s skip, then back out of the player screen within the second: playback goes on, nothing breaks
        player.play(playlist(E));
        idle(1000);
        ActivityController<PlayingActivity> screen = Robolectric.buildActivity(PlayingActivity.class).setup();
        screen.get().findViewById(R.id.playing_15sfaster).performClick();
        // pause, stop and destroy run straight after the click, before the looper advances at all.
        screen.pause().stop().destroy();
        idle(2000);
        assertEquals(AudioPlayController.PlayStatus.playing, player.getPlayStatus());
        // 1 s played, plus the 15 s skip, plus 2 s of idling comes to more than 15000.
        assertTrue(player.getPosition() > 15000);
    }

    /**
     * Advances only looper time, with no sleep, so the sources play on simulated time alone; an ms
     * of 61000 gives 610 steps.
     */
    private static void idle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
