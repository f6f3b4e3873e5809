/*
 * Pays for a course with the balance. Before the test, an edited copy of the seed gives member
 * 9003 200 coins and backs the server. A login made straight through the API is saved with
 * LoginManager, so the app's screens start logged in. The test opens course 102's home page, pays
 * through the pay sheet, and then reads the balance page: 200 − 199 leaves 1.
 */
package cn.zenrerix.lixin.course.activity;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.BackendServer;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.SeedCopy;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.mine.activity.MineBalanceActivity;
import cn.zenrerix.lixin.util.ClickGuard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying a course from the balance: the pay sheet pays it with the member's coins, and the balance page shows what is left. */
@RunWith(RobolectricTestRunner.class)
public class CourseHomeActivityTest {

    @Before
    public void logIn() throws Exception {
        // the member with a password holds 200 coins
        JsonObject seed = SeedCopy.read();
        // Members are matched by the id as a string. Only that member's coins change.
        for (JsonElement m : seed.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("id").getAsString().equals("9003")) m.getAsJsonObject().addProperty("coins", 200);
        }
        // The backend is started from the edited copy here and stopped with BackendServer.stop
        // after each test.
        SeedCopy.start(seed);
        // the buy button's tap guard is static: a tap in a test run just before may still hold it shut
        ReflectionHelpers.setStaticField(ClickGuard.class, "lastClickTime", 0L);
        // toBlocking().single() waits for the one login reply and throws if the call emits none or
        // more than one.
        LoginManager.saveLoginInfo(RuntimeEnvironment.getApplication(), RetrofitFactory.defaultService()
                .loginByPassword("13900000003", "123456").toBlocking().single());
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void courseBoughtFromTheBalance() throws Exception {
        // the master class costs 199 coins
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CourseHomeActivity.start(host, 102);
        CourseHomeActivity course = Robolectric.buildActivity(CourseHomeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The buy button stays hidden until the course has loaded.
        for (int i = 0; i < 50 && course.findViewById(R.id.fl_buy).getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        course.findViewById(R.id.fl_buy).performClick();
        // The pay sheet is a DialogFragment added under the tag "DIALOG". The loop waits until it
        // is attached.
        for (int i = 0; i < 50 && course.getSupportFragmentManager().findFragmentByTag("DIALOG") == null; i++) {
            idle();
        }
        DialogFragment sheet = (DialogFragment) course.getSupportFragmentManager().findFragmentByTag("DIALOG");
        // the coins pay it all
        assertEquals("-199", ((TextView) sheet.getDialog().findViewById(R.id.tv_coin_use)).getText().toString());
        // The sheet's button confirms the payment.
        sheet.getDialog().findViewById(R.id.button).performClick();
        // After a successful payment, the page finishes itself and starts the success page,
        // checked next.
        for (int i = 0; i < 50 && !course.isFinishing(); i++) {
            idle();
        }
        assertEquals(PurchaseSucceedActivity.class.getName(), shadowOf(course).getNextStartedActivity().getComponent().getClassName());

        MineBalanceActivity balance = Robolectric.buildActivity(MineBalanceActivity.class).setup().get();
        TextView left = balance.findViewById(R.id.tv_balance);
        // The balance text ends with a full-width colon and the amount, so 200 − 199 = 1 is
        // expected as "：1".
        for (int i = 0; i < 50 && !left.getText().toString().endsWith("：1"); i++) {
            idle();
        }
        // The actual text is passed as the failure message.
        assertTrue(left.getText().toString(), left.getText().toString().endsWith("：1"));
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
