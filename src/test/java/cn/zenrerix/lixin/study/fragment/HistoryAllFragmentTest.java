/*
 * Checks the purchase history page against a backend whose seed gives one member two purchases,
 * one of type lesson and one of type sub. startBackend edits the seed copy before the server
 * starts. The test then logs in, opens the page through SimpleBackActivity as the app does, waits
 * for two rows, and reads the label in the second row.
 */
package cn.zenrerix.lixin.study.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.SeedCopy;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.model.SimpleBackPage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The purchase history shows bought courses and bought columns. */
@RunWith(RobolectricTestRunner.class)
public class HistoryAllFragmentTest {
    // the seed's member with a password
    private static final String MOBILE = "13900000003";

    @BeforeClass
    public static void startBackend() throws Exception {
        // the member has bought a course and a column
        JsonObject seed = SeedCopy.read();
        // Two purchases, so the list is expected to reach exactly two rows.
        JsonArray buys = new JsonArray();
        buys.add(buy("lesson", 101, "合同法入门"));
        buys.add(buy("sub", 202, "职场法律"));
        // Only the member matched by MOBILE gets the purchases.
        for (JsonElement m : seed.getAsJsonArray("members")) {
            if (MOBILE.equals(m.getAsJsonObject().get("mobile").getAsString())) {
                m.getAsJsonObject().add("buys", buys);
            }
        }
        SeedCopy.start(seed);
    }

    /**
     * Builds one purchase with a fixed price of 0 and a fixed time, so the row depends only on its
     * type, id and title.
     */
    private static JsonObject buy(String type, int id, String title) {
        JsonObject b = new JsonObject();
        b.addProperty("type", type);
        b.addProperty("content_id", id);
        b.addProperty("title", title);
        b.addProperty("coins", 0);
        b.addProperty("created_at", "2026-12-01 08:00:00");
        return b;
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void showsCoursesAndColumns() throws Exception {
        // The login runs inside the single test rather than in a Before method, and its result is
        // not kept.
        RetrofitFactory.defaultService().loginByPassword(MOBILE, "123456").toBlocking().single();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleBackActivity.startPage(host, SimpleBackPage.BUY_HISTORY, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        FragmentActivity activity = Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        // The adapter may be unset until data arrives, so the loop waits out null as well as the
        // count, for up to 100 rounds of idle.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        // One more idle so that row views are bound before a child is read.
        idle();
        // Reading child 1 relies on the list laying out both rows, with the column's row second.
        assertEquals("我的订阅", ((TextView) list.getChildAt(1).findViewById(R.id.tv_course)).getText().toString());
    }

    /**
     * One round: 50 ms of real sleep for network answers, then 100 ms of looper time.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
