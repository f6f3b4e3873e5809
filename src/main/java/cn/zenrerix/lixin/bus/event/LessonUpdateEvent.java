package cn.zenrerix.lixin.bus.event;

/**
 * Posted after today's quiz was submitted, for lesson lists.
 */
public class LessonUpdateEvent {
}
