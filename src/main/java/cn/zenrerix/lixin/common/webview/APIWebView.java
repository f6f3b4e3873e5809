/*
 * A jsbridge WebView that applies the shared settings when it is built, holds share data from the
 * page and from its caller, and can report no back history after a load error. Every constructor
 * runs init, which configures the view through WebViewSettingUtil and adds it to that class's
 * registry; onDetachedFromWindow takes it out again. APIWebViewClient sets the error flag, and the
 * bridge handlers in WebViewSettingUtil store and read the share data.
 */
package cn.zenrerix.lixin.common.webview;

import android.content.Context;
import android.util.AttributeSet;

import cn.zenrerix.lixin.model.ShareInfBean;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class APIWebView extends BridgeWebView {

    /**
     * Set by APIWebViewClient when the current page itself fails and the error page is loaded.
     */
    boolean hasError = false;
    boolean defaultFontSize = false;

    ShareInfBean shareInfBean;
    ShareInfBean defaultShareInf;

    public APIWebView(Context context) {
        super(context);

        init();
    }

    public APIWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public APIWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * getOnLongClick returns true here, so the long-press-consuming listener is installed unless a
     * subclass overrides it.
     */
    private void init() {
        WebViewSettingUtil.config(this);
        if (getOnLongClick()) {
            WebViewSettingUtil.onLongClick(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WebViewSettingUtil.remove(this);
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    /**
     * 是否拦截 WebView 的长按事件
     *
     * @return 返回true时拦截长按
     */
    public boolean getOnLongClick() {
        return true;
    }

    @Override
    public boolean canGoBack() {
        // With the error flag set this returns false even when history exists.
        if (hasError) {
            return false;
        }
        return super.canGoBack();
    }

    public void setDefaultFontSize(boolean defaultFontSize) {
        this.defaultFontSize = defaultFontSize;
        // Only true resets text zoom to 100%; false just records the flag and leaves the zoom that
        // config read from preferences.
        if (defaultFontSize) {
            WebViewSettingUtil.setFontSizeDefault(this);
        }
    }

    public void setShareInf(ShareInfBean shareInfBean) {
        this.shareInfBean = shareInfBean;
    }

    /**
     * Filled by the setSharePopup and showSharePopup bridge handlers from the page's JSON.
     */
    public ShareInfBean getShareInfBean() {
        return shareInfBean;
    }

    public void setDefaultShareInf(ShareInfBean defaultShareInf) {
        this.defaultShareInf = defaultShareInf;
    }

    /**
     * Fallback read by showSharePopup when the page's share data parses to null.
     */
    public ShareInfBean getDefaultShareInf() {
        return defaultShareInf;
    }
}
