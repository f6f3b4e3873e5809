/*
 * Runs the avatar change of EditProfileActivity end to end under Robolectric with native graphics,
 * so real bitmaps are encoded and decoded. Before each test the backend starts and a login is
 * saved; after each test the backend stops. The test taps the avatar, picks the camera option and
 * writes a 320x240 JPEG to the URI the capture intent names. It then feeds the result back, runs
 * uCrop from the crop intent the app fires next, and passes uCrop's result back until the success
 * toast appears.
 */
package cn.zenrerix.lixin.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.time.Duration;

import backend.BackendServer;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The profile photo: taken with the camera, cropped by uCrop, uploaded and set as the avatar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileActivityTest {
    /**
     * The lixin.backend.port system property must be set: Integer.getInteger returns null
     * otherwise, and unboxing it here would fail when the class is initialised.
     */
    private static final int PORT = Integer.getInteger("lixin.backend.port");

    @Before
    public void logIn() throws Exception {
        // as on a device: mounted external storage holding the public folders; camera and storage allowed
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With the public directory set to the storage root, public-folder writes land in
        // Robolectric's temporary storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BackendServer.start(PORT);
        LoginManager.saveLoginInfo(RuntimeEnvironment.getApplication(), RetrofitFactory.defaultService()
                .loginByPassword("13900000003", "123456").toBlocking().single());
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void photoTakenIsCroppedAndUploaded() throws Exception {
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        activity.findViewById(R.id.mine_head_img).performClick();
        // photos is the dialog option whose tap leads to the capture intent checked next.
        ShadowDialog.getLatestDialog().findViewById(R.id.photos).performClick();

        // the camera writes its picture where the app asked
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri to = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the camera's part by writing a JPEG at quality 90 through the app's own
        // content resolver to the URI the app supplied.
        try (OutputStream o = activity.getContentResolver().openOutputStream(to)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // The result intent is empty because a camera writing to EXTRA_OUTPUT returns no data, so
        // the app has to read the picture from its URI.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());

        // uCrop crops it and hands it back
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // uCrop is built from the very intent the app started, so it gets the source and
        // destination the app chose.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        // idle(100) is one sleep-and-advance round. Up to 100 rounds wait for uCrop to decode the
        // picture and show its crop item.
        for (int i = 0; i < 100 && !cropOffered(cropper); i++) {
            idle(100);
        }
        // Clicking crop saves the result in the background, so the next loop waits until the
        // activity finishes itself.
        shadowOf(cropper).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        for (int i = 0; i < 100 && !cropper.isFinishing(); i++) {
            idle(100);
        }
        // The result code and intent are the ones uCrop set before finishing, and delivering them
        // to the app starts the upload.
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        for (int i = 0; i < 100 && !"头像修改成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle(100);
        }
        assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
    }

    /** uCrop offers its crop once it has decoded and laid out the picture. */
    private static boolean cropOffered(Activity cropper) {
        // The toolbar menu may not be inflated yet, so a missing item counts as not offered.
        MenuItem item = ((Toolbar) cropper.findViewById(com.yalantis.ucrop.R.id.toolbar)).getMenu().findItem(com.yalantis.ucrop.R.id.menu_crop);
        return item != null && item.isVisible();
    }

    private static void idle(long ms) throws InterruptedException {
        // Rounds ms up to steps of 100, so idle(100) makes one step and idle(250) makes three.
        // Each step sleeps 20 ms of real time and advances the main looper by 100 ms.
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
