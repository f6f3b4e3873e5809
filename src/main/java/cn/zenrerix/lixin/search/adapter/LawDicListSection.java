/*
 * Supplies the four hooks of BaseArticleSection for a second kind of law article hit: its own
 * title string, the shared law icon, search type "18" and section type 9. The hit list goes
 * straight to the base constructor.
 */
package cn.zenrerix.lixin.search.adapter;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.search.model.SearchLawDicBean;

import java.util.List;

/**
 * Big case (大单) articles found by a search.
 */
public class LawDicListSection extends BaseArticleSection {

    public LawDicListSection() {
        // A null list is passed on to the base constructor unchanged.
        this(null);
    }

    public LawDicListSection(List<SearchLawDicBean> data) {
        super(data);
    }

    @Override
    protected int getTitleRes() {
        return R.string.search_law_big_case;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.search_law_icon;
    }

    @Override
    protected String getSearchType() {
        // This string code and the int from getSectionType differ (18 against 9), so each is read
        // through its own hook.
        return "18";
    }

    @Override
    protected int getSectionType() {
        return 9;
    }
}
