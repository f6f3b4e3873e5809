package cn.zenrerix.lixin.search.mvp.result;

import java.util.List;

/**
 * A search result list, as its presenter sees it.
 */
public interface SearchResultView {

    /**
     * Several-kinds mode: contents are the sections to show; one-kind mode: the hits of one page.
     */
    void showSearchResult(List contents, String keyword);

    void showError(String msg);
}
