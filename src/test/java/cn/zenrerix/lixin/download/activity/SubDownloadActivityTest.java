/*
 * Queues a column episode with DownloadManager, polls the LitePal SubscriptionDownload record by
 * its url until the status it waits for appears, then opens SubDownloadActivity on the same column
 * to check the row it lists. In the first case the row is tapped and the test waits for the
 * AudioPlayerManager controller to report a current item, whose uri must be the record's stored
 * path. In the second the file's address refuses connections; tapping the row's progress area
 * retries, and the test waits for the row's error text. One backend serves the whole class, so
 * both cases log in against the same server.
 */
package cn.zenrerix.lixin.download.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.MyApplication;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.media.background.PlayService;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.download.DownloadManager;
import cn.zenrerix.lixin.download.bean.SubscriptionDownload;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.inf.AudioItem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A downloaded column episode plays from its file; a failed one shows why in its row. */
@RunWith(RobolectricTestRunner.class)
public class SubDownloadActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(Integer.getInteger("lixin.backend.port"));
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void downloadedEpisodePlaysItsFile() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The download writes to external storage, so the permission is granted before anything is
        // queued.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the player service as MyApplication binds it on start
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
                Robolectric.setupService(PlayService.class).onBind(null));
        // Restarted only after the binding above is registered, so the bind it makes resolves to
        // this PlayService's binder.
        app.restartPlayService();
        Context context = app;
        // Logs in through the real Retrofit service against the backend and stores the result; the
        // record below is built with LoginManager's user id, so the login has to come first.
        LoginManager.saveLoginInfo(context, RetrofitFactory.defaultService()
                .loginByPassword("13900000003", "123456").toBlocking().single());
        String url = System.getProperty("lixin.api.base") + "files/e2011.mp3";
        // The lookups below find the record by url, so they must use the same url string given
        // here.
        DownloadManager.getInstance().add(new SubscriptionDownload(LoginManager.getUserId(context), "租房押金能要回吗", "", 0, url,
                "2011", "", "", "201", "每日一法", "每日一法", ""));
        SubscriptionDownload record = null;
        // Each round gives background threads 50 ms of real time and the main looper 100 ms, then
        // rereads the record. After 100 rounds (about 5 s real) the assertion reports the last
        // status seen, or throws NullPointerException if no record was ever saved.
        for (int i = 0; i < 100 && (record == null || record.getStatus() != 5); i++) {
            idle();
            record = DataSupport.where("url = ?", url).findFirst(SubscriptionDownload.class);
        }
        assertEquals(5, record.getStatus());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the list for the same column names used when queuing, so the new record is among
        // its rows.
        SubDownloadActivity.start(from, "每日一法", "每日一法");
        Activity activity = Robolectric.buildActivity(SubDownloadActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Lets the list load; getChildAt(0) is null while the RecyclerView has no rows, and the
        // click would then throw.
        idle();
        ((RecyclerView) activity.findViewById(R.id.rv_info)).getChildAt(0).findViewById(R.id.ll_sub).performClick();
        AudioItem item = null;
        // Polls the shared controller until it has a current item, up to 100 rounds.
        for (int i = 0; i < 100 && item == null; i++) {
            idle();
            item = AudioPlayerManager.getInstance().getController().getCurrentItem();
        }
        // Compared with the record's stored path rather than the url, so the player must have been
        // given the local file.
        assertEquals(record.getPath(), item.getUri());
    }

    @Test
    public void aFailedEpisodeShowsWhyItFailed() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginManager.saveLoginInfo(app, RetrofitFactory.defaultService()
                .loginByPassword("13900000003", "123456").toBlocking().single());
        // the episode's file is on a server that refuses the connection (nothing listens on port 1)
        String url = "http://127.0.0.1:1/files/e2012.mp3";
        // Same column names as the first case, so both episodes show in one list.
        DownloadManager.getInstance().add(new SubscriptionDownload(LoginManager.getUserId(app), "快递丢了谁赔", "", 0, url,
                "2012", "", "", "201", "每日一法", "每日一法", ""));
        SubscriptionDownload record = null;
        // Waits for status 7 in the same way the first case waits for 5.
        for (int i = 0; i < 100 && (record == null || record.getStatus() != 7); i++) {
            idle();
            record = DataSupport.where("url = ?", url).findFirst(SubscriptionDownload.class);
        }
        assertEquals(7, record.getStatus());

        // retried from the list, it fails again and its row says why
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SubDownloadActivity.start(from, "每日一法", "每日一法");
        Activity activity = Robolectric.buildActivity(SubDownloadActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        idle();
        // rows go by episode, so after an earlier case's 2011 this one is the last
        RecyclerView rows = activity.findViewById(R.id.rv_info);
        // The last attached child, which the ordering described above makes this episode's row.
        View row = rows.getChildAt(rows.getChildCount() - 1);
        // Tapping the progress area starts the download again, which fails again at the same
        // address.
        row.findViewById(R.id.ll_progress).performClick();
        // The expected text comes from the string resource, so it matches whatever locale the test
        // runs under.
        String reason = app.getString(R.string.advanced_use__check_network);
        TextView error = row.findViewById(R.id.tv_error);
        // contentEquals compares against the CharSequence itself, since getText may return a
        // Spanned rather than a String.
        for (int i = 0; i < 50 && !reason.contentEquals(error.getText()); i++) {
            idle();
        }
        assertEquals(reason, error.getText().toString());
    }

    /**
     * The real sleep lets network and download threads run; idleFor then advances the paused main
     * looper's clock and runs what they posted.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
