/*
 * Maps a numeric search result type to the pair of classes needed to show it: the section class,
 * and the bean class its JSON is parsed into. Callers get back a SectionInfo holding both as Class
 * objects. Types 2 to 9 are recognised, and any other value, including 0, 1 and negatives, yields
 * null, so callers must check the result. The three types 7, 8 and 9 share SearchLawDicBean and
 * differ only in section class.
 */
package cn.zenrerix.lixin.search;

import cn.zenrerix.lixin.search.adapter.CourseSection;
import cn.zenrerix.lixin.search.adapter.QaSection;
import cn.zenrerix.lixin.search.adapter.ReviewSection;
import cn.zenrerix.lixin.search.adapter.ShopSection;
import cn.zenrerix.lixin.search.adapter.SubscriptionSection;
import cn.zenrerix.lixin.search.adapter.LawDicDetailSection;
import cn.zenrerix.lixin.search.adapter.LawDicListSection;
import cn.zenrerix.lixin.search.adapter.LawDicSection;
import cn.zenrerix.lixin.search.adapter.SearchSection;
import cn.zenrerix.lixin.search.model.IJsonToObject;
import cn.zenrerix.lixin.search.model.SearchCourseBean;
import cn.zenrerix.lixin.search.model.SearchLawDicBean;
import cn.zenrerix.lixin.search.model.SearchQaBean;
import cn.zenrerix.lixin.search.model.SearchReviewBean;
import cn.zenrerix.lixin.search.model.SearchShopBean;
import cn.zenrerix.lixin.search.model.SearchSubBean;

public class SearchSectionFactory {

    public static final SectionInfo createSection(int type) {
        // A fresh SectionInfo is made on each call, so a caller may keep or change the returned
        // one without affecting other callers.
        SectionInfo sectionInfo = new SectionInfo();
        switch (type) {
            // Example: createSection(2) returns QaSection paired with SearchQaBean.
            case 2:
                sectionInfo.sectionClass = QaSection.class;
                sectionInfo.beanClass = SearchQaBean.class;
                return sectionInfo;
            case 3:
                sectionInfo.sectionClass = SubscriptionSection.class;
                sectionInfo.beanClass = SearchSubBean.class;
                return sectionInfo;
            case 4:
                sectionInfo.sectionClass = CourseSection.class;
                sectionInfo.beanClass = SearchCourseBean.class;
                return sectionInfo;
            case 5:
                sectionInfo.sectionClass = ReviewSection.class;
                sectionInfo.beanClass = SearchReviewBean.class;
                return sectionInfo;
            case 6:
                sectionInfo.sectionClass = ShopSection.class;
                sectionInfo.beanClass = SearchShopBean.class;
                return sectionInfo;
            case 7:
                sectionInfo.sectionClass = LawDicSection.class;
                sectionInfo.beanClass = SearchLawDicBean.class;
                return sectionInfo;
            case 8:
                sectionInfo.sectionClass = LawDicDetailSection.class;
                sectionInfo.beanClass = SearchLawDicBean.class;
                return sectionInfo;
            case 9:
                sectionInfo.sectionClass = LawDicListSection.class;
                sectionInfo.beanClass = SearchLawDicBean.class;
                return sectionInfo;
            default:
                return null;
        }
    }

    /**
     * Both fields are set together in each recognised case, so a returned SectionInfo never has
     * one field filled and the other null.
     */
    public static class SectionInfo {

        public Class<? extends SearchSection> sectionClass;
        public Class<? extends IJsonToObject> beanClass;
    }
}
