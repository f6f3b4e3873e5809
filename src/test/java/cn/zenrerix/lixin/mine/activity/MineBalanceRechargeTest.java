/*
 * Checks that recharging the balance by WeChat in MineBalanceActivity creates an order on the
 * backend that stays unpaid. Before each test the backend starts, ButterKnife's click guard is
 * reopened and a login is saved through the shared ApiService. The test picks the second amount,
 * taps recharge and chooses WeChat in the popup, then waits for the toast about WeChat being
 * unavailable. Finally it asks the backend about the order id read from the activity's mOutOrderId
 * field, and about the coin balance.
 */
package cn.zenrerix.lixin.mine.activity;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.ApiService;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.base.error.ApiException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A recharge from the balance page (我的立心值) by WeChat makes its order, which stays unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineBalanceRechargeTest {
    /**
     * One service instance both logs in and queries the backend after the taps.
     */
    private final ApiService api = RetrofitFactory.defaultService();

    @Before
    public void logIn() throws Exception {
        BackendServer.start(Integer.getInteger("lixin.backend.port"));
        // ButterKnife's tap guard is static: a test run before may have left it shut
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        LoginManager.saveLoginInfo(RuntimeEnvironment.getApplication(), api.loginByPassword("13900000003", "123456").toBlocking().single());
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void rechargeMakesAnUnpaidOrder() throws Exception {
        // visible() attaches the window, so the RecyclerView lays out its rows and getChildAt can
        // return them.
        MineBalanceActivity activity = Robolectric.buildActivity(MineBalanceActivity.class).setup().visible().get();
        RecyclerView amounts = activity.findViewById(R.id.rv_select);
        // The amount rows appear only after the config arrives, so the child count is polled.
        for (int i = 0; i < 100 && amounts.getChildCount() == 0; i++) {
            idle();
        }
        // 30 of the amounts the global config offers, paid by WeChat
        amounts.getChildAt(1).findViewById(R.id.ll_line).performClick();
        activity.findViewById(R.id.tv_recharge).performClick();
        // The payment choice appears in a popup window, which is found through the application
        // shadow rather than the activity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pay_wx).performClick();
        // the order made, WeChat (not installed here) is asked to pay it
        String tip = activity.getString(R.string.pay_wechat_disable_tip);
        for (int i = 0; i < 100 && !tip.equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        try {
            // The order id exists only in the activity's private mOutOrderId field, so it is read
            // by reflection.
            api.checkPayment(ReflectionHelpers.<String>getField(activity, "mOutOrderId")).toBlocking().single();
            // checkPayment must throw ApiException; a normal return means the backend reported the
            // order as paid.
            fail("paid");
        } catch (ApiException e) {
            assertEquals("订单未支付", e.getMessage());
        }
        // The coin balance stays at 0, within 0.001, because the unpaid recharge added nothing.
        assertEquals(0, api.getProfileOverview().toBlocking().single().getData().getCoins(), 0.001);
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
