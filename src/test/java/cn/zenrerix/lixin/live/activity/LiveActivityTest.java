/*
 * Reseeds the backend once for the class with live 601 set to state 2, then opens LiveActivity on
 * it as a logged-in member. The first case waits for the online count to be filled and laid out,
 * opens the message box, waits for LiveKit to report a room id, and sends text with the enter key
 * until the success toast shows. The second binds PlayService through MyApplication, plays and
 * pauses a clip in the AudioPlayerManager controller, opens the live, and once the count has
 * arrived checks that the controller is not playing. Both cases use the one server started here.
 */
package cn.zenrerix.lixin.live.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import backend.BackendServer;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.SeedCopy;
import cn.zenrerix.lixin.common.MyApplication;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.media.background.PlayService;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.live.extra.LiveKit;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.bean.AudioEntity;
import cn.zenrerix.lixin.subscription.player.bean.AudioList;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A live that is on: the player shows the online count, and its message box sends on the enter key. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Edits a copy of the seed before the server starts; state 2 is set only on the vods entry
        // whose id is 601.
        JsonObject seed = SeedCopy.read();
        for (JsonElement live : seed.getAsJsonArray("vods")) {
            if (live.getAsJsonObject().get("id").getAsInt() == 601) {
                live.getAsJsonObject().addProperty("state", 2);
            }
        }
        // SeedCopy.start serves the edited copy, which is why the class has no separate
        // BackendServer.start.
        SeedCopy.start(seed);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void messageSentWithTheEnterKeyComesBackToTheRoom() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Logged in before the live opens, since sending a message happens as this member.
        LoginManager.saveLoginInfo(from, RetrofitFactory.defaultService().loginByPassword("13900000003", "123456").toBlocking().single());
        LiveActivity.start(from, "601");
        Activity live = Robolectric.buildActivity(LiveActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TextView count = live.findViewById(R.id.tv_count);
        // the count comes with its own answer, after the view shows
        for (int i = 0; i < 100 && !(count.getText().toString().endsWith("人在线") && count.getHeight() > 0); i++) {
            idle();
        }
        assertTrue(count.getText().toString().endsWith("人在线"));
        // A height above zero shows the count view was laid out, not just given its text.
        assertTrue(count.getHeight() > 0);

        // The message button is reached after tapping ib_spread, with a turn of the looper after
        // each tap.
        live.findViewById(R.id.ib_spread).performClick();
        idle();
        live.findViewById(R.id.ib_message).performClick();
        idle();
        // a message sends once the chat room is joined
        for (int i = 0; i < 100 && LiveKit.getCurrentRoomId() == null; i++) {
            idle();
        }
        // Looked up as a TextView; setText and dispatchKeyEvent are all the test needs.
        TextView box = live.findViewById(R.id.et_input);
        box.setText("大家好");
        // Only the ACTION_DOWN of enter is dispatched, with no ACTION_UP, so the box has to send
        // on the down event.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Polls the latest toast's text, so an earlier toast with other text doesn't end the loop.
        for (int i = 0; i < 100 && !"评论成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pausedBackgroundAudioStaysPausedOverTheLive() throws Exception {
        // audio paused in the shared player does not start again when the live opens
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The binding is registered before restartPlayService, so the service MyApplication binds
        // is this PlayService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
                Robolectric.setupService(PlayService.class).onBind(null));
        app.restartPlayService();
        idle();
        AudioPlayController player = AudioPlayerManager.getInstance().getController();
        ArrayList<AudioEntity> items = new ArrayList<>();
        String url = "http://127.0.0.1/files/e2011.mp3";
        // url.hashCode() gives the entity an id derived from its url.
        items.add(new AudioEntity(url.hashCode(), url, url, "每日一法", 60, "每日一法"));
        player.play(new AudioList<>(items));
        // Waits up to 100 rounds for the controller to report playing, then pauses it.
        for (int i = 0; i < 100 && player.getPlayStatus() != AudioPlayController.PlayStatus.playing; i++) {
            idle();
        }
        player.pause();
        idle();

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LoginManager.saveLoginInfo(from, RetrofitFactory.defaultService().loginByPassword("13900000003", "123456").toBlocking().single());
        LiveActivity.start(from, "601");
        Activity live = Robolectric.buildActivity(LiveActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TextView count = live.findViewById(R.id.tv_count);
        // Waits only for the count text here, not for its layout as in the first case.
        for (int i = 0; i < 100 && !count.getText().toString().endsWith("人在线"); i++) {
            idle();
        }
        // assertNotEquals lets paused or any other status pass, as long as it is not playing.
        assertNotEquals(AudioPlayController.PlayStatus.playing, player.getPlayStatus());
        // Stopped at the end so the controller is not left holding this clip.
        player.stop();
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
