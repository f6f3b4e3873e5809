package cn.zenrerix.lixin.event.login;

/**
 * Posted when the user logs in or out; subscribers re-read the login state.
 */
public class LoginStateEvent {
}
