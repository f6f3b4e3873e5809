/*
 * Hosts a ViewPager and a tab strip from a shared layout, filled with the adapter a subclass
 * returns. In initData, after the base setup, the fragment creates the adapter through
 * dispatchVisibility and attaches it to the pager. It then registers itself as page listener and
 * hands the pager to the tab strip, so the views must already be bound. getCurrentFragment and
 * getEmptyView delegate to the page currently shown.
 */
package cn.zenrerix.lixin.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.view.PagerSlidingTabStrip;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseTabFragment extends LazyFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.viewPager)
    protected ViewPager mViewPager;

    @BindView(R.id.tabStripView)
    protected PagerSlidingTabStrip mTabStrip;

    protected BaseFragmentPagerAdapter pageAdapter;// tabpage 的adapter

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setupViewPager();
    }

    /**
     * The isRegistered checks mean repeated register or unregister calls act only once.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化Viewpager
     */
    protected void setupViewPager() {
        pageAdapter = dispatchVisibility();
        mViewPager.setAdapter(pageAdapter);
        mViewPager.addOnPageChangeListener(this);
        mTabStrip.setViewPager(mViewPager);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Uses the current page's empty view when that page is a ViewProvider, otherwise the base
     * behaviour; returns null before setup.
     */
    @Override
    public View getEmptyView() {
        if (pageAdapter == null || mViewPager == null) {
            return null;
        }
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment instanceof ViewProvider) {
            return ((ViewProvider) currentFragment).getEmptyView();
        }
        return super.getEmptyView();
    }

    public Fragment getCurrentFragment() {
        if (pageAdapter == null || mViewPager == null) {
            return null;
        } else {
            return pageAdapter.getFragment(mViewPager.getCurrentItem());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_tabstrip_viewpager;
    }

    /**
     * Supplies the page adapter; setupViewPager calls it each time it runs.
     */
    protected abstract BaseFragmentPagerAdapter dispatchVisibility();
}
