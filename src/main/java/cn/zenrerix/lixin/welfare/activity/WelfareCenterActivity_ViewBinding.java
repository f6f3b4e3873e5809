/*
 * Connects the activity's annotated fields and click methods to views in a given root view. The
 * constructor looks up every required view, stores it in the activity field, and attaches
 * DebouncingOnClickListener wrappers that call onRefreshClick, onPushLayoutClick, refresh and
 * onClickSign. It keeps the clickable views so that unbind can remove the listeners and clear
 * every bound field.
 */
package cn.zenrerix.lixin.welfare.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.webview.APIWebView;

public class WelfareCenterActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null while bound; unbind uses its null state to reject a second call.
	 */
	private WelfareCenterActivity target;

	private View refreshClickView;
	private View pushLayoutView;
	private View tvRefreshView;
	private View signView;

	public WelfareCenterActivity_ViewBinding(WelfareCenterActivity target, View source) {
		this.target = target;

		target.rv_calendar = Utils.findRequiredViewAsType(source, R.id.rv_calendar, "field 'rv_calendar'", RecyclerView.class);
		target.tv_sign_days = Utils.findRequiredViewAsType(source, R.id.tv_sign_days, "field 'tv_sign_days'", TextView.class);
		target.tv_gift_left_days = Utils.findRequiredViewAsType(source, R.id.tv_gift_left_days, "field 'tv_gift_left_days'", TextView.class);
		target.cbSignPrompt = Utils.findRequiredViewAsType(source, R.id.cb_sign_prompt, "field 'cbSignPrompt'", CheckBox.class);
		target.btnSign = Utils.findRequiredViewAsType(source, R.id.btn_sign, "field 'btnSign'", TextView.class);
		target.iv_sign_done = Utils.findRequiredViewAsType(source, R.id.iv_sign_done, "field 'iv_sign_done'", ImageView.class);
		target.rv_welfare_gift = Utils.findRequiredViewAsType(source, R.id.rv_welfare_gift, "field 'rv_welfare_gift'", RecyclerView.class);
		target.loadingView = Utils.findRequiredView(source, R.id.loading, "field 'loadingView'");
		// The R.id.refresh view is both the refreshView field and the onRefreshClick target, so it
		// is kept in refreshClickView to detach its listener later.
		refreshClickView = Utils.findRequiredView(source, R.id.refresh, "field 'refreshView' and method 'onRefreshClick'");
		target.refreshView = refreshClickView;
		refreshClickView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onRefreshClick();
			}
		});;
		target.cl_content = Utils.findRequiredView(source, R.id.cl_content, "field 'cl_content'");
		target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", APIWebView.class);
		// The three click-only views are kept in fields only so that unbind can clear their
		// listeners.
		View view = Utils.findRequiredView(source, R.id.push_layout, "method 'onPushLayoutClick'");
		pushLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onPushLayoutClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'refresh'");
		tvRefreshView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.refresh();
			}
		});
		view = Utils.findRequiredView(source, R.id.fl_sign, "method 'onClickSign'");
		signView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickSign();
			}
		});
	}

	@Override
	public void unbind() {
		WelfareCenterActivity target = this.target;
		// A second unbind fails at once, because target was already set to null by the first one.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rv_calendar = null;
		target.tv_sign_days = null;
		target.tv_gift_left_days = null;
		target.cbSignPrompt = null;
		target.btnSign = null;
		target.iv_sign_done = null;
		target.rv_welfare_gift = null;
		target.loadingView = null;
		target.refreshView = null;
		target.cl_content = null;
		target.mWebView = null;

		// Listeners are removed so that the views no longer call into the activity after
		// unbinding.
		refreshClickView.setOnClickListener(null);
		refreshClickView = null;
		pushLayoutView.setOnClickListener(null);
		pushLayoutView = null;
		tvRefreshView.setOnClickListener(null);
		tvRefreshView = null;
		signView.setOnClickListener(null);
		signView = null;
	}
}
