/*
 * Supplies the four hooks of BaseArticleSection for a third kind of law article hit: its own title
 * string, the shared law icon, search type "8" and section type 7. Only the codes and title differ
 * from the other two law sections.
 */
package cn.zenrerix.lixin.search.adapter;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.search.model.SearchLawDicBean;

import java.util.List;

/**
 * Law handbook (宝典) articles found by a search.
 */
public class LawDicSection extends BaseArticleSection {

    public LawDicSection() {
        // A null list is passed on to the base constructor unchanged.
        this(null);
    }

    public LawDicSection(List<SearchLawDicBean> data) {
        super(data);
    }

    @Override
    protected int getTitleRes() {
        return R.string.search_law_dictionary;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.search_law_icon;
    }

    @Override
    protected String getSearchType() {
        // The string code and the section type differ here too (8 against 7).
        return "8";
    }

    @Override
    protected int getSectionType() {
        return 7;
    }
}
