package cn.zenrerix.lixin.event.subscribe;

/**
 * Posted after a column was bought or redeemed.
 */
public class SubscriptionChangedEvent {
}
