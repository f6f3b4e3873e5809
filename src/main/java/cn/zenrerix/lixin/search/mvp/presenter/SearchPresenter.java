package cn.zenrerix.lixin.search.mvp.presenter;

import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.subscriber.error.ApiErrorHandler;
import cn.zenrerix.lixin.search.manager.SearchManager;
import cn.zenrerix.lixin.search.model.HotWordBean;
import cn.zenrerix.lixin.search.model.HotWordList;
import cn.zenrerix.lixin.search.mvp.record.SearchRecordView;
import cn.zenrerix.lixin.util.RxHelper;

import java.util.ArrayList;

/**
 * Drives the hot words and history page: loads the hot words of the search type, keeps the
 * history, and while text is typed (state 1) gives the words that match it.
 */
public class SearchPresenter {
    public static final int STATE_RECORD = 0;
    public static final int STATE_MATCH = 1;
    private static final int MAX_RECORDS = 10;

    private SearchRecordView view;
    private int type;
    private int state = STATE_RECORD;
    private ArrayList<String> history;
    private HotWordList hotWords;

    public SearchPresenter(SearchRecordView view) {
        this.view = view;
    }

    // the history list is handed to the page's adapter, so it is read only once per type
    public void setType(int type) {
        if (history == null || this.type != type) {
            history = SearchManager.getRecords(type);
        }
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void loadHotWords() {
        view.onHotWordData(history, 1);
        RxHelper.wrap(RetrofitFactory.defaultService().getHotWords(String.valueOf(type)))
                .subscribe(new ApiSubscriber<ObjBean<HotWordList>>() {
                    @Override
                    public void onNext(ObjBean<HotWordList> bean) {
                        hotWords = bean.getData();
                        view.onHotWordData(hotWords, 2);
                    }

                    @Override
                    public void putErrorCallBack(ApiErrorHandler handler) {
                        // the page keeps its history without hot words
                        handler.setShowError(false);
                    }
                });
    }

    /**
     * Called as the search text changes: empty text goes back to hot words and history, other
     * text shows the history and hot words that contain it.
     */
    public void onTextChanged(String text) {
        view.onSearchChanged(text);
        if (text == null || text.trim().isEmpty()) {
            state = STATE_RECORD;
            view.hideMatchView();
            return;
        }
        state = STATE_MATCH;
        view.showMatchView();
        ArrayList<String> matches = new ArrayList<>();
        for (String word : history) {
            if (word.contains(text) && !matches.contains(word)) {
                matches.add(word);
            }
        }
        if (hotWords != null && hotWords.words != null) {
            for (HotWordBean bean : hotWords.words) {
                if (bean.word != null && bean.word.contains(text) && !matches.contains(bean.word)) {
                    matches.add(bean.word);
                }
            }
        }
        view.onMatchData(matches, 2, text);
    }

    // a searched word goes to the front of the history
    public void addRecord(String word) {
        history.remove(word);
        history.add(0, word);
        while (history.size() > MAX_RECORDS) {
            history.remove(history.size() - 1);
        }
        SearchManager.saveRecords(type, history);
        view.onHotWordData(history, 1);
    }

    public void deleteRecord(String word) {
        history.remove(word);
        SearchManager.saveRecords(type, history);
        view.refreshHistory();
    }

    public void clearHistory() {
        history.clear();
        SearchManager.saveRecords(type, history);
        view.refreshHistory();
    }
}
