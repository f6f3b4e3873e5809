/*
 * Runs the search screen against the local backend on a tall screen so every result row is laid
 * out. The first test searches a word and reads the first text of each visible row, in tab 0 and
 * in tab 2. It then searches another word and checks that tab 0 is rebuilt. The second test
 * recreates the activity before searching and finds tab 0's fragment by the pager's tag. Both
 * tests wait by polling the main looper, and rows walks each child view depth first for its first
 * TextView.
 */
package cn.zenrerix.lixin.search;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.search.activity.SearchActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Search results in sections: a header row per kind, then its hits or an empty row; a new word rebuilds them. A tall screen shows all rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SearchAllSectionsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // One server serves both tests in the class and is stopped after the last of them.
        BackendServer.start(Integer.getInteger("lixin.backend.port"));
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void sectionsShowHeadersThenHitsOrEmptyAndFollowTheWord() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The start intent is captured from a throwaway activity and replayed, so SearchActivity
        // gets the extras that start puts on it.
        SearchActivity.start(from, 0, "合同");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.vp_search_result)).getAdapter();
        RecyclerView all = tabs.getItem(0).getView().findViewById(R.id.recyclerView);
        // Waits up to 100 polls for any rows, then idles once more so the later answers are bound
        // before the rows are read.
        for (int i = 0; i < 100 && all.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The list must match exactly, in order: each section header comes before its hits, and
        // one title occurs twice among the rows.
        assertEquals(Arrays.asList("课程", "合同法入门", "合同法入门", "商城", "合同审查服务", "法律内参", "民法典合同编",
                "大单", "千万借款合同纠纷代理"), rows(all));

        // a kind without hits keeps its header over an empty row, once its own answer has come
        RecyclerView column = tabs.getItem(2).getView().findViewById(R.id.recyclerView);
        // Waits until this tab has at least two children, its header and the empty row.
        for (int i = 0; i < 100 && column.getChildCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(Arrays.asList("专栏", "暂无内容"), rows(column));

        // another word replaces the sections
        EditText box = activity.findViewById(R.id.et_search);
        box.setText("婚姻");
        // onEditorAction with the search action runs the search as the keyboard's search key
        // would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The new word gives two rows in tab 0, a header and one hit, so the wait is on that
        // count.
        for (int i = 0; i < 100 && all.getAdapter().getItemCount() != 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList("课程", "婚姻家事大师课"), rows(all));
    }

    @Test
    public void afterTheScreenTurnsANewWordStillFillsTheShownSections() throws Exception {
        // the search screen rebuilt (as on rotation) keeps working, and its shown page follows a new word
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.start(from, 0, "合同");
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        // recreate destroys and rebuilds the activity, so the activity, box and fragment are all
        // looked up again from the new screen.
        screen.recreate();
        SearchActivity activity = screen.get();
        EditText box = activity.findViewById(R.id.et_search);
        box.setText("婚姻");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView all = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_search_result + ":0").getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < 100 && all.getChildCount() != 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(Arrays.asList("课程", "婚姻家事大师课"), rows(all));
    }

    /**
     * Only attached children are read, so rows scrolled off screen would be missing; the tall
     * screen config keeps all of them attached.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(firstText(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * Depth first, it returns the first TextView's text, or null when a view tree has none. A null
     * then goes into the row list as it is.
     */
    private static String firstText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String text = firstText(((ViewGroup) v).getChildAt(i));
            if (text != null) return text;
        }
        return null;
    }
}
