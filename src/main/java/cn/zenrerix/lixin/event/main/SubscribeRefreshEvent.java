package cn.zenrerix.lixin.event.main;

/**
 * Posted to open the subscription page.
 */
public class SubscribeRefreshEvent {
}
