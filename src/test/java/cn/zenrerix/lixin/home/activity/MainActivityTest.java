/*
 * Launches MainActivity against the backend and finds the dialogs it shows through Robolectric's
 * ShadowDialog, with awaitDialog picking the showing dialog that holds a given view. One case taps
 * the startup popup and checks which activity it starts. The other reseeds the backend with a
 * newer app version, runs the update check, answers the storage permission request by hand, and
 * waits for an install intent for the downloaded package. The server is stopped after every case,
 * and each case starts it itself, directly or through SeedCopy.
 */
package cn.zenrerix.lixin.home.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import backend.BackendServer;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.SeedCopy;
import cn.zenrerix.lixin.mine.activity.LoginVerifyCodeActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's startup popup and the app update, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Read when the class loads; Integer.getInteger returns null for an unset property, and
     * unboxing that into the int fails the class's initialization.
     */
    private static final int PORT = Integer.getInteger("lixin.backend.port");

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void theStartupPopupShowsAndOpensItsRoute() throws Exception {
        // Started with the seed unchanged.
        BackendServer.start(PORT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog popup = awaitDialog(R.id.img_publicity);
        // the seed's popup goes to the welfare centre (route 8): a logged-out user logs in first
        popup.findViewById(R.id.img_publicity).performClick();
        // If the tap started nothing, getNextStartedActivity returns null and the chained calls
        // throw instead of failing the assertion.
        assertEquals(LoginVerifyCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateNowAsksForStorageThenDownloadsAndInstalls() throws Exception {
        // a newer version than the app's
        JsonObject seed = SeedCopy.read();
        // Edits a copy of the seed before the server starts, so the update check sees version 2
        // and this download url.
        JsonObject app = seed.getAsJsonObject("global").getAsJsonObject("app");
        app.addProperty("android_version", "2");
        app.addProperty("android_url", "{base}files/lixin.apk");
        SeedCopy.start(seed);
        // Mounted external storage and a public directory give the download somewhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Triggers the check directly; the update dialog is then found by its button.
        main.checkUpdateManually();
        awaitDialog(R.id.tv_update_btn).findViewById(R.id.tv_update_btn).performClick();
        // The tap must request exactly the storage permission and nothing more.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        // Robolectric does not answer the request itself, so the grant is made on the shadow and
        // the callback is called by hand; new int[1] holds a single 0, the value of
        // PackageManager.PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked, new int[1]);

        Intent install = null;
        // Each getNextStartedActivity call consumes one intent, so any started activity that isn't
        // ACTION_VIEW is skipped and the loop keeps looking.
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(main).getNextStartedActivity();
            install = next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
        }
        assertNotNull(install);
        // The APK MIME type marks the intent as the package install.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** The dialog holding this view, once it shows. */
    private static Dialog awaitDialog(int id) throws InterruptedException {
        // Up to 100 rounds of 50 ms real sleep and 50 ms of looper time; a dialog counts only
        // while it is showing, so a dismissed one holding the same view is passed over.
        for (int i = 0; i < 100; i++) {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    return d;
                }
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Names the view's resource entry in the failure message.
        throw new AssertionError("no dialog with " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
    }
}
