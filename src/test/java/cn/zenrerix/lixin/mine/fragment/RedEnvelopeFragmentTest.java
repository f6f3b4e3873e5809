/*
 * Checks the coupon centre page. Before each test the backend starts, a member logs in with the
 * session saved through LoginManager, and coupon 1 is obtained so the list has an entry. The test
 * opens the page with a hand-built intent and waits for rows. It then lays out the list so it has
 * child views, taps the first row's use button, and checks that the started intent targets
 * MainActivity with tab 2.
 */
package cn.zenrerix.lixin.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.home.activity.MainActivity;
import cn.zenrerix.lixin.model.SimpleBackPage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The coupon centre: "use" on the newcomer coupon follows its redirect, to the course tab. */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        // The port is read from the lixin.backend.port system property. The server starts here and
        // stops in stopBackend, so every test gets a fresh backend.
        BackendServer.start(Integer.getInteger("lixin.backend.port"));
        LoginManager.saveLoginInfo(context, RetrofitFactory.defaultService()
                .loginByPassword("13900000003", "123456").toBlocking().single());
        // the newcomer coupon, as the start gives it
        RetrofitFactory.defaultService().obtainCoupon(1).toBlocking().single();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void useFollowsTheCouponsRedirect() throws Exception {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        // The extra key is written out literally here instead of going through startPage, so it
        // has to match the key that SimpleBackActivity reads.
        intent.putExtra("BUNDLE_KEY_PAGE", SimpleBackPage.RED_ENVELOPE_CENTER.getValue());
        SimpleBackActivity activity = Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Polls up to 100 times, each with 50 ms of sleep and 50 ms of looper time, until the
        // adapter holds data.
        for (int i = 0; i < 100 && ((BaseRecyclerViewAdapter) list.getAdapter()).getDataSize() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // A measure and layout at 720 by 1280 creates the row views, so that getChildAt(0) returns
        // a row to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 1280);
        list.getChildAt(0).findViewById(R.id.tv_now).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("tab", -1));
    }
}
