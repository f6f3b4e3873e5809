/*
 * Reseeds the backend so that a member has a password and the question at index 2 is set for
 * lecturer 9001 to answer by voice, then logs in as that lecturer and grants the recording,
 * storage and phone-state permissions. Each case opens question 303's detail and waits for its
 * voice button. The first records for two simulated seconds, sends, confirms, and polls the
 * question's detail through the API until the reply carries a file type. The second sends a
 * phone-state broadcast and checks that submit stays hidden. The class runs with
 * AppLauncher.Microphone added to Robolectric's shadows.
 */
package cn.zenrerix.lixin.input.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import backend.BackendServer;
import cn.zenrerix.lixin.AppLauncher;
import cn.zenrerix.lixin.QA.bean.QAApiListBean;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.SeedCopy;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.model.SimpleBackPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Answering by voice: the lecturer records a clip on a question asked of him for a voice answer, and sends it as the answer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppLauncher.Microphone.class)
public class VoiceFragmentTest {
    /**
     * Unboxed when the class loads, so the property must be set.
     */
    private static final int PORT = Integer.getInteger("lixin.backend.port");
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        // the seed's lecturer 9001 with a password, and a question asked of him for a voice answer
        JsonObject seed = SeedCopy.read();
        seed.getAsJsonArray("members").get(0).getAsJsonObject().addProperty("password", "123456");
        // Only the question at index 2 is changed; replier_id and reply_type are written as
        // strings.
        JsonObject question = seed.getAsJsonArray("questions").get(2).getAsJsonObject();
        question.addProperty("replier_id", "9001");
        question.addProperty("reply_type", "1");
        // SeedCopy.start serves the edited copy, and the login after it goes to that server.
        SeedCopy.start(seed);
        LoginManager.saveLoginInfo(context, RetrofitFactory.defaultService()
                .loginByPassword("13900000001", "123456").toBlocking().single());
        // All three permissions are granted before the page opens, so no request comes up during
        // recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void recordedClipIsSentAsTheAnswer() throws Exception {
        SimpleBackActivity activity = openVoicePage();
        // record for two seconds, stop, send
        activity.findViewById(R.id.iv_voice).performClick();
        // idle(2000) runs 40 rounds, each advancing the looper 50 ms and sleeping 20 ms, so the
        // recording spans 2 s of looper time and about 0.8 s of real time.
        idle(2000);
        // A second tap on the same button stops the recording.
        activity.findViewById(R.id.iv_voice).performClick();
        idle(100);
        activity.findViewById(R.id.tv_submit).performClick();
        // Sending asks for confirmation in an AlertDialog, and its positive button goes ahead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        QAApiListBean.ListBean.ReplyBean reply = null;
        // an unanswered question's detail carries an empty reply
        for (int i = 0; i < 100 && (reply == null || reply.getFile_type() == null); i++) {
            idle(50);
            // Reads the detail straight from the API, so the check sees what the server stored and
            // not what the page shows.
            reply = RetrofitFactory.defaultService().getQuestionDetail("303").toBlocking().single().getData().getReply();
        }
        // The stored reply must have file type "3" and a url containing files/up/.
        assertEquals("3", reply.getFile_type());
        assertTrue(reply.getFile_url().contains("files/up/"));
    }

    @Test
    public void phoneStateWhileIdleLeavesSubmitHidden() throws Exception {
        // a call's phone-state broadcast before anything is recorded leaves the page idle, with no submit
        SimpleBackActivity activity = openVoicePage();
        // Sent through the application context with only the action and no extras.
        context.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        idle(100);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_submit).getVisibility());
    }

    /** Opens question 303's detail and waits for its voice page. */
    private SimpleBackActivity openVoicePage() throws InterruptedException {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", SimpleBackPage.QA_DETAIL.getValue());
        Bundle args = new Bundle();
        args.putString("QA_ID", "303");
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        SimpleBackActivity activity = Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().visible().get();
        // Waits for the voice button; the activity is returned even if it never appears, and the
        // caller's first lookup then fails.
        for (int i = 0; i < 100 && activity.findViewById(R.id.iv_voice) == null; i++) {
            idle(50);
        }
        return activity;
    }

    /**
     * Runs ms / 50 rounds, rounded up: 100 gives 2 rounds and 0 gives none. Each round sleeps 20
     * ms of real time and advances the looper 50 ms.
     */
    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
