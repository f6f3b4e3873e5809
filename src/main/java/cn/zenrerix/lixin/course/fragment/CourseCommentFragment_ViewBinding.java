/*
 * Links CourseCommentFragment's three view fields to views found by id in the given root, and
 * clears them again on unbind. Each lookup requires the view to exist with the expected type, and
 * otherwise fails with the quoted field name.
 */
package cn.zenrerix.lixin.course.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.view.ProgressWebView;

public class CourseCommentFragment_ViewBinding implements Unbinder{
    /**
     * Set by the constructor and nulled by the first unbind, so it also records whether the
     * bindings are still live.
     */
    private CourseCommentFragment target;

    public CourseCommentFragment_ViewBinding(CourseCommentFragment target,View source){
        this.target = target;

        target.mProgressFrame = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mProgressFrame'",ProgressWebView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefresh'",SwipeRefreshLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'",NestedScrollView.class);
    }

    @Override
    public void unbind(){
        CourseCommentFragment target = this.target;
        // A second unbind throws, because the first call has already set target to null.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, fragment code that touches these fields sees null, which is why chromeClient
        // null-checks mSwipeRefresh.
        target.mProgressFrame = null;
        target.mSwipeRefresh = null;
        target.mScrollView = null;
    }
}
