package cn.zenrerix.lixin.event.course;

/**
 * Posted when the current course page should reload.
 */
public class CourseRefreshEvent {
}
