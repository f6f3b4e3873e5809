/*
 * Supplies the four hooks of BaseArticleSection for one kind of law article hit: the title string,
 * the law icon shared with the other law sections, search type "7" and section type 8. The hit
 * list goes straight to the base constructor.
 */
package cn.zenrerix.lixin.search.adapter;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.search.model.SearchLawDicBean;

import java.util.List;

/**
 * Law insider (内参) articles found by a search.
 */
public class LawDicDetailSection extends BaseArticleSection {

    public LawDicDetailSection() {
        // A null list is passed on to the base constructor as it is.
        this(null);
    }

    public LawDicDetailSection(List<SearchLawDicBean> data) {
        super(data);
    }

    @Override
    protected int getTitleRes() {
        return R.string.search_law_insider;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.search_law_icon;
    }

    @Override
    protected String getSearchType() {
        // This string code and the int from getSectionType are separate values (7 here, 8 below),
        // so one cannot stand in for the other.
        return "7";
    }

    @Override
    protected int getSectionType() {
        return 8;
    }
}
