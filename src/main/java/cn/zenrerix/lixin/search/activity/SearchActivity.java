/*
 * Runs the search screen. initViews reuses or adds the word page, links it to a SearchPresenter
 * and builds one result fragment per tab for the given type. Typing swaps the word page back in
 * and passes the text to the presenter. The keyboard's search key and a type 1 SearchEvent both go
 * through search(). search() writes the word into the box under the settingText guard, records it,
 * hides the keyboard, shows the results and hands a new word to every result fragment. The
 * EventBus registration in initViews is undone in onDestroy.
 */
package cn.zenrerix.lixin.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.search.SearchSectionFactory;
import cn.zenrerix.lixin.search.fragment.BaseSearchFragment;
import cn.zenrerix.lixin.search.fragment.RecordPageFragment;
import cn.zenrerix.lixin.search.model.SearchBean;
import cn.zenrerix.lixin.search.model.SearchEvent;
import cn.zenrerix.lixin.search.mvp.presenter.SearchPresenter;
import cn.zenrerix.lixin.search.mvp.result.SearchResultPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen: the search box, the hot words and history page (RecordPageFragment) while no
 * word is searched, then one result tab per kind (type 0: all kinds; type 2: Q&A only).
 */
public class SearchActivity extends BaseActivity4 {
    /**
     * Parallel to TAB_TITLES: index i pairs a search type with its tab title. buildTabs loops over
     * TAB_TYPES.length and reads TAB_TITLES[i], so both arrays must keep the same length and
     * order.
     */
    private static final int[] TAB_TYPES = {2, 3, 4, 5, 6, 7, 8, 9};
    private static final int[] TAB_TITLES = {R.string.anLi, R.string.search_column, R.string.course,
            R.string.review, R.string.shop_mall, R.string.search_law_dictionary,
            R.string.search_law_insider, R.string.search_law_big_case};

    private EditText searchEdit;
    private View recordLayout;
    private View resultLayout;
    private SearchPresenter presenter;
    /**
     * addTab grows titles and fragments together, and ResultPagerAdapter reads both by the same
     * page position.
     */
    private List<String> titles = new ArrayList<>();
    private List<BaseSearchFragment> fragments = new ArrayList<>();
    /**
     * The last word passed to the result pages. It is null until the first search and is used to
     * skip repeat searches and to bring restored pages up to date.
     */
    private String keyword;
    /**
     * True only while search() writes into the box, so the TextWatcher ignores that change and
     * does not switch back to the word page.
     */
    private boolean settingText;

