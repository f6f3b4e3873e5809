/*
 * Looks up the five views the evaluation fragment uses and assigns them to its protected fields:
 * the web view, the back and title labels, the progress bar and the swipe layout. All lookups run
 * in the constructor, so a missing id or a mismatched class throws immediately. Unbind nulls the
 * same five fields and throws if called a second time.
 */
package cn.zenrerix.lixin.home.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.webview.APIWebView;

public class EvaluationFragment_ViewBinding implements Unbinder {
    private EvaluationFragment target;

    public EvaluationFragment_ViewBinding(EvaluationFragment target, View source) {
        this.target = target;

        // The class check requires the view at this id to be an APIWebView, not just any WebView.
        // Otherwise the constructor throws.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", APIWebView.class);
        target.mTVBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'mTVBack'", TextView.class);
        target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTVTitle'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);

    }

    @Override
    public void unbind() {
        EvaluationFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the reference first turns any later unbind into the IllegalStateException
        // above.
        this.target = null;

        target.mWebView = null;
        target.mTVBack = null;
        target.mTVTitle = null;
        target.mProgressBar = null;
        target.mRefreshLayout = null;
    }
}
