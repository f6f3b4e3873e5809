/*
 * Wraps an APIWebView in a frame with a thin horizontal progress bar over its top edge. Every
 * constructor ends in init, which creates and configures both children. Callers feed load progress
 * in through setProgress and route back presses through goBack.
 */
package cn.zenrerix.lixin.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.webview.APIWebView;
import cn.zenrerix.lixin.common.webview.WebViewSettingUtil;

public class ProgressWebView extends FrameLayout {
    private ProgressBar progressBar;
    private APIWebView webView;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        //WebView
        webView = new APIWebView(context);
        // Added first, so the progress bar added after it draws on top.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Settings are applied once the view is attached to this frame.
        WebViewSettingUtil.config(webView);
        //ProgressBar
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.webview_progress_horizontal));
        // Fixed height of 6 raw pixels, not dp, placed at the top of the frame.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 6));
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public APIWebView getWebView() {
        return webView;
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // At exactly 100 the bar turns INVISIBLE and keeps its space; any other value, 0 included,
        // shows it.
        progressBar.setVisibility(progress == 100 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Returns false without acting when there is no history, so the caller can handle back itself.
     */
    public boolean goBack() {
        boolean canGoBack = webView.canGoBack();
        if (canGoBack) {
            webView.goBack();
        }
        return canGoBack;
    }

    public void reload() {
        webView.reload();
    }
}
