/*
 * Shows a web view with a progress bar. It loads the "URL" argument only when lazyLoad fires and
 * steps back through web history on back presses. onCreate reads the argument, initView sets up
 * the inner APIWebView with its settings, bridge and clients, and onDestroyView hands the view to
 * WebViewSettingUtil.destroy before the view is torn down.
 */
package cn.zenrerix.lixin.common.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.webview.APIWebView;
import cn.zenrerix.lixin.common.webview.APIWebViewClient;
import cn.zenrerix.lixin.common.webview.WebViewSettingUtil;
import cn.zenrerix.lixin.ui.view.ProgressWebView;
import cn.zenrerix.lixin.util.ToastUtil;

/**
 * web端或者API界面 重写lazyload
 *
 */
public class WebViewFragment extends LazyFragment {
    @BindView(R.id.webView)
    protected ProgressWebView mProgressWebView;
    protected APIWebView webView;
    protected String url;
    /**
     * Null unless a subclass assigns it before initView, which passes it straight to
     * setWebChromeClient.
     */
    protected WebChromeClient chromeClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("URL");
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // mProgressWebView is filled from R.id.webView by the binding class, which must run before
        // this line.
        webView = mProgressWebView.getWebView();
        WebViewSettingUtil.config(webView);
        WebViewSettingUtil.initBridge(webView);

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new APIWebViewClient(webView));

    }

    @Override
    public void onDestroyView() {
        WebViewSettingUtil.destroy(webView);
        super.onDestroyView();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // A null or empty URL shows a toast instead of loading anything.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else
            ToastUtil.show("地址为空");
    }

    @Override
    public boolean handleBackPress() {
        // true means the press was used to go back one page; false on the first page leaves the
        // back press to the host activity.
        boolean b = webView.canGoBack();
        if (b) webView.goBack();
        return b;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_webview_progress;
    }
}
