/*
 * Shows search results for one keyword in a pull-to-refresh RecyclerView and drives a
 * SearchResultPresenter. The presenter's class, like the list section's class, is named in a
 * SearchBean argument and built by reflection. initData wires the list, attaches itself to the
 * presenter and starts the first search, and the presenter answers through showSearchResult or
 * showError. In multi mode each result is a list of whole Sections that replace the adapter's
 * content; in single mode rows go into one SearchSection, appended when the keyword equals
 * lastKeyWord and replaced otherwise. The "key_word" argument holds the current keyword, which
 * refresh, onKeyword, scroll paging and the empty-view action all read.
 */
package cn.zenrerix.lixin.search.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.LazyFragment;
import cn.zenrerix.lixin.search.OnKeywordListener;
import cn.zenrerix.lixin.search.adapter.SearchSection;
import cn.zenrerix.lixin.search.model.SearchBean;
import cn.zenrerix.lixin.search.mvp.result.SearchResultPresenter;
import cn.zenrerix.lixin.search.mvp.result.SearchResultView;
import cn.zenrerix.lixin.search.util.SearchNavigator;
import cn.zenrerix.lixin.ui.recyclerview.ConfigurableLineDecoration;
import cn.zenrerix.lixin.util.ActivityStackUtils;
import cn.zenrerix.lixin.util.ImageLoader;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.ToastUtil;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.List;

public class BaseSearchFragment extends LazyFragment implements OnKeywordListener, SearchResultView {
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRcView;

    @BindView(R.id.empty_layout)
    View mEmptyView;

    @BindView(R.id.loadingView)
    View mLoadingView;

    @BindView(R.id.tv_empty_action)
    View mEmptyActionView;

    /**
     * Read from the arguments in initData; presenterName and sectionName are fully qualified class
     * names, isMul picks multi-section mode and isFirstPage picks which empty view is used.
     */
    private SearchBean searchBean;
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * The one section of single mode; it stays null in multi mode, and onKeyword, handleScrolled
     * and onVisible use that to tell the modes apart.
     */
    private SearchSection searchAdapter;
    /**
     * Keyword of the last result shown in single mode, used to decide between appending a further
     * page and replacing the list.
     */
    private String lastKeyWord;
    private SearchResultPresenter presenter;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The bean must be present, because its fields are read below without a null check.
        searchBean = getArguments().getParcelable("guide_mine_grade");

        sectionAdapter = new SectionedRecyclerViewAdapter();
        ConfigurableLineDecoration divider = new ConfigurableLineDecoration(getContext(), 1);
        divider.setDividerPadding((int) getContext().getResources().getDimension(R.dimen.search_padding_left));
        mRcView.addItemDecoration(divider);
        mRcView.setAdapter(sectionAdapter);
        mRcView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRcView.setBackgroundResource(R.color.search_title_bg);
        // createInstance calls the class's no-argument constructor and returns null if loading or
        // construction throws.
        presenter = (SearchResultPresenter) createInstance(searchBean.presenterName);
        presenter.setMultiple(searchBean.isMul);
        presenter.attachView(this);

