/*
 * Walks a logged-in user through asking a question: from the Q&A tab of MainActivity to the ask
 * page, choosing the first type from the type sheet, committing and confirming, then back to the
 * list to find the new question. Each screen the app starts is caught as an intent from the shadow
 * and built by hand. Waits are loops of real sleep plus looper time, bounded at 50 rounds.
 */
package cn.zenrerix.lixin.QA.fragment;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.home.activity.MainActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking a question: the Q&A tab's ask page sends it, and the Q&A list then shows it. */
@RunWith(RobolectricTestRunner.class)
public class QuestionAskTest {

    @Before
    public void logIn() throws Exception {
        BackendServer.start(Integer.getInteger("lixin.backend.port"));
        // ButterKnife's tap guard is static: a test run before may have left it shut
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        LoginManager.saveLoginInfo(RuntimeEnvironment.getApplication(), RetrofitFactory.defaultService()
                .loginByPassword("13900000003", "123456").toBlocking().single());
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void askedQuestionShowsInTheQAList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button2).performClick();
        // qa_iv may be missing or hidden until the Q&A tab has loaded, so the loop waits for it to
        // be shown.
        for (int i = 0; i < 50 && (main.findViewById(R.id.qa_iv) == null || !main.findViewById(R.id.qa_iv).isShown()); i++) {
            idle();
        }
        main.findViewById(R.id.qa_iv).performClick();
        // The click on qa_iv starts the ask page by intent, which the test takes from the main
        // activity's shadow and builds.
        SimpleBackActivity ask = Robolectric.buildActivity(SimpleBackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // the question types and the lecturers, which the commit needs, come with answers of their own
        for (int i = 0; i < 50 && (ask.findViewById(R.id.pb_load).getVisibility() != View.GONE
                || ((RecyclerView) ask.findViewById(R.id.rv_teacher)).getAdapter() == null); i++) {
            idle();
        }
        ((TextView) ask.findViewById(R.id.ed_content)).setText("押金多久能退回？");
        // the type sheet: the first type
        ask.findViewById(R.id.rl_select_type).performClick();
        // The type sheet is a Dialog, the latest one shown; idling lets its list lay out rows
        // before the first is clicked.
        Dialog types = ShadowDialog.getLatestDialog();
        idle();
        ((RecyclerView) types.findViewById(R.id.rv_select)).getChildAt(0).performClick();
        ask.findViewById(R.id.tv_commit).performClick();
        // Commit opens a confirming PopupWindow, found as the latest one on the application's
        // shadow; its sure button sends the question.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pp_bt_sure).performClick();
        // The ask page finishing is the sign the send went through.
        for (int i = 0; i < 50 && !ask.isFinishing(); i++) {
            idle();
        }
        assertTrue(ask.isFinishing());

        // Back on MainActivity, the list is polled until the question text shows.
        for (int i = 0; i < 50 && !shows(main.getWindow().getDecorView(), "押金多久能退回？"); i++) {
            idle();
        }
        assertTrue(shows(main.getWindow().getDecorView(), "押金多久能退回？"));
    }

    private static boolean shows(View view, String text) {
        // A TextView counts only when shown and containing the text, so a longer row label still
        // matches; children of a hidden group are still walked but cannot match, since isShown
        // checks ancestors too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
