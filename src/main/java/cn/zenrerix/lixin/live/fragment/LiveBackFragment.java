/*
 * Shows the replay section as tabs. On lazy load it fetches the category list, builds one title
 * per category and sets up a pager whose pages are LiveBackListFragment instances cached by tab
 * title. A sort icon in the options menu opens a popup with four choices. A choice stores sortType
 * and pushes it to every cached page, and each page reloads. Selecting a page also applies the
 * current sortType to it and records statistics events.
 */
package cn.zenrerix.lixin.live.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseFragmentPagerAdapter;
import cn.zenrerix.lixin.common.base.BaseTabFragment;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.event.common.AnalyticsHelper;
import cn.zenrerix.lixin.live.model.LiveBackBean;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.WindowUtils;

import java.util.HashMap;

/**
 * 直播回看页面
 */

public class LiveBackFragment extends BaseTabFragment {
    /**
     * Tab titles in server order; null until the categories response arrives, which refreshPages
     * and getCurrentSortType check for.
     */
    String[] titles;
    /**
     * The categories response; getItem reads each position's category id from it.
     */
    LiveBackBean backData;
    /**
     * Icon inside the sort action view; tapping it opens the sort popup.
     */
    ImageView sortIcon;
    /**
     * Sort chosen in the popup, 0 to 3 in row order; starts at 0.
     */
    private int sortType;

    /**
     * Pages keyed by tab title. If two categories share a title they share one entry, and the
     * later page replaces the earlier.
     */
    HashMap<String, LiveBackListFragment> fragmentCache = new HashMap<>();
    private int currentIndex = 0;

    @Override
    protected BaseFragmentPagerAdapter dispatchVisibility() {
        // Stores the adapter in pageAdapter, which handleResult later queries for the first page.
        pageAdapter = new LiveBackPagerAdapter(getChildFragmentManager());
        return pageAdapter;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // the pager is set up in handleResult, once the tabs are loaded
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_back;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Categories are requested only when the tab is lazily loaded, not in initData.
        loadTabs();
    }


    @Override
    protected void setupViewPager() {
        // Needs titles to be set. With 4 titles the limit is 3, so every page stays attached while
        // switching tabs.
        mViewPager.setOffscreenPageLimit(titles.length - 1);
        super.setupViewPager();
    }

    @Override
    public void onPageSelected(int position) {
        // Applying the current sortType reloads the selected page with it; pages not yet created
        // are skipped.
        if (fragmentCache.get(titles[position]) != null) {
            fragmentCache.get(titles[position]).setSortType(sortType);
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("标签名称", titles[position]);
        // Records the name of the selected tab.
        StatisticsUtil.trackEvent("回看-标签" , args);
        super.onPageSelected(position);
        AnalyticsHelper.report();
    }

    private class LiveBackPagerAdapter extends BaseFragmentPagerAdapter {
        private LiveBackPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new page, passes the category id under MARK and replaces the
            // cached entry for that title.
            LiveBackListFragment liveBackListFragment= new LiveBackListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("MARK", backData.getData().get(position).getId());
            liveBackListFragment.setArguments(bundle);
            fragmentCache.put(titles[position], liveBackListFragment);
            return fragmentCache.get(titles[position]);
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

    public void loadTabs() {
        RetrofitFactory.defaultService().getVodCategories()
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber<LiveBackBean>() {
                    @Override
                    public void onNext(LiveBackBean data) {
                        handleResult(data);
                    }

                    public void handleResult(LiveBackBean data) {
                        // When the response has no data list, titles and backData keep their
                        // previous values before setupViewPager runs.
                        if (data.getData() != null) {
                            titles = new String[data.getData().size()];
                            backData = data;
                            for (int i = 0; i < data.getData().size(); i++) {
                                titles[i] = data.getData().get(i).getTitle();
                            }
                        }
                        setupViewPager();

                        AnalyticsHelper.report();
                        // If the adapter already holds a first page, the current sort is pushed to
                        // all cached pages, which reloads them.
                        if (pageAdapter.getFragment(0) != null) {
                            refreshPages();
                        }
                    }

                });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_live_back, menu);
        MenuItem item = menu.findItem(R.id.action_sort);
        // The sort item uses a custom action view, so taps reach the icon listener below rather
        // than onOptionsItemSelected.
        MenuItemCompat.setActionView(item, R.layout.layout_action_view);
        View actionView = MenuItemCompat.getActionView(item);
        sortIcon = (ImageView) actionView.findViewById(R.id.iv_action);
        sortIcon.setImageResource(R.drawable.ic_nav_review_sort);
        sortIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortPopup(v);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void showSortPopup(View anchor){
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_live_sort, null);

        // Focusable popup sized to its content. The window behind is dimmed to 0.7 alpha while it
        // is open and restored to 1 on dismiss.
        final PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tvDefault = (TextView) contentView.findViewById(R.id.tv_default);
        TextView tvClick = (TextView) contentView.findViewById(R.id.tv_click);
        TextView tvPrice = (TextView) contentView.findViewById(R.id.tv_latest);
        TextView tvComment = (TextView) contentView.findViewById(R.id.tv_faraway);

        int colorAccent = ContextCompat.getColor(activity, R.color.colorAccent);
        WindowUtils.setBackgroundAlpha(getActivity(), 0.7f);

        // Highlights the row for the current sort in the accent colour; a value outside 0 to 3
        // highlights nothing.
        switch (getCurrentSortType()){
            case 0:
                tvDefault.setTextColor(colorAccent);
                break;
            case 1:
                tvClick.setTextColor(colorAccent);
                break;
            case 2:
                tvPrice.setTextColor(colorAccent);
                break;
            case 3:
                tvComment.setTextColor(colorAccent);
                break;
        }

        tvDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row dismisses the popup, stores its sort value, reloads all cached pages
                // and logs its choice.
                popup.dismiss();
                sortType = 0;
                refreshPages();
                StatisticsUtil.trackEvent(new String[]{"回看-排序", "排序类型", "默认"});
            }
        });

        tvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                sortType = 1;
                refreshPages();
                StatisticsUtil.trackEvent(new String[]{"回看-排序", "排序类型", "阅读量"});
            }
        });

        tvPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                sortType = 2;
                refreshPages();
                StatisticsUtil.trackEvent(new String[]{"回看-排序", "排序类型", "近到远"});
            }
        });

        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                sortType = 3;
                refreshPages();
                StatisticsUtil.trackEvent(new String[]{"回看-排序", "排序类型", "远到近"});
            }
        });

        popup.setTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Places the popup 90 px left and 10 px below the anchor's bottom-left corner.
        popup.showAsDropDown(anchor, -90, 10);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(getActivity(), 1f);
            }
        });


    }

    private void refreshPages() {
        // Nothing is cached before the categories load.
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.length; i++) {
            if (fragmentCache.get(titles[i]) != null) {
                fragmentCache.get(titles[i]).setSortType(sortType);
            }
        }
    }

    private int getCurrentSortType() {
        // Reads the sort of the page at currentIndex, falling back to 0 before titles load or
        // before that page is created.
        return titles != null && fragmentCache.get(titles[currentIndex]) != null ? fragmentCache.get(titles[currentIndex]).getSortType() : 0;
    }

}
