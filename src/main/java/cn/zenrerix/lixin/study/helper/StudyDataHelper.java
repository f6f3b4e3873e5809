package cn.zenrerix.lixin.study.helper;

import java.util.List;

import cn.zenrerix.lixin.common.MyApplication;
import cn.zenrerix.lixin.model.CategoryEntity;

public class StudyDataHelper {

    // true when a subscribed column has an update not yet opened (the study tab's dot)
    public static boolean buildCategoryStats(List<CategoryEntity> categories) {
        if (categories == null) {
            return false;
        }
        for (CategoryEntity category : categories) {
            if (category.isShowDoc(MyApplication.getInstance())) {
                return true;
            }
        }
        return false;
    }
}
