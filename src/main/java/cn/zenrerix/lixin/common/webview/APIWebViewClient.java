/*
 * A web client for bridge WebViews that sets the login token cookie as each page starts, decides
 * where tapped links go, and swaps in a bundled error page when the main page fails. onPageStarted
 * builds the cookie from LoginManager, but only for app-host URLs. shouldOverrideUrlLoading lets
 * the bridge, the dialer and RouteNavigator try a URL in turn. Otherwise it loads the resolved
 * link in this view or in a new WebViewActivity. The error callbacks also flag an APIWebView so
 * that its canGoBack reports false.
 */
package cn.zenrerix.lixin.common.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.manager.RouteNavigator;
import cn.zenrerix.lixin.home.activity.WebViewActivity;
import cn.zenrerix.lixin.util.StringUtils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public class APIWebViewClient extends BridgeWebViewClient {

    private static final String errorHtml = "file:///android_asset/error-page.html";
    private static final String tokenNone = "none";

    private boolean loadInside = true;// true 时在当前 WebView 中加载链接, 否则新开 WebViewActivity

    public APIWebViewClient(BridgeWebView webView) {
        super(webView);
    }

    public APIWebViewClient(BridgeWebView webView, boolean loadInsite) {
        super(webView);
        this.loadInside = loadInsite;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        Context context = view.getContext();
        // cookie registration
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().setAcceptCookie(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        // Session cookies are dropped on every page start, and the token cookie is set again just
        // below.
        CookieManager.getInstance().removeSessionCookie();

        // Off the app host or when logged out the cookie value is the literal "none", so the
        // cookie always carries a value and an earlier token is replaced.
        String token = tokenNone;
        if (WebViewSettingUtil.isFoUrl(url) && LoginManager.isLoggedIn(context)) {
            token = LoginManager.getToken(context);
        }

        String cookie = WebViewConstants.COOKIE_KEY + "=" + token + ";path=/;domain=" + WebViewConstants.HOST;
        CookieManager.getInstance().setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // The bridge's own message URLs are consumed by the superclass before any other check.
        if (super.shouldOverrideUrlLoading(view, url)) {
            return true;
        }

        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
            return true;
        }

        // RouteNavigator first gets to open a native screen; only when it declines is the URL
        // resolved to a web link, and an empty result drops the navigation.
        if (!RouteNavigator.handleLink(view.getContext(), url, true)) {
            String newUrl = RouteNavigator.resolveInAppLink(url);
            if (StringUtils.isNotEmpty(newUrl)) {
                if (loadInside) {
                    view.loadUrl(newUrl);
                } else {
                    WebViewActivity.start(view.getContext(), newUrl);
                }
            }
        }

        // True is returned in every branch, so the WebView never follows a link by itself; any
        // page change goes through loadUrl or a new activity.
        return true;
    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        String failingUrl = request.getUrl().toString();

        // 只有当前页面本身加载失败时才显示错误页面
        boolean shouldLoadError = view.getUrl().equals(failingUrl);

        // Failures of images, scripts and other subresources carry a different URL and leave the
        // page in place.
        if (shouldLoadError) {
            view.loadUrl(errorHtml);
            if (view instanceof APIWebView) {
                ((APIWebView) view).setHasError(true);
            }
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        // 只有当前页面本身加载失败时才显示错误页面
        boolean shouldLoadError = view.getUrl().equals(failingUrl);

        // Same rule as the request-based overload, comparing against the failing URL string passed
        // in directly.
        if (shouldLoadError) {
            view.loadUrl(errorHtml);
            if (view instanceof APIWebView) {
                ((APIWebView) view).setHasError(true);
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every certificate error cancels the request instead of proceeding.
        handler.cancel();
    }


}
