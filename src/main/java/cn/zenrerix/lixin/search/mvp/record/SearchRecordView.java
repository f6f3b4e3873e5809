package cn.zenrerix.lixin.search.mvp.record;

/**
 * The hot words and history page of search, as its presenter sees it.
 */
public interface SearchRecordView {

    void onSearchChanged(String text);

    /**
     * type 2: data is the ArrayList<String> of words matching keyWord.
     */
    void onMatchData(Object data, int type, String keyWord);

    /**
     * type 1: data is the history (ArrayList<String>); type 2: the HotWordList.
     */
    void onHotWordData(Object data, int type);

    void refreshHistory();

    void showMatchView();

    void hideMatchView();
}
