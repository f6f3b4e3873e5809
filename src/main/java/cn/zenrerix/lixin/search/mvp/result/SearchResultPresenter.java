/*
 * Sends a search as a JSON body to a caller-given path and pages through the answer, sending one
 * request at a time. In one-kind mode, each answer is parsed into beans of the type's class, and
 * the page counter moves on while a full page of 20 arrives. In several-kinds mode, every search
 * starts again at page 1, and each group of the answer becomes a footerless section. The keyword,
 * next page and hasMore flags are shared between search, isCached and cancelLoad, and attachView
 * must be called before any search.
 */
package cn.zenrerix.lixin.search.mvp.result;

import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.subscriber.error.ApiErrorHandler;
import cn.zenrerix.lixin.common.network.base.error.ApiException;
import cn.zenrerix.lixin.search.SearchSectionFactory;
import cn.zenrerix.lixin.search.adapter.SearchSection;
import cn.zenrerix.lixin.util.RxHelper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

/**
 * Runs a search at the tab's path and pages through the hits. The answer's data is
 * {"list": [...]}: the hits of one page, or, in several-kinds mode, one {"type", "list"} group per
 * kind, each turned into the section SearchSectionFactory names for the type.
 */
public class SearchResultPresenter {
    /**
     * Used both as the requested page size and as the test for a further page: fewer than 20 hits
     * means the last page.
     */
    private static final int PAGE_SIZE = 20;

    private SearchResultView view;
    private boolean multiple;
    /**
     * Non-null only while a request is running; onFinish and cancelLoad set it back to null.
     */
    private Subscription subscription;
    private String keyword;
    private int nextPage = 1;
    private boolean hasMore;

    public void attachView(SearchResultView view) {
        this.view = view;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public void cancelLoad() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        // the next search starts from the first page again
        keyword = null;
    }

    /**
     * True while the keyword has further pages to load.
     */
    public boolean isCached(String keyword) {
        // For example, after "tax" returns a full page of 20, isCached("tax") is true; after a
        // page of 13 it is false.
        return keyword != null && keyword.equals(this.keyword) && hasMore;
    }

    public void search(String path, final String keyword, final int type) {
        // A call made while a request runs is dropped without a callback, so the caller must
        // search again later.
        if (subscription != null) {
            // a page is on its way
            return;
        }
        // a new keyword, or a whole several-kinds answer, starts from the first page
        if (!keyword.equals(this.keyword) || multiple) {
            this.keyword = keyword;
            nextPage = 1;
            hasMore = true;
        } else if (!hasMore) {
            // nothing more for this keyword; the view still gets its (empty) page
            view.showSearchResult(new ArrayList(), keyword);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(nextPage));
        params.put("page_size", String.valueOf(PAGE_SIZE));
        subscription = RxHelper.wrap(RetrofitFactory.defaultService().postDynamicUrl(path, RetrofitFactory.toJsonBody(params)))
                .subscribe(new ApiSubscriber<ObjBean<JsonElement>>() {
                    @Override
                    public void onNext(ObjBean<JsonElement> bean) {
                        // Missing or malformed data reads as an empty array, so the view gets an
                        // empty page and paging stops.
                        JsonArray list = readList(bean.getData());
                        List contents = multiple ? buildSections(list) : parseItems(list, type);
                        // Counts the raw JSON items, not the parsed ones, and is always false in
                        // several-kinds mode, so those answers never page.
                        hasMore = !multiple && list.size() >= PAGE_SIZE;
                        // Incremented even in several-kinds mode, where the next search resets it
                        // to 1 anyway.
                        nextPage++;
                        view.showSearchResult(contents, keyword);
                    }

                    @Override
                    public void putErrorCallBack(ApiErrorHandler handler) {
                        // the view shows the message
                        handler.setShowError(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // ApiException carries the server's message, and any other failure shows a
                        // fixed network-error text.
                        view.showError(e instanceof ApiException ? e.getMessage() : "网络错误");
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or failure, so a failed request does not block later
                        // searches.
                        subscription = null;
                    }
                });
    }

    /**
     * Expects data shaped {"list": [...]}; a non-object, a missing list or a list that is not an
     * array all give an empty array.
     */
    private JsonArray readList(JsonElement data) {
        if (data != null && data.isJsonObject()) {
            JsonElement list = ((JsonObject) data).get("list");
            if (list != null && list.isJsonArray()) {
                return list.getAsJsonArray();
            }
        }
        return new JsonArray();
    }

    private List parseItems(JsonArray items, int type) {
        List result = new ArrayList();
        // An unknown type gives an empty list, so the view shows an empty page instead of failing.
        SearchSectionFactory.SectionInfo info = SearchSectionFactory.createSection(type);
        if (info == null) {
            return result;
        }
        Gson gson = new Gson();
        for (JsonElement item : items) {
            // Each item is read into the type's bean class; fields missing from the JSON keep
            // their Java defaults (0 or null).
            result.add(gson.fromJson(item, info.beanClass));
        }
        return result;
    }

    private List buildSections(JsonArray groups) {
        List<SearchSection> sections = new ArrayList<>();
        for (JsonElement element : groups) {
            JsonObject group = element.getAsJsonObject();
            // Each group must carry a numeric type, which picks both the section class and the
            // bean class.
            int type = group.get("type").getAsInt();
            SearchSectionFactory.SectionInfo info = SearchSectionFactory.createSection(type);
            JsonElement list = group.get("list");
            // Groups of unknown type or with no hits are skipped, so no empty section is added.
            if (info == null || list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
                continue;
            }
            try {
                // newInstance needs a public no-argument constructor, which the sections provide
                // through their this(null) constructors.
                SearchSection section = info.sectionClass.newInstance();
                section.replaceData(parseItems(list.getAsJsonArray(), type));
                // These sections are shown whole, so the load-more row is switched off.
                section.setFooterEnabled(false);
                sections.add(section);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sections;
    }
}
