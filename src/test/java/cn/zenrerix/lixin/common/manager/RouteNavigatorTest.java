/*
 * Tests RouteNavigator.dispatchRoute and the two callers that feed it routes: APIWebViewClient for
 * links in a BridgeWebView and JpushReceiver for opened notifications. A plain Activity is built
 * before each test as the host, and each dispatch is read back as the next intent started, so
 * Robolectric never launches the target screen. The backend runs once for the whole class and is
 * shared by all its tests. Course ownership is asked of the backend asynchronously, so that test
 * polls the main looper for the result.
 */
package cn.zenrerix.lixin.common.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import backend.BackendServer;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.network.api.ApiService;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.route.RouteBean;
import cn.zenrerix.lixin.common.route.RouteInf;
import cn.zenrerix.lixin.common.webview.APIWebViewClient;
import cn.zenrerix.lixin.course.activity.CourseHomeActivity;
import cn.zenrerix.lixin.course.activity.CourseHomeBoughtActivity;
import cn.zenrerix.lixin.home.activity.MainActivity;
import cn.zenrerix.lixin.home.activity.NewsDetailActivity;
import cn.zenrerix.lixin.home.activity.ReadingActivity;
import cn.zenrerix.lixin.home.activity.SplashActivity;
import cn.zenrerix.lixin.home.activity.TemplateActivity;
import cn.zenrerix.lixin.home.activity.WebViewActivity;
import cn.zenrerix.lixin.live.activity.LiveActivity;
import cn.zenrerix.lixin.mine.activity.LoginVerifyCodeActivity;
import cn.zenrerix.lixin.receiver.JpushReceiver;
import cn.zenrerix.lixin.util.PrefsUtil;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RouteNavigator: the screen each link type opens, links in web pages and pushes, and the login gate. */
@RunWith(RobolectricTestRunner.class)
public class RouteNavigatorTest {
    private static final int PORT = Integer.getInteger("lixin.backend.port");
    /**
     * A fresh host each test; dispatches start from it so its shadow records the intents.
     */
    private Activity host;

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(PORT);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void opensTheScreenOfTheLinkType() {
        // route(type, link, category, inApp): type 2 with category 0 opens the news detail with
        // the link as ID, while the same route with category 10 opens TemplateActivity instead.
        Intent news = dispatch(route(2, "31", 0, 0));
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("31", news.getStringExtra("ID"));
        assertEquals(TemplateActivity.class.getName(), dispatch(route(2, "31", 10, 0)).getComponent().getClassName());

        // Type 1 with in_app 0 opens the in-app web view with the link as URL; with in_app 1 it
        // becomes an ACTION_VIEW intent carrying the link as data.
        Intent web = dispatch(route(1, "https://example.org/a", 0, 0));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/a", web.getStringExtra("URL"));
        Intent outside = dispatch(route(1, "https://example.org/a", 0, 1));
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse("https://example.org/a"), outside.getData());
        // A type 1 link of "#" starts nothing, so the next started intent is null.
        assertNull(dispatch(route(1, "#", 0, 0)));

