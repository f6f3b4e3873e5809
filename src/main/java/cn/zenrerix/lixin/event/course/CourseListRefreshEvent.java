package cn.zenrerix.lixin.event.course;

/**
 * Posted when the course lists should reload.
 */
public class CourseListRefreshEvent {
}
