package cn.zenrerix.lixin.event.course;

/**
 * Posted after a study group post was published.
 */
public class PostPublishEvent {
}
