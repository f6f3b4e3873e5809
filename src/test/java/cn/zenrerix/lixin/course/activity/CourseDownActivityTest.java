/*
 * Opens a course's lesson download page from an explicit intent and waits for its list to fill. It
 * then taps one lesson's download box and polls the LitePal database until that lesson's
 * LessonDownload record, found by file URL, reaches status 5. The backend is started once for the
 * class and stopped after it.
 */
package cn.zenrerix.lixin.course.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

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
import cn.zenrerix.lixin.download.bean.LessonDownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lesson download page lists a course's lessons and downloads the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class CourseDownActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(Integer.getInteger("lixin.backend.port"));
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void listsLessonsAndDownloadsOne() throws Exception {
        // Lets the write-storage permission check succeed for the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the contract course, with its three lessons
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDownActivity.class)
                .putExtra("mClassID", 101).putExtra("mClassType", 0).putExtra("lessonTitle", "合同法入门");
        CourseDownActivity activity = Robolectric.buildActivity(CourseDownActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Four children are the head plus the course's three lessons.
        for (int i = 0; i < 50 && list.getChildCount() < 4; i++) {
            idle();
        }
        // the head and a row for each lesson, its title beside the download box
        assertEquals(4, list.getChildCount());
        // A nonzero width shows that the title was laid out, not squeezed to nothing by the
        // download box.
        assertTrue(list.getChildAt(1).findViewById(R.id.course_catalogue_tv_title).getWidth() > 0);

        // Child 0 is the head, so child 1 is the first lesson's row.
        list.getChildAt(1).findViewById(R.id.course_catalogue_rl_down).performClick();
        // The URL is the API base from a system property plus the first lesson's file path. The
        // record is looked up by this URL.
        String url = System.getProperty("lixin.api.base") + "files/1011.mp3";
        LessonDownload record = null;
        // The record stays null until the download manager saves it. The loop runs at most 100
        // rounds of about 50 ms of real time each, stopping once the status is 5.
        for (int i = 0; i < 100 && (record == null || record.getStatus() != 5); i++) {
            idle();
            record = DataSupport.where("url = ?", url).findFirst(LessonDownload.class);
        }
        assertNotNull(record);
        assertEquals(5, record.getStatus());
    }

    /**
     * The sleep here is longer than the one in the detail-page tests, which gives the file
     * transfer more real time per round.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
