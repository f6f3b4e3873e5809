package cn.zenrerix.lixin.event.reload;

/**
 * Posted to reload the home page.
 */
public class ReloadEvent {
}
