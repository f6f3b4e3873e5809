/*
 * Watches the my-courses list through its adapter's data size while the member logs in and buys.
 * The fragment is added to a bare FragmentActivity with the MARK argument for that page and marked
 * visible. The rows go from 0 while logged out, to 1 after logging in (the course enrolled by code
 * through the API), to 2 after buying course 101 from its home page. The test never refreshes the
 * fragment itself, so the rows must come from the fragment reacting to the login and the purchase.
 * The backend runs per test.
 */
package cn.zenrerix.lixin.course.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.course.activity.CourseHomeActivity;
import cn.zenrerix.lixin.mine.activity.LoginPasswordsActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My courses: "My courses" shows the member's courses once they log in, and a course once it is bought. */
@RunWith(RobolectricTestRunner.class)
public class CourseListFragmentTest {
    /**
     * The Integer is unboxed when the class initializes, so the property must be set or
     * initialization throws.
     */
    private static final int PORT = Integer.getInteger("lixin.backend.port");

    @Before
    public void startBackend() throws Exception {
        BackendServer.start(PORT);
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void myCoursesReloadAfterLoginAndAfterBuying() throws Exception {
        // the course tab's third page, logged out
        CourseListFragment list = new CourseListFragment();
        Bundle args = new Bundle();
        args.putString("MARK", "我的课程");
        list.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView is non-null just below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // Marks the page visible, as a tab pager would.
        list.setUserVisibleHint(true);
        SwipeRefreshLayout loading = (SwipeRefreshLayout) list.getView().findViewById(R.id.swipeLayout);
        // The first 5 rounds always run, giving the load time to start the spinner. After that,
        // the loop ends once the spinner stops, with 50 rounds at most.
        for (int i = 0; i < 50 && (i < 5 || loading.isRefreshing()); i++) {
            idle(100);
        }
        BaseRecyclerViewAdapter adapter = (BaseRecyclerViewAdapter) ((RecyclerView) list.getView().findViewById(R.id.recyclerView)).getAdapter();
        // While logged out, the list is empty.
        assertEquals(0, adapter.getDataSize());

        // meanwhile the member enrolled by a code elsewhere; then they log in here
        RetrofitFactory.defaultService().loginByPassword("13900000003", "123456").toBlocking().single();
        RetrofitFactory.defaultService().exchangeQrcode("https://example.com/qrcode?key=XF103").toBlocking().single();
        LoginPasswordsActivity login = Robolectric.buildActivity(LoginPasswordsActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_enter_phone_number)).setText("13900000003");
        ((EditText) login.findViewById(R.id.et_enter_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        // The one row is the course enrolled by code.
        awaitRows(adapter, 1);

        // buying the free course from its home page
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseHomeActivity.class).putExtra("mClassID", 101);
        CourseHomeActivity home = Robolectric.buildActivity(CourseHomeActivity.class, intent).setup().get();
        // the buy button answers once the course has come
        for (int i = 0; i < 100 && home.findViewById(R.id.fl_buy).getVisibility() != View.VISIBLE; i++) {
            // Waits up to 100 rounds, since the course page loads its data before it shows the
            // button.
            idle(100);
        }
        home.findViewById(R.id.fl_buy).performClick();
        // The bought course adds the second row.
        awaitRows(adapter, 2);
    }

    /**
     * The assert checks the exact count, so a duplicated row fails just as a missing one does.
     */
    private static void awaitRows(BaseRecyclerViewAdapter adapter, int rows) throws InterruptedException {
        for (int i = 0; i < 50 && adapter.getDataSize() < rows; i++) {
            idle(100);
        }
        assertEquals(rows, adapter.getDataSize());
    }

    /**
     * Runs one round for each 100 ms asked for: idle(250) runs three (t = 0, 100 and 200), and 0
     * or less runs none.
     */
    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
