/*
 * Binds CommentActivity's view fields on top of the base web view bindings, and routes clicks on
 * the comment_say view to onSaySomething through a debouncing listener. unbind reverses this: it
 * clears the fields and the listener, then calls the base unbind. A second unbind throws
 * IllegalStateException.
 */
package cn.zenrerix.lixin.subscription.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.home.activity.WebViewActivity_ViewBinding;
import cn.zenrerix.lixin.ui.view.ProgressWebView;

public class CommentActivity_ViewBinding extends WebViewActivity_ViewBinding {
    private CommentActivity target;

    /**
     * The view is kept so that unbind can remove the click listener from the same view.
     */
    private View sayView;

    public CommentActivity_ViewBinding(CommentActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Required lookups throw if the layout lacks the view or it has another type; the quoted
        // text names the field in that error.
        target.mProgressWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mProgressWebView'", ProgressWebView.class);
        view = Utils.findRequiredView(source, R.id.comment_say, "field 'mFLSaySomething' and method 'onSaySomething'");
        target.mFLSaySomething = Utils.castView(view, R.id.comment_say, "field 'mFLSaySomething'", FrameLayout.class); sayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaySomething(p0);
            }
        });
        target.mFLInputBar = Utils.findRequiredViewAsType(source, R.id.comment_bar, "field 'mFLInputBar'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        CommentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeated unbind fails the check above.
        this.target = null;

        target.mProgressWebView = null;
        target.mFLSaySomething = null;
        target.mFLInputBar = null;

        sayView.setOnClickListener(null);
        sayView = null;

        super.unbind();
    }
}
