/*
 * Shows the search start page: hot-word tags, search history and, while typing, keyword matches,
 * all fed by a SearchPresenter handed in through setPresenter. Presenter data arrives in
 * onHotWordData (type 1 is history, any type other than 3 is hot words) and in onMatchData (type 2
 * is matches); hot-word and match updates are posted to the UI thread through the tag layout.
 * Clicks on a tag, history row, match row or match footer become SearchEvent(1, word) on EventBus,
 * and showing hot words also posts SearchEvent(0, default word). showMatchView and hideMatchView
 * switch between the match list and the history and hot-word area. setPresenter must be called
 * before the view is created, because initData uses the presenter.
 */
package cn.zenrerix.lixin.search.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseFragment2;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.search.adapter.HisRecordAdapter;
import cn.zenrerix.lixin.search.adapter.MatchAdapter;
import cn.zenrerix.lixin.search.adapter.SimpleTextAdapter;
import cn.zenrerix.lixin.search.model.HotWordBean;
import cn.zenrerix.lixin.search.model.HotWordList;
import cn.zenrerix.lixin.search.model.SearchEvent;
import cn.zenrerix.lixin.search.mvp.presenter.SearchPresenter;
import cn.zenrerix.lixin.search.mvp.record.SearchRecordView;
import cn.zenrerix.lixin.ui.recyclerview.ConfigurableLineDecoration;
import cn.zenrerix.lixin.util.LogUtil;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 搜索记录页
 */

public class RecordPageFragment extends BaseFragment2 implements SearchRecordView {

    @BindView(R.id.tf_hot_word)
    TagFlowLayout mHotWordTf;
    @BindView(R.id.rv_history_record)
    RecyclerView mHisRecRv;
    @BindView(R.id.rv_match)
    RecyclerView mMatchRv;

    @BindView(R.id.ll_hot_word_title)
    View mHisTitleView;
    @BindView(R.id.iv_his_delete)
    View mHisDeleteView;
    @BindView(R.id.tv_hot_search_title)
    View mHotTitleView;

    /**
     * Cached in initData and used to inflate each hot-word tag.
     */
    private LayoutInflater inflater;

    private HisRecordAdapter hisRecordAdapter;
    private MatchAdapter matchAdapter;

