/*
 * Main subscription screen with two tabs, a recommended list and an already-subscribed list, shown
 * in a view pager. On lazy load it sets up the pager, records a page-view statistic and sends an
 * analytics report. It sends another report on each page change. It also turns on the host
 * activity's quick controls when that host is a BaseActivity3.
 */
package cn.zenrerix.lixin.subscription.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import cn.zenrerix.lixin.common.base.BaseActivity3;
import cn.zenrerix.lixin.common.base.BaseFragmentPagerAdapter;
import cn.zenrerix.lixin.common.base.BaseTabFragment;
import cn.zenrerix.lixin.event.common.AnalyticsHelper;
import cn.zenrerix.lixin.util.StatisticsUtil;

/**
 * 订阅主界面
 */

public class SubscribeFragment extends BaseTabFragment {


  @Override
  public void initData(Bundle savedInstanceState) {

  }

  @Override
  protected BaseFragmentPagerAdapter dispatchVisibility() {
    // A new adapter is created on every call and stored in pageAdapter before it is returned.
    pageAdapter = new SubscriptionPagerAdapter(getChildFragmentManager());
    return pageAdapter;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FragmentActivity activity = getActivity();
    if (activity instanceof BaseActivity3) {
      ((BaseActivity3) activity).setQuickControlsEnabled(true);
    }
  }

  @Override
  protected void lazyLoad() {
    super.lazyLoad();
    // The pager is set up only on lazy load, so the tabs are not built until then.
    setupViewPager();
    StatisticsUtil.trackPage("进入专栏");
    AnalyticsHelper.report();
  }

  @Override
  public void onPageSelected(int position) {
    super.onPageSelected(position);
    AnalyticsHelper.report();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  private class SubscriptionPagerAdapter extends BaseFragmentPagerAdapter {
    /**
     * The array length sets the page count to 2, so getItem is only asked for positions 0 and 1.
     */
    String[] titles = {"推荐", "已订"};

    private SubscriptionPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      Fragment fragment = null;
      switch (position) {
        case 0:
          fragment = new SubscriptionBaseFragment();
          // Each tab fragment gets an empty arguments Bundle.
          fragment.setArguments(new Bundle());
          break;
        case 1:
          fragment = new SubscribedFragment();
          fragment.setArguments(new Bundle());
          break;
        // Any position other than 0 or 1 returns null; getCount keeps the pager within those two.
        default:
          break;
      }
      return fragment;
    }

    @Override
    public int getCount() {
      return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles[position];
    }
  }
}
