/*
 * Defers a fragment's first data load until its view exists and its user-visible hint is true.
 * onViewCreated runs initView and initData, marks the view ready and dispatches the current hint.
 * dispatchVisibility calls lazyLoad once per view lifetime and then onVisible, or onInVisible when
 * the hint is false. onDestroyView resets both flags, so a recreated view loads again.
 */
package cn.zenrerix.lixin.common.base;

import android.os.Bundle;
import android.view.View;

import cn.zenrerix.lixin.util.LogUtil;

/**
 * Description: 懒加载的Fragment
 */
public abstract class LazyFragment extends BaseFragment2 {
    /**
     * setUserVisibleHint may arrive before the view exists; this gate drops such calls, and
     * onViewCreated replays the hint afterwards.
     */
    private boolean isViewCreated;
    protected boolean isLoaded;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        initData(savedInstanceState);
        isViewCreated = true;
        // Dispatched only after the flag is set, so a fragment that is already visible loads right
        // away.
        dispatchVisibility();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisibility();
    }

    private void dispatchVisibility() {
        if (!isViewCreated) return;
        if (getUserVisibleHint()) {
            if (!isLoaded) {
                lazyLoad();
                // Set after lazyLoad returns, which limits the load to one per view lifetime.
                isLoaded = true;
            }
            onVisible();
        } else {
            // Called on each false hint once the view exists, even if nothing has loaded yet.
            onInVisible();
        }
    }


    protected void lazyLoad() {
        //数据加载，仅在第一次可视化被调用
        LogUtil.info(logTag, "lazyLoad");
    }

    protected void onVisible() {
        //可视回调
        LogUtil.info(logTag, "onVisible");
    }

    protected void onInVisible() {
        // 不可见回调
        LogUtil.info(logTag, "onInVisible");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags makes the next view run lazyLoad again when it becomes visible.
        isViewCreated = false;
        isLoaded = false;
    }
}