    /**
     * Replaced each time hot words arrive; tag clicks look it up at click time.
     */
    private TagAdapter<HotWordBean> tagAdapter;
    private SearchPresenter presenter;
    private boolean pendingShowMatch;//match view requested before the views were bound

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record;
    }

    @Override
    public void onSearchChanged(String text) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // initData runs on every view creation; the adapters kept in fields outlive the view, and
        // the restore branch below relies on that.
        initData(savedInstanceState);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflater = LayoutInflater.from(getContext());
        mHisRecRv.setLayoutManager(new LinearLayoutManager(getContext()));
        ConfigurableLineDecoration divider = new ConfigurableLineDecoration(getContext(), 1, true);
        mHisRecRv.addItemDecoration(divider);
        mMatchRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mMatchRv.addItemDecoration(new ConfigurableLineDecoration(getContext(), 1));
        //ensure only init once
        if (tagAdapter != null || hisRecordAdapter != null) {
            // Surviving adapters mean data was loaded for an earlier view, so they are reattached
            // to the new views instead of loading again.
            restoreState();
            // A match view requested while no view was bound is shown now, with the match adapter
            // attached.
            if (pendingShowMatch) {
                showMatchView();
                mMatchRv.setAdapter(matchAdapter);
            }
        } else {
            // On first creation the match list is wired, and the history area stays hidden until
            // history data arrives.
            matchAdapter = new MatchAdapter(getContext());
            mMatchRv.setAdapter(matchAdapter);
            matchAdapter.setOnItemClickListener(createItemClickListener(matchAdapter));
            matchAdapter.setOnFooterClickListener(createFooterClickListener(matchAdapter));

            mHisRecRv.setVisibility(View.GONE);
            mHisTitleView.setVisibility(View.GONE);

            // The presenter must have been supplied through setPresenter before the view is
            // created, since it is used here directly.
            presenter.setType(getArguments().getInt("type"));
            presenter.loadHotWords();
            // When the presenter is already in state 1, the match list is shown at once.
            if (presenter != null && presenter.getState() == 1) {
                showMatchView();
            }
        }
    }

    /**
     * initData and restoreState read the type back from the arguments to configure the presenter.
     */
    public static RecordPageFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        RecordPageFragment fragment = new RecordPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void restoreState() {
        if (mHotWordTf != null) {
            if (tagAdapter != null) {
                mHotWordTf.setAdapter(tagAdapter);
                mHotWordTf.setOnTagClickListener(createTagClickListener());
            }
            // A tag layout that is still hidden means hot words were never shown, so only the
            // presenter type is set again.
            if (mHotWordTf.getVisibility() != View.VISIBLE) {
                presenter.setType(getArguments().getInt("type"));
            }
        }
        if (hisRecordAdapter != null) {
            hisRecordAdapter.setOnItemClickListener(createItemClickListener(hisRecordAdapter));
            LogUtil.debug(logTag, "restoreData setOnItemClickListener");
            // History is attached only when it has rows; otherwise its list and title stay hidden.
            if (hisRecordAdapter.getItemCount() > 0) {
                mHisRecRv.setAdapter(hisRecordAdapter);
            } else {
                hideViews(mHisRecRv, mHisTitleView);
            }
        } else {
            hideViews(mHisRecRv, mHisTitleView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hisRecordAdapter != null) {
            // Redraws the history rows on each resume so they match the adapter's current data.
            hisRecordAdapter.notifyDataSetChanged();
        }
    }

    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @OnClick
    void onHisDeleteClick() {
        // Wired by the binding to the delete icon, together with onClearHisClick.
        presenter.clearHistory();
    }

    @Override
    public void refreshHistory() {
        if (hisRecordAdapter != null) {
            hisRecordAdapter.notifyDataSetChanged();
        }
        // Hides the history title and list once no rows remain.
        if (hisRecordAdapter.getItemCount() <= 0) {
            hideViews(mHisTitleView, mHisRecRv);
        }
    }

    @OnClick
    void onClearHisClick() {
        presenter.clearHistory();
    }

    @Override
    public void onMatchData(final Object data, int type, final String keyWord) {
        if (unbinder == null) {
            return;
        }
        // Only type 2 carries matches, as an ArrayList of String; the update is posted through the
        // tag layout and is dropped if that layout is not bound.
        if (type == 2) {
            runOnHotWordView(new Runnable() {
                @Override
                public void run() {
                    showMatches((ArrayList<String>) data, keyWord);
                }
            });
        }
    }

    @Override
    public void onHotWordData(final Object data, int type) {
        if (unbinder == null) {
            return;
        }
        // Type 1 is history and is applied at once, type 3 is ignored, and any other type is a
        // HotWordList posted through the tag layout.
        if (type == 1) {
            showHistory((ArrayList<String>) data);
        } else if (type != 3) {
            runOnHotWordView(new Runnable() {
                @Override
                public void run() {
                    showHotWords((HotWordList) data);
                }
            });
        }
    }

    private void runOnHotWordView(Runnable runnable) {
        // The tag layout serves only as a handle for posting to the UI thread.
        if (mHotWordTf != null) {
            mHotWordTf.post(runnable);
        }
    }

    private void showMatches(ArrayList<String> matches, String keyWord) {
        // The match adapter is created if missing and reattached if the list has none, so the list
        // always shows this adapter.
        if (matchAdapter == null) {
            matchAdapter = new MatchAdapter(getContext());
            mMatchRv.setAdapter(matchAdapter);
        }
        if (mMatchRv.getAdapter() == null) {
            mMatchRv.setAdapter(matchAdapter);
        }
        matchAdapter.changeWord(keyWord);
        matchAdapter.setData(matches);
    }

    private void showHotWords(HotWordList data) {
        // A missing or empty word list leaves the hot-word area as it was.
        if (data == null || data.words == null || data.words.size() == 0) {
            return;
        }
        // Reveals the title and the tags the first time usable data arrives.
        if (mHotTitleView.getVisibility() != View.VISIBLE) {
            mHotTitleView.setVisibility(View.VISIBLE);
            mHotWordTf.setVisibility(View.VISIBLE);
        }
        // Posts a type 0 SearchEvent carrying the default word each time hot words are shown.
        EventBus.getDefault().post(new SearchEvent(0, data.default_word));
        tagAdapter = new TagAdapter<HotWordBean>(data.words) {

            @Override
            public View getView(FlowLayout parent, int position, HotWordBean t) {
                TextView tagView = (TextView) inflater.inflate(R.layout.item_simple_text, parent, false);
                tagView.setText(t.word);
                // The tag whose is_default is 1 gets the highlight color, and every other tag gets
                // the grey one.
                if (t.is_default == 1) {
                    tagView.setTextColor(0xFFFA7070);
                } else {
                    tagView.setTextColor(0xFF666666);
                }
                return tagView;
            }
        };
        mHotWordTf.setAdapter(tagAdapter);
        mHotWordTf.setOnTagClickListener(createTagClickListener());
    }

    private TagFlowLayout.OnTagClickListener createTagClickListener() {
        return new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Reads the tagAdapter field at click time, so it follows the most recently set
                // adapter; returning true consumes the click.
                EventBus.getDefault().post(
                        new SearchEvent(1, tagAdapter.getItem(position).word));
                return true;
            }
        };
    }

    private void showHistory(ArrayList<String> data) {
        // The adapter is created on the first history data and given the presenter and a click
        // listener; later calls only replace the data.
        if (hisRecordAdapter == null) {
            hisRecordAdapter = new HisRecordAdapter(getContext());
            LogUtil.debug(logTag, "init setOnItemClickListener");
            mHisRecRv.setAdapter(hisRecordAdapter);
            hisRecordAdapter.setSearchPresenter(presenter);
            hisRecordAdapter.setOnItemClickListener(createItemClickListener(hisRecordAdapter));
        }
        hisRecordAdapter.setData(data);
        // Visibility changes only when the list actually flips between empty and filled.
        if (data == null || data.isEmpty()) {
            if (mHisRecRv.getVisibility() != View.GONE) {
                hideViews(mHisRecRv, mHisTitleView);
            }
        } else {
            if (mHisRecRv.getVisibility() != View.VISIBLE) {

                showViews(mHisRecRv, mHisTitleView);
            }
        }

    }

    private BaseRecyclerViewAdapter.OnItemClickListener createItemClickListener(final SimpleTextAdapter adapter) {
        return new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup group, View view, int position) {
                // Shared by the history and match lists: the row item's toString becomes the word
                // of a type 1 SearchEvent.
                EventBus.getDefault().post(new SearchEvent(1, adapter.getItem(position).toString()));
            }
        };
    }

    private BaseRecyclerViewAdapter.OnFooterClickListener createFooterClickListener(final SimpleTextAdapter adapter) {
        return new BaseRecyclerViewAdapter.OnFooterClickListener() {
            @Override
            public void onFooterClick(ViewGroup parent, View view, int viewType) {
                // The footer's tag carries the word to search, and a footer without a tag posts
                // nothing.
                Object tag = view.getTag();
                if (tag == null) {
                    return;
                }
                EventBus.getDefault().post(new SearchEvent(1, tag.toString()));
            }
        };
    }

    @Override
    public void showMatchView() {
        // Example: when called before the views are bound, mMatchRv is null, so only
        // pendingShowMatch is set and initData shows the list later. When the list is already
        // visible, nothing changes.
        if (mMatchRv != null && mMatchRv.getVisibility() != View.VISIBLE) {
            mMatchRv.setVisibility(View.VISIBLE);
            hideViews(mHisRecRv, mHisTitleView, mHotWordTf, mHotTitleView);
        } else if (mMatchRv == null) {
            pendingShowMatch = true;
        }
    }

    private void hideViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    private void showViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideMatchView() {
        // Hot words always come back here, and history returns only when it has rows.
        if (mMatchRv != null && mMatchRv.getVisibility() != View.GONE) {
            mMatchRv.setVisibility(View.GONE);
            showViews(mHotWordTf, mHotTitleView);
            if (hisRecordAdapter != null) {
                if (hisRecordAdapter.getItemCount() > 0) {
                    showViews(mHisRecRv, mHisTitleView);
                }
            }
        }
    }

}
