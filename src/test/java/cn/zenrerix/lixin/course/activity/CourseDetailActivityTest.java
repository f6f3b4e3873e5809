/*
 * Drives the lesson detail page under Robolectric against a local backend that is started before
 * each test and stopped after it. Each test opens the page through open(), which lets the page's
 * own static starter build the intent, so the extras match what the app sends. Loading is
 * asynchronous, so each test polls with idle() for a bounded number of rounds before it asserts.
 * The enrol test chains the login screen, the lesson page, the scanner and a confirm dialog in the
 * order the app opens them.
 */
package cn.zenrerix.lixin.course.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import androidx.test.platform.app.InstrumentationRegistry;

import backend.BackendServer;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.course.CourseRefreshEvent;
import cn.zenrerix.lixin.mine.activity.LoginPasswordsActivity;
import cn.zenrerix.lixin.zxing.android.CaptureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lesson page: it shows the lesson's title, teacher and images; scanning a course's code enrols in the course; a refreshed video lesson keeps one player. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    @Before
    public void startBackend() throws Exception {
        // The port is read from the lixin.backend.port system property on every start.
        BackendServer.start(Integer.getInteger("lixin.backend.port"));
        // frames at the screen's pace, as the runner has them: the lesson page lays out again on each
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void showsTitleTeacherAndImages() throws Exception {
        // the first lesson of the contract course, which has one image
        CourseDetailActivity lesson = open(1011, 101);
        TextView title = lesson.findViewById(R.id.tv_title);
        // Polls until the title has text, for at most 50 rounds. Each round is about 20 ms of real
        // time and 100 ms of looper time, so about 1 s of wall time before the asserts below fail
        // instead of hanging.
        for (int i = 0; i < 50 && title.length() == 0; i++) {
            idle();
        }
        assertTrue(title.isShown());
        assertTrue(title.getText().toString().endsWith("什么是合同"));
        TextView teacher = lesson.findViewById(R.id.tv_author);
        assertTrue(teacher.isShown());
        assertTrue(teacher.getText().toString().startsWith("王律"));

        ViewPager images = lesson.findViewById(R.id.viewPager);
        assertTrue(images.isShown());
        // One adapter page stands for the lesson's single image.
        assertEquals(1, images.getAdapter().getCount());
    }

    @Test
    public void scanToEnrolInACourseEnrolledByCode() throws Exception {
        // Logs in through the real login screen. awaitToast blocks until the success toast, so the
        // lesson page opened next loads after the login reply has been handled.
        LoginPasswordsActivity login = Robolectric.buildActivity(LoginPasswordsActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_enter_phone_number)).setText("13900000003");
        ((EditText) login.findViewById(R.id.et_enter_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        awaitToast("登录成功");

        // the trial lesson of the course enrolled by a code: its bar offers scan to enrol
        CourseDetailActivity lesson = open(1031, 103);
        TextView bar = lesson.findViewById(R.id.mTVBuy);
        // The bar's label is set only once the course data arrives, so the loop waits for the
        // exact expected label rather than any text.
        for (int i = 0; i < 50 && !"扫码报名".equals(bar.getText().toString()); i++) {
            idle();
        }
        assertEquals("扫码报名", bar.getText().toString());
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.mFLBuy).getVisibility());
        // grantPermissions makes a camera permission check succeed under Robolectric. It is done
        // before the tap that starts the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        lesson.findViewById(R.id.mFLBuy).performClick();

        // the scanner reads the code that the seed's exchange_codes holds
        Intent scan = shadowOf(lesson).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        ((EditText) capture.findViewById(R.id.et_coded_content)).setText("https://example.com/qrcode?key=XF103");
        capture.findViewById(R.id.bt_capture_confirm).performClick();
        // Hands the scanner's result code and data back to the lesson page, as the framework
        // would. The page then shows a dialog, and its positive button submits the code.
        shadowOf(lesson).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        awaitToast("兑换成功");
        // After the exchange succeeds, the page moves on to the bought-course home page.
        assertEquals(CourseHomeBoughtActivity.class.getName(), shadowOf(lesson).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefreshedVideoLessonKeepsOnePlayer() throws Exception {
        // the video trial lesson of the marriage course
        CourseDetailActivity lesson = open(1021, 102);
        TextView title = lesson.findViewById(R.id.tv_title);
        for (int i = 0; i < 50 && title.length() == 0; i++) {
            idle();
        }
        // The container holds the player view, and it has exactly one child after the first
        // render.
        ViewGroup media = lesson.findViewById(R.id.rl_media_container);
        assertEquals(1, media.getChildCount());
        View first = media.getChildAt(0);

        // a refresh, then the page comes back: it loads and renders the lesson again
        EventBus.getDefault().post(new CourseRefreshEvent());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(lesson);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(lesson);
        // Waits until the last child is no longer the first player, which means a new player has
        // been added. The count check that follows then tells a replaced player from one stacked
        // beside the old one.
        for (int i = 0; i < 50 && media.getChildAt(media.getChildCount() - 1) == first; i++) {
            idle();
        }
        assertNotSame(first, media.getChildAt(media.getChildCount() - 1));
        assertEquals(1, media.getChildCount());
    }

    /**
     * The bare host Activity is used only as a context for the starter. getNextStartedActivity
     * returns the intent that startCourseBasic issued.
     */
    private static CourseDetailActivity open(int lessonId, int courseId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CourseDetailActivity.startCourseBasic(host, lessonId, courseId);
        return Robolectric.buildActivity(CourseDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Before any toast, the latest toast text is null, and equals(null) is false, so the loop
     * keeps polling until the expected text appears or 50 rounds pass.
     */
    private static void awaitToast(String text) throws InterruptedException {
        for (int i = 0; i < 50 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * The real sleep gives work on other threads, such as the HTTP calls, time to progress.
     * idleFor then runs the main-looper tasks that fall due within 100 ms of looper time,
     * including callbacks posted from those threads.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
