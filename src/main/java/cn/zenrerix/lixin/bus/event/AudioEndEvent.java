package cn.zenrerix.lixin.bus.event;

/**
 * Posted when the playing audio ends.
 */
public class AudioEndEvent {
}
