package cn.zenrerix.lixin.util;

import java.util.List;

import cn.zenrerix.lixin.model.IndexDataBean;
import cn.zenrerix.lixin.model.IndexDataSubBean;

/**
 * The title and icon entries of the home sections. Free columns: 0 daily, 1 Q&A. Lessons:
 * 0 master, 1 boutique. null when the home data has no such entry.
 */
public class IndexDataUtil {

    private static IndexDataSubBean entry(List<IndexDataSubBean> entries, int index) {
        if (entries == null || index < 0 || index >= entries.size()) {
            return null;
        }
        return entries.get(index);
    }

    public static IndexDataSubBean getFreeColumnEntry(IndexDataBean indexData, int index) {
        return indexData == null ? null : entry(indexData.getFree_column(), index);
    }

    public static IndexDataSubBean getLessonEntry(IndexDataBean indexData, int index) {
        return indexData == null ? null : entry(indexData.getLesson_column(), index);
    }
}
