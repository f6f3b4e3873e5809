/*
 * Shared values for the token cookie name, user-agent suffix and app host.
 */
package cn.zenrerix.lixin.common.webview;

public interface WebViewConstants {

    String COOKIE_KEY = "fo_token"; // cookie中的token 字段
    String VERSION = "1.1.2";
    String USER_AGENT_MARK = " FoApp/" + VERSION + " (Android)";
    String HOST = "app.example";
}
