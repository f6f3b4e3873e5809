package cn.zenrerix.lixin.study.record;

import android.content.Context;

import cn.zenrerix.lixin.util.PrefsUtil;

/**
 * Marks a column read, so CategoryEntity.isShowDoc drops its unread dot.
 */
public class StudyRecorder {

    public static void record(Context context, int categoryId) {
        PrefsUtil.putBoolean(context, "mqc_private", "STUDY_RECORD_" + categoryId, true);
    }
}
