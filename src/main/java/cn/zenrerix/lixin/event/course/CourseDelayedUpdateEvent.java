package cn.zenrerix.lixin.event.course;

/**
 * Posted shortly after a course change, so the course home reloads its lessons.
 */
public class CourseDelayedUpdateEvent {
}
