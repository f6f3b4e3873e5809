package cn.zenrerix.lixin.event.user;

/**
 * Posted on a change of the logged-in user.
 */
public class LogoutEvent {
}
