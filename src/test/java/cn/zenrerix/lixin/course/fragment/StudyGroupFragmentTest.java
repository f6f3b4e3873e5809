/*
 * Two tests open pages hosted by SimpleBackActivity, which startPage launches from a bare host
 * with a page enum and a Bundle. A backend is started before each test, and a login is stored. The
 * reply test keeps the group list's adapter from its first load, goes through the topic page, the
 * reply form and the confirm dialog, and then waits for the first post's comment count in that
 * same adapter to go from "0" to "1". It therefore passes only if the group list reloads by
 * itself. The member test enrols through the API and waits for the shown total.
 */
package cn.zenrerix.lixin.course.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import backend.BackendServer;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.course.activity.TopicDetailsActivity;
import cn.zenrerix.lixin.course.activity.TopicReplyActivity;
import cn.zenrerix.lixin.course.bean.PostsBean;
import cn.zenrerix.lixin.model.SimpleBackPage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Replying in a study group topic: after the reply, the study group list shows the new reply count; the member list shows its total. */
@RunWith(RobolectricTestRunner.class)
public class StudyGroupFragmentTest {
    private static final int PORT = Integer.getInteger("lixin.backend.port");

    @Before
    public void startBackend() throws Exception {
        BackendServer.start(PORT);
        LoginManager.saveLoginInfo(RuntimeEnvironment.getApplication(), RetrofitFactory.defaultService()
                .loginByPassword("13900000003", "123456").toBlocking().single());
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void replyReloadsTheGroupList() throws Exception {
        // the study group of the course enrolled by a code, as the lesson page opens it
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle data = new Bundle();
        // The study-group page reads the course id under mClassID, as a string.
        data.putString("mClassID", "103");
        SimpleBackActivity.startPage(host, SimpleBackPage.STUDY_GROUP, data);
        SimpleBackActivity group = Robolectric.buildActivity(SimpleBackActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        BaseRecyclerViewAdapter adapter = (BaseRecyclerViewAdapter) ((RecyclerView) group.findViewById(R.id.recyclerView)).getAdapter();
        // Before the reply, the first post shows no comments.
        awaitComments(adapter, "0");

        // the topic's reply bar opens the reply form
        TopicDetailsActivity.start(group, "5031");
        // The topic id is passed as a string, and the group page serves as the starting context.
        TopicDetailsActivity topic = Robolectric.buildActivity(TopicDetailsActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();
        // Tapping the reply bar starts the form. The test takes that intent and builds the form
        // from it.
        topic.findViewById(R.id.fl_replyed).performClick();
        Intent form = shadowOf(topic).getNextStartedActivity();
        TopicReplyActivity reply = Robolectric.buildActivity(TopicReplyActivity.class, form).setup().get();
        ((EditText) reply.findViewById(R.id.et_content)).setText("收到");
        reply.findViewById(R.id.tv_issue).performClick();
        // Sending asks for confirmation, and the positive button submits the reply.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This is the adapter captured before the reply, so the new count appears only if the
        // group page reloads its own list.
        awaitComments(adapter, "1");
    }

    @Test
    public void memberListShowsTheTotal() throws Exception {
        // the member enrols in the course by its code, so the course has one member
        RetrofitFactory.defaultService().exchangeQrcode("https://example.com/qrcode?key=XF103").toBlocking().single();
        // The code exchange above blocks until it is done, so the member exists before the page
        // loads.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle data = new Bundle();
        // The member-list page reads the course id under class_id, not mClassID.
        data.putString("class_id", "103");
        SimpleBackActivity.startPage(host, SimpleBackPage.MEMBER_LIST, data);
        SimpleBackActivity members = Robolectric.buildActivity(SimpleBackActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView total = members.findViewById(R.id.tv_number);
        // Polls up to 100 rounds of about 50 ms of real time plus 100 ms of looper time.
        for (int i = 0; i < 100 && !"1".equals(total.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("1", total.getText().toString());
    }

    /**
     * The loop checks for an empty list before get(0). If the list is still empty after 100
     * rounds, the assert's get(0) throws instead of comparing.
     */
    private static void awaitComments(BaseRecyclerViewAdapter adapter, String comments) throws InterruptedException {
        for (int i = 0; i < 100 && (adapter.getData().isEmpty() || !comments.equals(((PostsBean.ListBean) adapter.getData().get(0)).getComments())); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(comments, ((PostsBean.ListBean) adapter.getData().get(0)).getComments());
    }
}
