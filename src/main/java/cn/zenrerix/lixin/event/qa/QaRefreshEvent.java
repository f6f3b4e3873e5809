package cn.zenrerix.lixin.event.qa;

/**
 * Posted to stop Q&A list playback before a refresh.
 */
public class QaRefreshEvent {
}
