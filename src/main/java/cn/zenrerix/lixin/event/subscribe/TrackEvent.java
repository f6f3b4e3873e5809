package cn.zenrerix.lixin.event.subscribe;

/**
 * Received by the episode page; it does nothing with it.
 */
public class TrackEvent {
}
