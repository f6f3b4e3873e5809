/*
 * Base fragment that inflates getLayoutId into the container without attaching it, binds
 * ButterKnife views to that root and unbinds them in onDestroyView. onCreate records this fragment
 * as its lifecycle provider, enables options-menu callbacks and reads an int catalog argument.
 * Static helpers build fragments by reflection with arguments. The remaining hooks are empty
 * defaults for subclasses, and initView and initData are not called here.
 */
package cn.zenrerix.lixin.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.zenrerix.lixin.util.LogUtil;

public abstract class BaseFragment2 extends com.trello.rxlifecycle.components.support.RxFragment implements View.OnClickListener, ViewProvider {

    /**
     * The full class name, so each subclass logs under its own name.
     */
    protected final String logTag = getClass().getName();
    protected com.trello.rxlifecycle.LifecycleProvider lifecycleProvider;
    /**
     * In onCreateView this and context both receive the host activity, and only this field is
     * cleared in onDestroyView.
     */
    protected Context activity;
    protected Context context;
    protected Activity mActivity;
    protected Unbinder unbinder;
    protected View rootView;
    protected View contentView;
    /**
     * Stays 0 when there are no arguments or the key is missing, since Bundle.getInt defaults to
     * 0.
     */
    protected int catalog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleProvider = this;
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null) {
            this.catalog = getArguments().getInt("BUNDLE_KEY_CATALOG");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.info(logTag, "onCreateView");
        this.activity = this.getActivity();
        this.context = this.activity;
        // Inflating against the container keeps the layout's root LayoutParams.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Binds against rootView so that lookups search only the inflated fragment view.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Releasing the bindings here lets the view be recreated later and bound again.
        super.onDestroyView();
        LogUtil.info(logTag, "onDestroyView");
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

    /**
     * Subclasses that build their own view in onCreateView need not give a layout.
     */
    protected int getLayoutId() {
        return 0;
    }

    public void initData(Bundle savedInstanceState) {

    }

    public void initView(Bundle savedInstanceState) {

    }

    /**
     * Creates the fragment of the given class with args as its arguments.
     */
    public static Fragment newInstance(Class<? extends Fragment> clazz, Bundle args) {
        // Needs an accessible no-arg constructor; any reflective failure is rethrown as an
        // IllegalStateException.
        try {
            Fragment fragment = clazz.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Fragment instantiate(Class<? extends Fragment> clazz, Bundle args) {
        // Another name for newInstance, with the same behaviour.
        return newInstance(clazz, args);
    }

    /**
     * fragment是否采取懒加载模式
     */
    public boolean isLazyLoad() {
        return false;
    }

    /**
     * Returns true when the fragment used the back press itself.
     */
    public boolean handleBackPress() {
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