    /**
     * A null keyword adds no extra, so the screen opens on the word page without searching.
     */
    public static void start(Context context, int type, String keyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        if (keyword != null) {
            intent.putExtra("key_word", keyword);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        hideToolbar();
        int type = getIntent().getIntExtra("type", 0);
        searchEdit = (EditText) findViewById(R.id.et_search);
        recordLayout = findViewById(R.id.fl_search_record);
        resultLayout = findViewById(R.id.ll_search_result);
        findViewById(R.id.tv_search_cancel).setOnClickListener(this);

        // the presenter must reach the page before its view is created
        RecordPageFragment recordPage = (RecordPageFragment) getSupportFragmentManager().findFragmentById(R.id.fl_search_record);
        // After a recreation the fragment manager already holds the page, so it is reused rather
        // than added again. The presenter is still new and is set on whichever page is found.
        if (recordPage == null) {
            recordPage = RecordPageFragment.newInstance(type);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_search_record, recordPage).commit();
        }
        presenter = new SearchPresenter(recordPage);
        presenter.setType(type);
        recordPage.setPresenter(presenter);

        buildTabs(type);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_search_result);
        // The limit equals the page count, for example 9 pages for type 0, so every result page
        // stays alive and keeps its results when the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new ResultPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tl_search_result);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        // A single page, which any type but 0 gives, hides the tab strip.
        tabLayout.setVisibility(fragments.size() > 1 ? View.VISIBLE : View.GONE);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (settingText) {
                    return;
                }
                // typing goes back to the word page, which shows the matching words
                showRecord();
                presenter.onTextChanged(s.toString());
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is trimmed first, so a box holding only spaces counts as empty and
                    // falls back to the hint.
                    String text = searchEdit.getText().toString().trim();
                    // an empty box searches the default word shown as its hint
                    if (text.isEmpty() && searchEdit.getHint() != null) {
                        text = searchEdit.getHint().toString();
                    }
                    search(text);
                    return true;
                }
                return false;
            }
        });
        // Registered only after searchEdit and the presenter exist, because onSearchEvent uses
        // both.
        EventBus.getDefault().register(this);

        String word = getIntent().getStringExtra("key_word");
        if (!TextUtils.isEmpty(word)) {
            // A word passed in through start is searched at once, skipping the word page.
            search(word);
        }
    }

    /**
     * Type 0 yields one combined page plus one page per TAB_TYPES entry, 9 in all; any other type
     * yields a single page.
     */
    private void buildTabs(int type) {
        if (type == 0) {
            addTab(getString(R.string.search_all), createBean("search/index/all", 0, true, false));
            for (int i = 0; i < TAB_TYPES.length; i++) {
                addTab(getString(TAB_TITLES[i]), createBean("search/index/list", TAB_TYPES[i], false, false));
            }
        } else {
            // one kind only: an empty first page offers the search over all kinds
            addTab(getString(R.string.anLi), createBean("search/index/list", type, false, true));
        }
    }

    /**
     * Stores the presenter and section as class names, so the bean carries only strings.
     * sectionName stays unset when SearchSectionFactory returns null for the type.
     */
    private SearchBean createBean(String path, int type, boolean multiple, boolean firstPage) {
        SearchBean bean = new SearchBean();
        bean.path = path;
        bean.type = type;
        bean.isMul = multiple;
        bean.isFirstPage = firstPage;
        bean.presenterName = SearchResultPresenter.class.getName();
        SearchSectionFactory.SectionInfo info = SearchSectionFactory.createSection(type);
        if (info != null) {
            bean.sectionName = info.sectionClass.getName();
        }
        return bean;
    }

    private void addTab(String title, SearchBean bean) {
        Bundle args = new Bundle();
        args.putParcelable("guide_mine_grade", bean);
        titles.add(title);
        // The page is created here, before the pager asks for it, so search() can reach it through
        // fragments even if it has never been shown.
        fragments.add((BaseSearchFragment) BaseSearchFragment.newInstance(BaseSearchFragment.class, args));
    }

    private void search(String word) {
        // Null or empty words stop here, so an empty box with no hint searches nothing.
        if (TextUtils.isEmpty(word)) {
            return;
        }
        // setText fires the TextWatcher right away; the flag set around it keeps that call from
        // reopening the word page.
        settingText = true;
        searchEdit.setText(word);
        searchEdit.setSelection(word.length());
        settingText = false;
        // Every search is recorded, even one that repeats the current word.
        presenter.addRecord(word);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        recordLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        // the same word again keeps the results already shown
        if (word.equals(keyword)) {
            return;
        }
        // The word is stored before the pages are told, so a page that instantiateItem restores
        // later gets the same word.
        keyword = word;
        for (BaseSearchFragment fragment : fragments) {
            fragment.onKeyword(word);
        }
    }

    private void showRecord() {
        // Switches only while the word page is hidden, so every keystroke after the first does
        // nothing here.
        if (recordLayout.getVisibility() != View.VISIBLE) {
            resultLayout.setVisibility(View.GONE);
            recordLayout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(SearchEvent event) {
        // Type 0 only sets the hint, which an empty search then uses. Type 1 runs a full search,
        // and any other type is ignored.
        if (event.getType() == 0) {
            searchEdit.setHint(event.getWord());
        } else if (event.getType() == 1) {
            search(event.getWord());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_search_cancel) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    class ResultPagerAdapter extends FragmentPagerAdapter {

        ResultPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the page built in addTab; the adapter never creates pages itself.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseSearchFragment fragment = (BaseSearchFragment) super.instantiateItem(container, position);
            // a page restored after a recreation replaces the new one, and gets the word searched since
            if (fragments.set(position, fragment) != fragment && keyword != null) {
                fragment.onKeyword(keyword);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