        // a link that is itself a route is dispatched again
        Intent inner = dispatch(route(1, "https://example.org/r?link_type=2&link=32", 0, 0));
        assertEquals(NewsDetailActivity.class.getName(), inner.getComponent().getClassName());
        assertEquals("32", inner.getStringExtra("ID"));
    }

    @Test
    public void aWebPageOpensRouteLinksAndLoadsOtherAddressesItself() {
        // The client wraps a real BridgeWebView; true from shouldOverrideUrlLoading means the
        // client handled the URL itself, here by starting the news detail with ID 33.
        BridgeWebView page = new BridgeWebView(host);
        APIWebViewClient client = new APIWebViewClient(page);
        assertTrue(client.shouldOverrideUrlLoading(page, "https://example.org/r?link_type=2&link=33"));
        assertEquals("33", shadowOf(host).getNextStartedActivity().getStringExtra("ID"));

        // A type 1 route link has its percent-encoded link decoded and loaded in the same page
        // instead of starting a screen; a plain address is loaded as it is.
        client.shouldOverrideUrlLoading(page, "https://example.org/r?link_type=1&link=https%3A%2F%2Fexample.org%2Fb%3Fq%3D1");
        assertEquals("https://example.org/b?q=1", shadowOf(page).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(page, "https://example.org/c");
        assertEquals("https://example.org/c", shadowOf(page).getLastLoadedUrl());
        // Neither of these two loads started an activity; only the type 2 link above did.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void anOpenedPushStartsTheAppWithItsRouteUnlessTheMainScreenRuns() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        // The route travels as a JSON string in the EXTRA, with link_type and link as keys.
        push.putExtra("cn.jpush.android.EXTRA", "{\"link_type\":2,\"link\":\"34\"}");
        new JpushReceiver().onReceive(app, push);
        // With no running task based on MainActivity, the receiver starts SplashActivity and hands
        // it the parsed route as a Serializable under route.
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("34", ((RouteInf) launch.getSerializableExtra("route")).getLink());

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        // Once the activity manager's shadow reports a task whose base is MainActivity, the same
        // push dispatches the route straight to the news detail.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        new JpushReceiver().onReceive(app, push);
        Intent news = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("34", news.getStringExtra("ID"));
    }

    @Test
    public void anOpenedPushWithoutARouteStillOpensTheApp() {
        // a notification opened that carries no route starts the app as one with a route does
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        // Only an alert text, no EXTRA JSON, so there is no route to parse.
        push.putExtra("cn.jpush.android.ALERT", "新课上线");
        new JpushReceiver().onReceive(app, push);
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOpenedPushForAReadingOpensItWhileTheAppRuns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        // Type 23 carries its target in category_id rather than link; with the main screen running
        // it opens ReadingActivity.
        push.putExtra("cn.jpush.android.EXTRA", "{\"link_type\":23,\"category_id\":801}");
        new JpushReceiver().onReceive(app, push);
        Intent reading = shadowOf(app).getNextStartedActivity();
        assertEquals(ReadingActivity.class.getName(), reading.getComponent().getClassName());

        // The reading screen built from that intent loads its title from the backend, polled for
        // up to 100 rounds of 50 ms; the seed's title for category 801 is expected.
        TextView title = Robolectric.buildActivity(ReadingActivity.class, reading).setup().get().findViewById(R.id.tv_title);
        for (int i = 0; i < 100 && title.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("法律常识一本通", title.getText().toString());
    }

    @Test
    public void loginRequiredTypeSendsALoggedOutUserToLoginWithTheRoute() {
        // Type 5 needs login; with no token saved, the route goes to the login screen instead of
        // its target.
        Intent login = dispatch(route(5, "41", 0, 0));
        assertEquals(LoginVerifyCodeActivity.class.getName(), login.getComponent().getClassName());

        // the kept route opens once the login screen closes logged in
        ActivityController<LoginVerifyCodeActivity> screen = Robolectric.buildActivity(LoginVerifyCodeActivity.class, login).setup();
        // Saving a token before the login screen is destroyed makes it close logged in, so it
        // opens the kept route: type 5 with link 41 is LiveActivity with ID 41.
        PrefsUtil.putValue(host, UserManager.KEY_TOKEN, "t1");
        screen.pause().stop().destroy();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("41", opened.getStringExtra("ID"));
    }

    @Test
    public void courseRouteOpensByWhatTheBackendSaysIsOwned() throws Exception {
        // With only the bare token t1 the backend does not report course 102 as owned, so the
        // plain course home opens with mClassID 102.
        PrefsUtil.putValue(host, UserManager.KEY_TOKEN, "t1");
        RouteNavigator.dispatchRoute(host, route(7, "0", 102, 0));
        Intent notOwned = awaitStarted();
        assertEquals(CourseHomeActivity.class.getName(), notOwned.getComponent().getClassName());
        assertEquals(102, notOwned.getIntExtra("mClassID", 0));

        // A real login and a buyLesson call for course 101 make that course owned, so its route
        // opens the bought course home.
        ApiService api = RetrofitFactory.defaultService();
        LoginManager.saveLoginInfo(host, api.loginByPassword("13900000003", "123456").toBlocking().single());
        api.buyLesson(LoginManager.getToken(host), 101, 0).toBlocking().single();
        RouteNavigator.dispatchRoute(host, route(7, "0", 101, 0));
        Intent owned = awaitStarted();
        assertEquals(CourseHomeBoughtActivity.class.getName(), owned.getComponent().getClassName());
    }

    /**
     * Only the four fields these tests vary are set: link type, link, category id and the in-app
     * flag.
     */
    private static RouteBean route(int type, String link, int categoryId, int inApp) {
        RouteBean r = new RouteBean();
        r.setLink_type(type);
        r.setLink(link);
        r.setCategory_id(categoryId);
        r.setIn_app(inApp);
        return r;
    }

    private Intent dispatch(RouteInf route) {
        RouteNavigator.dispatchRoute(host, route);
        // Null when the dispatch started nothing.
        return shadowOf(host).getNextStartedActivity();
    }

    /** The ownership answer comes back on the main thread after the request. */
    private Intent awaitStarted() throws InterruptedException {
        // Alternates running the main looper and a 50 ms sleep for up to 100 rounds, about 5 s,
        // returning the first started intent or null if none came.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(host).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }
}
