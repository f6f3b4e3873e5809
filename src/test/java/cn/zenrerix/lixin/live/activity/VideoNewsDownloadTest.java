/*
 * Exercises downloading a column episode from VideoNewsActivity under Robolectric, with a local
 * backend running for the class. The first test fakes a connected wifi network, grants storage,
 * logs in and opens episode 2011 of category 201. It taps the download entry and polls the LitePal
 * SubscriptionDownload row for that URL until status 5. Then it compares the stored file byte for
 * byte with what the server serves and checks that a second tap gives a toast. The second test
 * queues a download through DownloadManager while the server is down so it ends at status 7,
 * restarts the server and retries from the episode page until status 5.
 */
package cn.zenrerix.lixin.live.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import backend.BackendServer;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.download.DownloadChecker;
import cn.zenrerix.lixin.download.DownloadManager;
import cn.zenrerix.lixin.download.bean.SubscriptionDownload;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A column episode downloads from its page; the file is kept and the episode counts as downloaded. A failed download
 * retries from its page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoNewsDownloadTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(Integer.getInteger("lixin.backend.port"));
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void episodeDownloadsFromItsPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Granting the storage permission up front keeps the download from stopping at a runtime
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // on wifi the download starts without asking
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        // The blocking login runs before any activity is built, so the page opens as a logged-in
        // user.
        LoginManager.saveLoginInfo(context, RetrofitFactory.defaultService()
                .loginByPassword("13900000003", "123456").toBlocking().single());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // 2011 is the same number that names the file e2011.mp3 fetched below. The host only fires
        // an intent, which the next line builds the activity from.
        VideoNewsActivity.startWithCategory(from, 2011, 201);
        VideoNewsActivity activity = Robolectric.buildActivity(VideoNewsActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // the player bar shows the episode once its page has loaded
        for (int i = 0; i < 100 && activity.findViewById(R.id.tv_play_title) == null; i++) {
            idle();
        }
        assertEquals("租房押金能要回吗", ((TextView) activity.findViewById(R.id.tv_play_title)).getText().toString());
        activity.findViewById(R.id.ll_down).performClick();

        // The downloads table is queried by this exact URL, so it must match what the app stores
        // for the episode.
        String url = System.getProperty("lixin.api.base") + "files/e2011.mp3";
        SubscriptionDownload record = null;
        // record stays null on rounds before the row is written. The loop ends early once the
        // status the test expects for a finished download appears.
        for (int i = 0; i < 100 && (record == null || record.getStatus() != 5); i++) {
            idle();
            record = DataSupport.where("url = ?", url).findFirst(SubscriptionDownload.class);
        }
        // An extra idle lets callbacks posted around the status change run before the checks.
        idle();
        assertEquals(5, record.getStatus());
        // The file is fetched again with a separate OkHttpClient, so the comparison is against the
        // server's bytes and not the app's own download path.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        assertArrayEquals(served, Files.readAllBytes(new File(record.getPath()).toPath()));
        assertTrue(DownloadChecker.isDownloaded(context, url));
        // After completion, tapping the download entry again must answer with this toast.
        activity.findViewById(R.id.ll_down).performClick();
        assertEquals("请在学习中心-我的下载查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDownloadRetriesFromItsPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginManager.saveLoginInfo(context, RetrofitFactory.defaultService()
                .loginByPassword("13900000003", "123456").toBlocking().single());
        // the download fails while the server is down
        String url = System.getProperty("lixin.api.base") + "files/e2012.mp3";
        // The server goes down before the download is added, so its request fails and drives the
        // record to status 7.
        BackendServer.stop();
        // The download is added straight through the DownloadManager singleton, not from a page.
        // It carries the logged-in user's id and the numbers 2012 and 201 as strings.
        DownloadManager.getInstance().add(new SubscriptionDownload(LoginManager.getUserId(context), "快递丢了谁赔", "", 0, url,
                "2012", "", "", "201", "每日一法", "每日一法", ""));
        SubscriptionDownload record = null;
        for (int i = 0; i < 100 && (record == null || record.getStatus() != 7); i++) {
            idle();
            record = DataSupport.where("url = ?", url).findFirst(SubscriptionDownload.class);
        }
        // The server is restarted before the assertion, so a failed assertion still leaves it
        // running for the page retry and for @AfterClass.
        BackendServer.start(Integer.getInteger("lixin.backend.port"));
        assertEquals(7, record.getStatus());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoNewsActivity.startWithCategory(from, 2012, 201);
        VideoNewsActivity activity = Robolectric.buildActivity(VideoNewsActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 100 && activity.findViewById(R.id.tv_play_title) == null; i++) {
            idle();
        }
        assertEquals("快递丢了谁赔", ((TextView) activity.findViewById(R.id.tv_play_title)).getText().toString());
        // On a page whose episode has a failed record, the same tap must restart the download. The
        // loop reloads the row each round until status 5.
        activity.findViewById(R.id.ll_down).performClick();
        for (int i = 0; i < 100 && record.getStatus() != 5; i++) {
            idle();
            record = DataSupport.where("url = ?", url).findFirst(SubscriptionDownload.class);
        }
        assertEquals(5, record.getStatus());
    }

    private static void idle() throws InterruptedException {
        // Each call sleeps 50 ms for the download thread and then advances the main looper by 100
        // ms.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
