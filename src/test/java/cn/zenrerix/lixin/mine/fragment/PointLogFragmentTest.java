/*
 * Drives the point log list in Robolectric against a local backend that is seeded once per class.
 * startBackend edits a copy of the seed so that one member has twelve log rows, then hands it to
 * SeedCopy.start. logIn signs that member in before each test through the shared Retrofit service.
 * Each test opens the page through SimpleBackActivity and then pumps the main looper with idle and
 * awaitRows until the adapter holds the expected rows. One test follows paging from ten rows to
 * twelve; the other cuts the network, sees the empty view, restores the network and retries.
 */
package cn.zenrerix.lixin.mine.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.SeedCopy;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.model.SimpleBackPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A RecyclerRefreshFragment list (the point log): pages from the backend, and a load without network. */
@RunWith(RobolectricTestRunner.class)
public class PointLogFragmentTest {
    // the seed's member with a password
    private static final String MOBILE = "13900000003";

    @BeforeClass
    public static void startBackend() throws Exception {
        // a member with 12 point log rows: a full page of 10 and a last page of 2
        JsonObject seed = SeedCopy.read();
        // Twelve rows make a full first page of ten and a short second page of two. Each row's num
        // is its index, from 1 to 12.
        JsonArray log = new JsonArray();
        for (int i = 1; i <= 12; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("num", i);
            row.addProperty("type", "签到");
            row.addProperty("created_at", "2026-12-01 08:00:00");
            log.add(row);
        }
        // Only the member whose mobile equals MOBILE gets the log; the other members are left as
        // read. If no member matches, the list stays empty and awaitRows fails on its count.
        for (JsonElement m : seed.getAsJsonArray("members")) {
            if (MOBILE.equals(m.getAsJsonObject().get("mobile").getAsString())) {
                m.getAsJsonObject().add("point_log", log);
            }
        }
        // The edited seed goes to SeedCopy.start for the whole class, and stopBackend stops the
        // server after the last test.
        SeedCopy.start(seed);
    }

    @Before
    public void logIn() throws Exception {
        // The login blocks until its single result arrives, and the result is discarded. The page
        // is opened only after the call has completed.
        RetrofitFactory.defaultService().loginByPassword(MOBILE, "123456").toBlocking().single();
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void loadsTheFirstPageThenTheNextAtTheEnd() throws Exception {
        PointLogFragment fragment = open();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
        BaseRecyclerViewAdapter adapter = (BaseRecyclerViewAdapter) list.getAdapter();

        awaitRows(fragment, 10);
        // The adapter state is checked after each page: one value after the full first page, and
        // another after the short last page.
        assertEquals(1, adapter.getState());

        // Scrolling to the last item is what makes the list ask for the next page. awaitRows first
        // waited for the refresh to end, since the list asks for another page only then.
        list.scrollToPosition(adapter.getItemCount() - 1);
        awaitRows(fragment, 12);
        assertEquals(3, adapter.getState());

        // a short page is the last: the end of the list asks for nothing more
        list.scrollToPosition(adapter.getItemCount() - 1);
        // About a second of looper time gives any further request time to answer before the count
        // is checked again.
        idle(1000);
        assertEquals(12, adapter.getDataSize());
    }

    @Test
    public void offlineShowsTheEmptyViewAndLoadsOnRetry() throws Exception {
        // The current network info is kept so it can be put back before the retry. Setting it to
        // null makes the fragment see no connection when it first loads.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        PointLogFragment fragment = open();
        BaseRecyclerViewAdapter adapter = (BaseRecyclerViewAdapter) ((RecyclerView) fragment.getView().findViewById(R.id.recyclerView)).getAdapter();
        ViewGroup empty = (ViewGroup) fragment.getView().findViewById(R.id.empty_layout);
        // The empty view is checked only after a second of idling, once the failed load has
        // settled.
        idle(1000);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, adapter.getDataSize());

        shadowOf(cm).setActiveNetworkInfo(online);
        // the retry button under the hint
        empty.getChildAt(1).performClick();
        awaitRows(fragment, 10);
        assertEquals(View.GONE, empty.getVisibility());
    }

    /** Opens the point log the way the points screen does. */
    private static PointLogFragment open() {
        // A plain activity exists only to call startPage. The intent it fires is captured and
        // replayed into a real SimpleBackActivity, so the fragment gets the same extras as in the
        // app.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleBackActivity.startPage(host, SimpleBackPage.INTEGRAL_LIST);
        Intent intent = shadowOf(host).getNextStartedActivity();
        FragmentActivity activity = Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get();
        // The fragment is found in the container, and the cast fails if the page maps to another
        // fragment.
        return (PointLogFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits for the rows, and for the load to end: only then does the list ask for another page. */
    private static void awaitRows(PointLogFragment fragment, int rows) throws InterruptedException {
        BaseRecyclerViewAdapter adapter = (BaseRecyclerViewAdapter) ((RecyclerView) fragment.getView().findViewById(R.id.recyclerView)).getAdapter();
        SwipeRefreshLayout loading = fragment.getView().findViewById(R.id.swipeLayout);
        // Polls up to 100 times at 100 ms of looper time each, about ten seconds at most. It stops
        // once the rows are there and the refresh indicator is off, then asserts the exact count,
        // so too many rows also fail.
        for (int i = 0; i < 100 && (adapter.getDataSize() < rows || loading.isRefreshing()); i++) {
            idle(100);
        }
        assertEquals(rows, adapter.getDataSize());
    }

    private static void idle(long ms) throws InterruptedException {
        // Each step sleeps 20 ms of real time so network answers can arrive, then advances the
        // main looper by 100 ms. An ms of 1000 gives ten steps, and a value that is not a multiple
        // of 100 rounds up, so 150 gives two.
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
