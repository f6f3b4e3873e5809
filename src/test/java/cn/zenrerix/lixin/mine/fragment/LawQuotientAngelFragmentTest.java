/*
 * Opens the LAW_QUOTIENT_ANGEL page in SimpleBackActivity through SimpleBackActivity.startPage and
 * checks what it shows. Before each test the backend starts and a login is saved. One test waits
 * for the pager's adapter, then checks the two seeded themes, the name line on the card and the
 * first toolbar menu entry. The other mounts external storage, long-presses a card and confirms
 * the dialog. It then answers the permission request as granted and expects one file in the
 * pictures folder's lixin directory.
 */
package cn.zenrerix.lixin.mine.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import backend.BackendServer;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.model.SimpleBackPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Law Angel: the angel cards from the backend, the toolbar's menu to the invited people, and saving a card. */
@RunWith(RobolectricTestRunner.class)
public class LawQuotientAngelFragmentTest {
    private static final int PORT = Integer.getInteger("lixin.backend.port");

    @Before
    public void logIn() throws Exception {
        BackendServer.start(PORT);
        LoginManager.saveLoginInfo(RuntimeEnvironment.getApplication(), RetrofitFactory.defaultService()
                .loginByPassword("13900000003", "123456").toBlocking().single());
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void showsTheCardsAndTheInviteMenu() throws Exception {
        // opened the way the mine page's menu does
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleBackActivity.startPage(host, SimpleBackPage.LAW_QUOTIENT_ANGEL);
        // The host only fires the intent, so the page is built from that captured intent to
        // receive its page extra.
        FragmentActivity activity = Robolectric.buildActivity(SimpleBackActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // The adapter is set only once the cards arrive, so it is polled for up to 100 rounds.
        for (int i = 0; i < 100 && pager.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // An extra 500 ms of looper time lets the pager lay out and inflate its first page before
        // its views are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the seed's two themes, the first card on screen with the member's name line
        assertEquals(2, pager.getAdapter().getCount());
        assertNotNull(pager.findViewById(R.id.tv_name));
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.fl_toolbar_custom_menu);
        // The custom menu is checked through its first child, which is expected to be a TextView
        // with this text.
        assertEquals("邀请明细", ((TextView) menu.getChildAt(0)).getText().toString());
    }

    @Test
    public void aNewUserSavesTheAngelCardOnceStorageIsAllowed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With the public directory set to the storage root, the save below and the lookup at the
        // end resolve to the same place in Robolectric's storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleBackActivity.startPage(host, SimpleBackPage.LAW_QUOTIENT_ANGEL);
        FragmentActivity activity = Robolectric.buildActivity(SimpleBackActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // The card's content view is polled because it exists only after the pager has inflated a
        // page.
        for (int i = 0; i < 100 && pager.findViewById(R.id.rl_content) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // a long press on the card asks to save it; the storage permissions are asked for and allowed
        pager.findViewById(R.id.rl_content).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the dialog click posted, which includes the permission request read next.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        // Granting on the application shadow makes later permission checks pass. The zero-filled
        // results array equals PERMISSION_GRANTED for every permission asked.
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        // Calling onRequestPermissionsResult directly delivers the answer the system would give,
        // and the save follows from it.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);

        // No idle comes between the permission answer and this check, so the toast must be shown
        // synchronously within that call.
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "lixin");
        // Exactly one entry is expected in the lixin folder after the save.
        assertEquals(1, saved.list().length);
    }
}
