package cn.zenrerix.lixin.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.zenrerix.lixin.util.LogUtil;

/**
 * Base fragment that inflates getLayoutId() and binds ButterKnife to the root view. It is also its
 * own lifecycle provider.
 */
public abstract class BaseFragment2 extends com.trello.rxlifecycle.components.a.c implements View.OnClickListener, ViewProvider {

    protected final String logTag = getClass().getName();
    protected com.trello.rxlifecycle.b lifecycleProvider;
    protected Context activity;
    protected Unbinder unbinder;
    protected View rootView;
    protected View contentView;
    protected int catalog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleProvider = this;
        // Every subclass takes part in the options menu.
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null) {
            // If the key is absent, catalog stays 0.
            this.catalog = getArguments().getInt("BUNDLE_KEY_CATALOG");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.info(logTag, "onCreateView");
        this.activity = this.getActivity();
        // Inflating with a null parent drops the layout's root LayoutParams.
        rootView = inflater.inflate(getLayoutId(), null);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.info(logTag, "onDestroyView");
        // activity is only set between onCreateView and onDestroyView.
        activity = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.info(logTag, "onDestroy");
    }

    /**
     * 释放资源，供子类重写
     */
    protected void releaseResources() {
    }

    protected abstract int getLayoutId();

    public void initData(Bundle savedInstanceState) {

    }

    /**
     * fragment是否采取懒加载模式
     */
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public View getEmptyView() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }
}
