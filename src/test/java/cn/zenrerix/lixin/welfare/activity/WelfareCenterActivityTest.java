/*
 * Drives the welfare centre against a backend reseeded before each test, so the member has signed
 * in on the two days before today. The test waits for the calendar to show today unsigned, then
 * signs. It waits for the first reward to turn receivable and taps it to receive it. Next it
 * refreshes and checks that a new adapter still shows the reward received, then flips the reminder
 * switch. Every wait goes through await, which pumps the main looper until a condition holds and
 * then asserts it.
 */
package cn.zenrerix.lixin.welfare.activity;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonArray;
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

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.SeedCopy;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.welfare.bean.CalendarBean;
import cn.zenrerix.lixin.welfare.bean.WelfareBean;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The welfare centre: today's sign shows on the calendar, the 3-day reward becomes receivable and stays received, the reminder switch flips. */
@RunWith(RobolectricTestRunner.class)
public class WelfareCenterActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        // ButterKnife's tap guard is static: a test run before may have left it shut
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // the member signed the two days before today
        JsonObject seed = SeedCopy.read();
        JsonArray signs = new JsonArray();
        // Day 2 and then day 1 give the dates of two days ago and one day ago, formatted in the
        // default time zone. With today's sign, this makes three days in a row.
        for (int day = 2; day >= 1; day--) {
            JsonObject sign = new JsonObject();
            sign.addProperty("type", 1);
            // Multiplying by 86400000L keeps the product a long, and the date is the local day of
            // that instant.
            sign.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - day * 86400000L)));
            signs.add(sign);
        }
        for (JsonElement m : seed.getAsJsonArray("members")) {
            // The member is matched by id here, not by mobile, and the login below is expected to
            // be that same member.
            if (m.getAsJsonObject().get("id").getAsString().equals("9003")) m.getAsJsonObject().add("signs", signs);
        }
        SeedCopy.start(seed);
        // The login result is saved through LoginManager before the activity is built.
        LoginManager.saveLoginInfo(context, RetrofitFactory.defaultService()
                .loginByPassword("13900000003", "123456").toBlocking().single());
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void signShowsTodayAndTheRewardTurnsReceivableThenReceived() throws Exception {
        final WelfareCenterActivity activity = Robolectric.buildActivity(WelfareCenterActivity.class).setup().get();
        final RecyclerView calendar = activity.findViewById(R.id.rv_calendar);
        final RecyclerView gifts = activity.findViewById(R.id.rv_welfare_gift);
        // Item 0 of the calendar is read as today, and it must be unsigned before the tap.
        await(() -> calendar.getAdapter() != null && !((CalendarBean) item(calendar, 0)).isSigned);

        activity.findViewById(R.id.fl_sign).performClick();
        // Signing must mark today and move the first reward's is_receive to 1.
        await(() -> ((CalendarBean) item(calendar, 0)).isSigned && ((WelfareBean.Reward) item(gifts, 0)).is_receive == 1);

        // Measured and laid out so the reward list has a child view to click.
        gifts.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        gifts.layout(0, 0, 720, 1280);
        gifts.getChildAt(0).performClick();
        await(() -> ((WelfareBean.Reward) item(gifts, 0)).is_receive == 2);
        // The adapter is kept so the test can see that the refresh replaces it, which means the
        // received state is read from fresh data and not from the old items.
        RecyclerView.Adapter received = gifts.getAdapter();
        activity.findViewById(R.id.tv_refresh).performClick();
        await(() -> gifts.getAdapter() != received && ((WelfareBean.Reward) item(gifts, 0)).is_receive == 2);

        activity.findViewById(R.id.push_layout).performClick();
        // The switch counts as flipped once cb_sign_prompt is checked.
        await(() -> ((CheckBox) activity.findViewById(R.id.cb_sign_prompt)).isChecked());
    }

    /**
     * Reads the bound item rather than the view, so the checks do not depend on layout.
     */
    private static Object item(RecyclerView list, int position) {
        return ((BaseRecyclerViewAdapter) list.getAdapter()).getItem(position);
    }

    /**
     * Up to 100 rounds of 50 ms of sleep and 50 ms of looper time, about five seconds. The final
     * assert makes a timeout fail with the condition still false.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }
}
