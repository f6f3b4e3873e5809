package cn.zenrerix.lixin.bus.event;

import cn.zenrerix.lixin.event.main.SubscribeRefreshEvent;

/**
 * Posted by the home subscription block's "more" button; delivered to SubscribeRefreshEvent
 * subscribers, which open the subscription page.
 */
public class SubscriptionMoreEvent extends SubscribeRefreshEvent {
}
