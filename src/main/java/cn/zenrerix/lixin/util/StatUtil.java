package cn.zenrerix.lixin.util;

public class StatUtil {

    public static void trackLesson(String courseId, String courseTitle, String lessonId, String lessonTitle, String event) {
        StatisticsUtil.onLessonEvent(courseId, courseTitle, lessonId, lessonTitle, event);
    }
}
