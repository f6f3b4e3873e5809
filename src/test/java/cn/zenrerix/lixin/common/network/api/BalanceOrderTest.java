package cn.zenrerix.lixin.common.network.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;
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
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/backend/seed.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement m : seed.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("id").getAsString().equals("9003")) m.getAsJsonObject().addProperty("coins", 10);
        }
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("lixin.backend.seed", file.getPath());
        BackendServer.start(Integer.getInteger("lixin.backend.port"));
        System.clearProperty("lixin.backend.seed");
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
