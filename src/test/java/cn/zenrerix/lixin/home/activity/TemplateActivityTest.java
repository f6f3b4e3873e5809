/*
 * Opens TemplateActivity for template 703 as a logged-in member. The server is started before and
 * stopped after each case. The download case waits for the title, taps the download area, confirms
 * in the PopupWindow that follows, and polls the LitePal TemplateDownload record by its url until
 * its status reaches 5. The collect case stops the server before the page opens, waits for the tip
 * view, taps collect, and checks that the collect button is not selected.
 */
package cn.zenrerix.lixin.home.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.download.bean.TemplateDownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A template's page: a template with a download link offers its download, and the file downloads; a page whose article
 * doesn't arrive still opens, and collect waits for the article.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateActivityTest {

    @Before
    public void startBackend() throws Exception {
        // Started before each case rather than once for the class, since the collect case stops
        // the server partway through.
        BackendServer.start(Integer.getInteger("lixin.backend.port"));
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void aTemplateWithADownloadLinkDownloads() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted on the application so the download can write its file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginManager.saveLoginInfo(host, RetrofitFactory.defaultService()
                .loginByPassword("13900000003", "123456").toBlocking().single());
        // the lease template, which has a .doc download
        TemplateActivity.start(host, "703", "10");
        // Builds the activity from the intent TemplateActivity.start put on the host.
        TemplateActivity template = Robolectric.buildActivity(TemplateActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView title = template.findViewById(R.id.mine_template_tv_title);
        // The title stays empty until the article arrives, so its length is the signal; up to 50
        // rounds.
        for (int i = 0; i < 50 && title.length() == 0; i++) {
            idle();
        }
        assertEquals("房屋租赁合同模板", title.getText().toString());
        View download = template.findViewById(R.id.mine_template_ll_down);
        // Asserted visible before tapping, since this template's article carries a download link.
        assertEquals(View.VISIBLE, download.getVisibility());

        // the download area asks first, then the file downloads
        download.performClick();
        // The confirmation is a PopupWindow, read through the application's shadow as the latest
        // one shown.
        PopupWindow popup = null;
        for (int i = 0; i < 50 && popup == null; i++) {
            idle();
            popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        // ClickGuard counts a second tap only 800 ms after the first
        Thread.sleep(800);
        // Tapping tv_down in the popup starts the download.
        popup.getContentView().findViewById(R.id.tv_down).performClick();
        // The lookup key must equal the url the app saves for the file: the API base plus the file
        // path.
        String url = System.getProperty("lixin.api.base") + "files/a703.doc";
        TemplateDownload record = null;
        // Polls up to 100 rounds; a record that never appears leaves record null, and the
        // assertion then throws NullPointerException.
        for (int i = 0; i < 100 && (record == null || record.getStatus() != 5); i++) {
            idle();
            record = DataSupport.where("url = ?", url).findFirst(TemplateDownload.class);
        }
        assertEquals(5, record.getStatus());
    }

    @Test
    public void collectWaitsForTheArticle() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginManager.saveLoginInfo(host, RetrofitFactory.defaultService()
                .loginByPassword("13900000003", "123456").toBlocking().single());
        // the article never arrives while the server is down
        BackendServer.stop();
        // Opened with the server already down, so the article request cannot succeed.
        TemplateActivity.start(host, "703", "10");
        TemplateActivity template = Robolectric.buildActivity(TemplateActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View tip = template.findViewById(R.id.mine_template_rl_tip);
        // Waits on the tip view instead of the title, which stays empty here.
        for (int i = 0; i < 50 && tip.getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        assertEquals(View.VISIBLE, tip.getVisibility());
        template.findViewById(R.id.ll_collect).performClick();
        idle();
        // Collect was tapped with no article loaded, and the button must stay unselected.
        assertFalse(template.findViewById(R.id.del_bt_2).isSelected());
    }

    /**
     * Sleeps only 20 ms of real time per round, then advances 100 ms of looper time.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
