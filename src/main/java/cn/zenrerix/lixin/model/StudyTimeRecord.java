/*
 * Keeps one LitePal-stored running total per user id: updateTime adds a fixed STUDY_MIN_PERIOD
 * step, resetTime sets it to zero, and both locate the row through getRecode before writing.
 */
package cn.zenrerix.lixin.model;

import android.content.ContentValues;

import java.util.List;

import org.litepal.crud.DataSupport;

public class StudyTimeRecord extends DataSupport {
    /**
     * Step added on each updateTime call; the first call for a new user stores exactly this
     * amount.
     */
    static final long STUDY_MIN_PERIOD = 10000;
    String userId;
    long studyTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(long studyTime) {
        this.studyTime = studyTime;
    }

    public static void updateTime(String userId) {
        StudyTimeRecord timeRecord = getRecode(userId);
        if (timeRecord == null) {
            StudyTimeRecord studyTimeRecord = new StudyTimeRecord();
            studyTimeRecord.setUserId(userId);
            studyTimeRecord.setStudyTime(STUDY_MIN_PERIOD);
            studyTimeRecord.save();
        } else {
            // Reads the total from the first matching row, then writes the sum to every row with
            // this userId: a stored 30000 becomes 40000.
            long temp = timeRecord.getStudyTime() + STUDY_MIN_PERIOD;
            ContentValues values = new ContentValues();
            values.put("studyTime", temp);
            DataSupport.updateAll(StudyTimeRecord.class, values, "userId = ?", userId);
        }
    }

    public static void resetTime(String userId) {
        StudyTimeRecord timeRecord = getRecode(userId);
        // No row means nothing to reset, and no row is created.
        if (timeRecord == null) return;
        ContentValues values = new ContentValues();
        values.put("studyTime", 0);
        DataSupport.updateAll(StudyTimeRecord.class, values, "userId = ?", userId);
    }

    /**
     * Returns the first row whose userId matches, or null when the query finds none.
     */
    public static StudyTimeRecord getRecode(String userId) {
        List<StudyTimeRecord> list = DataSupport.where("userId = ?", userId).find(StudyTimeRecord.class);
        if (list.size() == 0) {
            return null;
        }
        return list.get(0);
    }
}
