package cn.zenrerix.lixin.event.user;

/**
 * Posted after the profile was saved on the server.
 */
public class ProfileUpdatedEvent {
}
