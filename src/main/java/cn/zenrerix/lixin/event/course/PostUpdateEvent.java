package cn.zenrerix.lixin.event.course;

/**
 * Posted when a study group post changed.
 */
public class PostUpdateEvent {
}
