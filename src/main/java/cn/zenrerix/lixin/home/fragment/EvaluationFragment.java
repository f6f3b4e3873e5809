/*
 * Shows one web page, whose address comes from the "URL" argument, inside a bridged web view under
 * a title bar with a back button, a progress bar and a swipe layout. Calls must come in order.
 * onCreate reads the address. initData configures the web view and listeners once the views are
 * bound. lazyLoad then starts the actual load. After that, callbacks from the chrome client update
 * the title, the back button and the progress bar, and onDestroyView tears the web view down.
 */
package cn.zenrerix.lixin.home.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.LazyFragment;
import cn.zenrerix.lixin.common.webview.APIWebView;
import cn.zenrerix.lixin.common.webview.APIWebViewClient;
import cn.zenrerix.lixin.common.webview.WebViewSettingUtil;
import cn.zenrerix.lixin.util.ToastUtil;

public class EvaluationFragment extends LazyFragment {

    @BindView(R.id.webView)
    protected APIWebView mWebView;
    @BindView(R.id.tv_back)
    protected TextView mTVBack;
    @BindView(R.id.tv_title)
    protected TextView mTVTitle;
    @BindView(R.id.progressbar)
    protected ProgressBar mProgressBar;
    @BindView(R.id.swipeLayout)
    protected SwipeRefreshLayout mRefreshLayout;

    /**
     * Null when there are no arguments or no "URL" key.
     */
    protected String url;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_review;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("URL");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        WebViewSettingUtil.config(mWebView);
        WebViewSettingUtil.initBridge(mWebView);
        // An anonymous subclass, so the page-finished hook can reach the fragment's swipe layout.
        mWebView.setWebViewClient(new APIWebViewClient(mWebView) {
            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                // The null check covers callbacks that arrive after unbind has set the field to
                // null.
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
        mWebView.setWebChromeClient(new EvaluationChromeClient());

        mTVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates only within the web view's own history. On the first page the tap does
                // nothing.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });
        // With the layout disabled the user cannot pull to refresh, so the reload listener below
        // stays idle until the layout is enabled again.
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mWebView != null) {
                    mWebView.reload();
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // TextUtils.isEmpty treats null and "" alike, so both cases lead to the toast instead of a
        // load.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        } else {
            ToastUtil.show("地址为空");
        }
    }

    @Override
    public View getEmptyView() {
        return mWebView;
    }

    @Override
    public void onDestroyView() {
        // Runs before the superclass teardown, so the web view is destroyed first.
        WebViewSettingUtil.destroy(mWebView);
        super.onDestroyView();
    }

    /**
     * An inner class, so it can write the fragment's bound title, back-button and progress views
     * directly.
     */
    private class EvaluationChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            if (mTVTitle != null) {
                mTVTitle.setText(s);
            }
            // hide the back button on the evaluation start page
            boolean isBack = s.equals("晴川测评") && mWebView.getUrl().contains("/front/evaluation");
            mTVBack.setVisibility(isBack ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            if (mProgressBar != null) {
                mProgressBar.setProgress(i);
                // Progress runs from 0 to 100. At 40 the bar shows 40 and stays visible. Only at
                // exactly 100 is it hidden.
                mProgressBar.setVisibility(i == 100 ? View.GONE : View.VISIBLE);
            }
        }
    }

}
