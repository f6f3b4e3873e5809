/*
 * Walks the idle state of the search page in one activity against the local backend. Hot words
 * load, a searched word lands in the history, typed text switches to the match list, and the
 * delete icon empties the history. Each step pumps the main looper with idle, about a second of
 * looper time, before the views' visibility and the history count are checked.
 */
package cn.zenrerix.lixin.search;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.search.activity.SearchActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The search page: hot words, a searched word kept in the history under its title, typing shows matches only, clearing empties the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(Integer.getInteger("lixin.backend.port"));
        // ButterKnife's tap guard is static: a test run before may have left it shut
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void searchedWordGoesToHistoryAndClearEmptiesIt() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.start(from, 0, null);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // the hot words come with their own answer, which would show them again over the matches
        ViewGroup tags = activity.findViewById(R.id.tf_hot_word);
        // Up to ten rounds of idle until the tag layout has children.
        for (int i = 0; i < 10 && tags.getChildCount() == 0; i++) {
            idle();
        }
        assertEquals(View.VISIBLE, tags.getVisibility());
        // ll_hot_word_title is hidden while the history is empty. It shows once a word is kept and
        // hides again after the history is cleared.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_hot_word_title).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_match).getVisibility());

        EditText box = activity.findViewById(R.id.et_search);
        box.setText("离婚");
        // The word is submitted with the search action. Clearing the box afterwards brings back
        // the idle view with the history.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        box.setText("");
        idle();
        RecyclerView history = activity.findViewById(R.id.rv_history_record);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_hot_word_title).getVisibility());
        // Exactly one entry, the single word submitted.
        assertEquals(1, history.getAdapter().getItemCount());

        // typed text shows the matches alone
        box.setText("借");
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_match).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tf_hot_word).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_hot_word_title).getVisibility());

        // The box is emptied first so the idle view with the history is back before its delete
        // icon is tapped.
        box.setText("");
        idle();
        activity.findViewById(R.id.iv_his_delete).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_hot_word_title).getVisibility());
        assertEquals(0, history.getAdapter().getItemCount());
    }

    /**
     * Ten rounds of 50 ms of real sleep and 100 ms of looper time: about half a second of wall
     * time and one second of looper time per call.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
