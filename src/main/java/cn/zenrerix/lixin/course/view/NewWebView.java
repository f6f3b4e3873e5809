/*
 * Reports every scroll change of this web view to one ScrollChangeListener, as reaching the
 * bottom, reaching the top or scrolling in between.
 */
package cn.zenrerix.lixin.course.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.zenrerix.lixin.common.webview.APIWebView;

/**
 * 针对监听webview的滚动改造的webview
 */

public class NewWebView extends APIWebView {
    private NewWebView.ScrollChangeListener scrollListener;

    public NewWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Rendered height is getContentHeight() times getScale(), and bottom means a gap under 1
        // pixel to the visible bottom edge. For example, content of 1000 at scale 2.0 gives 2000,
        // and height 800 with scrollY 1200 also gives 2000, so bottom fires. Bottom is tested
        // first, so a page that exactly fits while scrollY is 0 reports bottom, not top.
        if (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) < 1) {
            //到达底部
            scrollListener.onScrollToBottom(l,t,oldl,oldt);
        } else if (getScrollY() == 0) {
            //到达顶部
            scrollListener.onScrollToTop(l,t,oldl,oldt);
        } else {
            //正在滚动
            scrollListener.onScrolling(l,t,oldl,oldt);
        }

    }

    public void setOnScrollChangeListener(NewWebView.ScrollChangeListener scrollChangeListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.scrollListener = scrollChangeListener;
    }

    public interface ScrollChangeListener {

        void onScrollToBottom(int l,int t,int oldl,int oldt);

        void onScrollToTop(int l,int t,int oldl,int oldt);

        void onScrolling(int l,int t,int oldl,int oldt);

    }
}
