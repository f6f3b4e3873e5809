package cn.zenrerix.lixin.event.topic;

/**
 * Posted when a topic should reload.
 */
public class TopicRefreshEvent {
}
