package cn.zenrerix.lixin.event.common;

/**
 * Posted after a comment is sent, so open comment lists reload.
 */
public class CommentRefreshEvent {
}
