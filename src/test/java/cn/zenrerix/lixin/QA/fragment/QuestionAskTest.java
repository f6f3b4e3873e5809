package cn.zenrerix.lixin.QA.fragment;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import backend.BackendServer;
import cn.zenrerix.lixin.common.network.api.ApiService;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.model.PayParamsBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A question asked as QACommentFragment orders it ("qa_ask") is kept: the Q&A lists show it and its detail opens. */
@RunWith(RobolectricTestRunner.class)
public class QuestionAskTest {
    private final ApiService api = RetrofitFactory.defaultService();

    @Before
    public void logIn() throws Exception {
        BackendServer.start(Integer.getInteger("lixin.backend.port"));
        api.loginByPassword("13900000003", "123456").toBlocking().single();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void askedQuestionShowsInTheListsAndItsDetail() {
        PayParamsBean.ParamsBean question = new PayParamsBean.ParamsBean();
        question.setPrice("0");
        question.setContent("押金多久能退回？");
        question.setClass_id("1");
        question.setIs_anonymous("0");
        question.setReplier_id("0");
        question.setReply_type("0");
        PayParamsBean order = new PayParamsBean(6, "qa_ask", "0");
        order.setParams(question);
        api.createPayOrder(RetrofitFactory.toJsonBody(order)).toBlocking().single();

        String id = null;
        for (String list : new String[]{"qa/index/list/all", "qa/index/list/own"}) {
            id = null;
            JsonElement data = api.postDynamicUrl(list, RetrofitFactory.toJsonBody(new HashMap<String, String>())).toBlocking().single().getData();
            for (JsonElement q : data.getAsJsonObject().getAsJsonArray("list"))
                if (q.getAsJsonObject().get("content").getAsString().equals("押金多久能退回？")) id = q.getAsJsonObject().get("id").getAsString();
            assertTrue(list, id != null);
        }
        assertEquals("押金多久能退回？", api.getQuestionDetail(id).toBlocking().single().getData().getContent());
    }
}
