package cn.zenrerix.lixin.common.network.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import cn.zenrerix.lixin.SeedCopy;
import cn.zenrerix.lixin.model.PayParamsBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Orders paid from the balance (pay type 6): the coins are taken and the purchase kept, or the order is refused. */
@RunWith(RobolectricTestRunner.class)
public class BalanceOrderTest {
    private final ApiService api = RetrofitFactory.defaultService();

    @Before
    public void logIn() throws Exception {
        // the member with a password holds 10 coins
        JsonObject seed = SeedCopy.read();
        for (JsonElement m : seed.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("id").getAsString().equals("9003")) m.getAsJsonObject().addProperty("coins", 10);
        }
        SeedCopy.start(seed);
        api.loginByPassword("13900000003", "123456").toBlocking().single();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void balanceOrdersTakeTheCoinsOrAreRefused() {
        // the replay costs 9.9: paid, it is the member's
        api.createPayOrder(RetrofitFactory.toJsonBody(new PayParamsBean(6, "vod", "602"))).toBlocking().single();
        assertEquals(1, api.getVodDetail("602").toBlocking().single().getData().getOwn());
        assertEquals(0.1, api.getProfileOverview().toBlocking().single().getData().getCoins(), 0.001);
        // a template of 5 coins is more than is left; an unknown type is never free
        assertTrue(refused(new PayParamsBean(6, "article", "704")));
        assertTrue(refused(new PayParamsBean(6, "gift", "1")));
        assertEquals(0.1, api.getProfileOverview().toBlocking().single().getData().getCoins(), 0.001);
    }

    private boolean refused(PayParamsBean order) {
        try {
            api.createPayOrder(RetrofitFactory.toJsonBody(order)).toBlocking().single();
            return false;
        } catch (RuntimeException e) {
            return true;
        }
    }
}
