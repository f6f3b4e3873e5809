package cn.zenrerix.lixin.event.topic;

/**
 * Posted after a topic reply was sent.
 */
public class ReplySuccessEvent {
}