        // Replaces the manager set a few lines up with the one createLayoutManager returns, which
        // a subclass may override.
        LinearLayoutManager llm = createLayoutManager();
        mRcView.setLayoutManager(llm);


        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Clearing lastKeyWord makes showSearchResult replace the rows with the refreshed
                // result instead of appending it.
                lastKeyWord = null;
                presenter.cancelLoad();
                presenter.search(searchBean.path, getArguments().getString("key_word"), searchBean.type);
            }
        });

        // Single mode puts one section in the adapter with its footer off, and listens to
        // scrolling for paging and image pausing; multi mode only adds bottom padding and has no
        // paging.
        if (!searchBean.isMul) {
            SearchSection section = (SearchSection) createInstance(searchBean.sectionName);
            sectionAdapter.addSection(section);
            section.setFooterEnabled(false);
            searchAdapter = section;
            mRcView.addOnScrollListener(scrollListener);
        } else {
            mRcView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.search_padding_bottom));
        }

        String keyWord = getArguments().getString("key_word");
        // With no keyword in the arguments, nothing is loaded until onKeyword supplies one.
        if (presenter != null && keyWord != null) {
            presenter.search(searchBean.path, keyWord, searchBean.type);
        }

    }

    //delegate createLayoutManager method to subclass
    protected LinearLayoutManager createLayoutManager() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        return llm;
    }

    /**
     * Loads the class by name and calls its public no-argument constructor; any exception is
     * printed and null is returned.
     */
    private Object createInstance(String name) {
        try {
            Class<?> clazz = Class.forName(name);
            return clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_search_recycler_refresh;
    }

    @Override
    public void onKeyword(String keyword) {
        // The argument is stored even before initData has run (searchBean is still null then), so
        // the first search in initData picks it up.
        String oldWord = getArguments().getString("key_word");
        getArguments().putString("key_word", keyword);
        if (searchBean == null) {
            return;
        } else if (keyword != null && !keyword.isEmpty()) {
            if (presenter != null) {
                // Only a changed keyword cancels the pending load; the search call itself runs for
                // both the same and a new keyword.
                if (!keyword.equals(oldWord)) {
                    presenter.cancelLoad();
                }
                presenter.search(searchBean.path, keyword, searchBean.type);
            }
        } else {
            // A null or empty keyword clears the results: single mode empties its section and
            // shows its empty state, and multi mode drops every section.
            if (searchAdapter != null) {
                searchAdapter.clear();
                sectionAdapter.notifyDataSetChanged();
                searchAdapter.setState(Section.State.EMPTY);
            } else {
                sectionAdapter.removeAllSections();
                sectionAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showSearchResult(List contents, String keyword) {
        // A null view field means the binding has been cleared, so results that arrive after the
        // view is gone are ignored.
        if (mLoadingView == null) {
            return;
        }
        mLoadingView.setVisibility(View.GONE);
        mRefreshLayout.setRefreshing(false);
        mEmptyView.setVisibility(View.GONE);

        // Multi mode rebuilds the whole list, and every element of contents must be a Section.
        if (searchBean.isMul) {
            sectionAdapter.removeAllSections();

            if (contents == null || contents.size() == 0) {
                sectionAdapter.notifyDataSetChanged();
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                for (Object o : contents) {
                    Section section = (Section) o;
                    sectionAdapter.addSection(section);
                }
                sectionAdapter.notifyDataSetChanged();
            }
        } else {
            boolean showEmpty = false;
            // Example in single mode: the first result for "tea" finds lastKeyWord null and
            // replaces the rows, and the next page for "tea" is appended. The keyword must be
            // non-null here.
            if (keyword.equals(lastKeyWord)) {
                // && binds before ||, so an empty further page still counts as loaded when the
                // section already has rows; only an empty section with an empty page leads to the
                // empty view.
                if (searchAdapter.getCount() != 0 || contents != null && contents.size() != 0) {
                    searchAdapter.setState(Section.State.LOADED);
                    searchAdapter.appendData(contents);
                } else {
                    showEmpty = true;
                }
            } else {
                searchAdapter.replaceData(contents);
                if (contents != null && contents.size() != 0) {
                    searchAdapter.setState(Section.State.LOADED);
                } else {
                    showEmpty = true;
                }
            }
            if (showEmpty) {
                // On a first-page search the full empty layout with its all-search action appears;
                // otherwise the section shows its own empty state.
                if (searchBean.isFirstPage) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyActionView.setVisibility(View.VISIBLE);
                } else {
                    searchAdapter.setState(Section.State.EMPTY);
                }
            }
            lastKeyWord = keyword;
            sectionAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Bound by the view binding to the tv_empty_action click.
     */
    @OnClick
    void enterAllSearch() {
        // Records a statistics event, opens the all-search screen through SearchNavigator with the
        // current keyword, then finishes the host activity.
        StatisticsUtil.onEvent("问答搜索-查看全部栏目搜索结果");
        SearchNavigator.toAllSearch(getActivity(), getArguments().getString("key_word"));
        getActivity().finish();
    }

    @Override
    public void showError(String msg) {
        // Uses the same unbound-view guard as showSearchResult; the message is shown as a toast
        // after the loading indicators stop.
        if (mLoadingView == null) {
            return;
        }
        mRefreshLayout.setRefreshing(false);
        mLoadingView.setVisibility(View.GONE);
        ToastUtil.showToast(msg);
    }

    /**
     * Pause/resume ImageLoader fetch data on scroll.
     *
     * @param view  scrolled recycler view
     * @param state scrollState
     */
    public void handleScrollState(RecyclerView view, int state) {
        // Does nothing once the host activity is finishing; otherwise image requests are paused
        // while the list moves and resumed when it is idle.
        Activity activity = ActivityStackUtils.getActivity(view);
        if (activity.isFinishing()) {
            return;
        }
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            ImageLoader.resumeRequests(activity);
        } else {
            ImageLoader.pauseRequests(activity);
        }
    }

    public void handleScrolled(RecyclerView view, int dx, int dy) {
        // handle bottom scrolling to load more data only if scroll down
        RecyclerView.LayoutManager llm = view.getLayoutManager();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) llm;
        // Example: with 20 items the last index is 19, so when the last visible position reaches
        // 19 while scrolling down (dy > 0) the next page is requested.
        int numOfViews = linearLayoutManager.findLastVisibleItemPosition();
        int numOfItems = linearLayoutManager.getItemCount() - 1;
        if (dy > 0) {
            if (sectionAdapter != null && numOfViews == numOfItems) {
                String keyWord = getArguments().getString("key_word");
                if (searchAdapter != null) {
                    // The footer is switched off when the presenter reports no cached data for the
                    // keyword.
                    if (!presenter.isCached(keyWord)) {
                        searchAdapter.setFooterEnabled(false);
                    }
                }
                // Searching again with the same keyword makes showSearchResult append the result
                // as the next page.
                presenter.search(searchBean.path, keyWord, searchBean.type);
            }
        }
    }

    /**
     * Added to the list only in single mode; forwards both callbacks to the handlers above.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            handleScrollState(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            handleScrolled(recyclerView, dx, dy);
        }
    };

    @Override
    public void onVisible() {
        // Multi mode has no single section, so there is nothing to reset.
        if (searchAdapter == null) {
            return;
        }
        // Each time the fragment becomes visible the footer is enabled but hidden and the section
        // is reset, then the whole list is redrawn.
        searchAdapter.setFooterVisible(false);
        searchAdapter.setFooterEnabled(true);
        searchAdapter.reset("", false);
        if (sectionAdapter != null) {
            sectionAdapter.notifyDataSetChanged();
        }
    }
}
