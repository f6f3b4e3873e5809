/*
 * Adds a LessonDownload through DownloadManager whose URL points at a port where nothing listens,
 * and waits in the database for that record to reach status 7. It then opens the download list for
 * course "101", taps the row's progress area to retry, and waits for the row's error text to match
 * the app's network-check string. The login saved first supplies the user id stored with the
 * record. The backend runs once per class.
 */
package cn.zenrerix.lixin.download.activity;

import android.Manifest;
import android.app.Activity;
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
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.download.DownloadManager;
import cn.zenrerix.lixin.download.bean.LessonDownload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A failed lesson retries from its row in the course's download list. */
@RunWith(RobolectricTestRunner.class)
public class CourseDownloadActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(Integer.getInteger("lixin.backend.port"));
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void aFailedLessonRetriesFromItsRow() throws Exception {
        // The cast holds because the test runs with the app's own Application class.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginManager.saveLoginInfo(app, RetrofitFactory.defaultService()
                .loginByPassword("13900000003", "123456").toBlocking().single());
        // the lesson's file is on a server that refuses the connection (nothing listens on port 1)
        String url = "http://127.0.0.1:1/files/1012.mp3";
        // The course id "101" and the course title match what the list is opened with below, so
        // the record shows up as that list's row.
        DownloadManager.getInstance().add(new LessonDownload(LoginManager.getUserId(app), 0, "合同的订立", 0, 0L, 0L, url,
                null, "1012", "", "", "101", "", "合同法入门", 1, "audio"));
        LessonDownload record = null;
        // The record is null until it is saved. The loop stops when the failed download reaches
        // status 7, with at most 100 rounds.
        for (int i = 0; i < 100 && (record == null || record.getStatus() != 7); i++) {
            idle();
            record = DataSupport.where("url = ?", url).findFirst(LessonDownload.class);
        }
        assertEquals(7, record.getStatus());

        // retried from the course's list, it fails again and its row says why
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CourseDownloadActivity.start(from, "101", "合同法入门");
        Activity activity = Robolectric.buildActivity(CourseDownloadActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // A single round is given for the list to bind before child 0 is read.
        idle();
        View row = ((RecyclerView) activity.findViewById(R.id.rv_info)).getChildAt(0);
        // Tapping the progress area of a failed row starts the download again.
        row.findViewById(R.id.ll_progress).performClick();
        // The expected text comes from the app's resources, so it matches whatever language the
        // resources supply.
        String reason = app.getString(R.string.advanced_use__check_network);
        TextView error = row.findViewById(R.id.tv_error);
        // contentEquals compares against the CharSequence directly, even if it is styled, without
        // converting it to a String first.
        for (int i = 0; i < 50 && !reason.contentEquals(error.getText()); i++) {
            idle();
        }
        assertEquals(reason, error.getText().toString());
    }

    /**
     * Each round is 50 ms of real time for the download thread, then 100 ms of looper time.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
