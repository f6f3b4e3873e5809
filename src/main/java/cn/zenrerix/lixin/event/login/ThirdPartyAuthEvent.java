package cn.zenrerix.lixin.event.login;

/**
 * Result of a third-party sign-in: the error code, the auth code and the request state.
 */
public class ThirdPartyAuthEvent {
    public int errCode;
    public String authCode;
    public String state;
}
