package cn.zenrerix.lixin.event.player;

/**
 * Posted when the sleep timer is set; the player restarts its countdown.
 */
public class TimerUpdateEvent {
}
