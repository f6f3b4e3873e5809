/*
 * Hosts three child pages in a tab pager and keeps a shared edit button in step with them. The
 * pager adapter creates the pages and caches them in fields. The click handler, the page-change
 * callback and the EventBus subscriber use those fields to toggle edit modes or refresh data, and
 * each use checks for null because a page may not exist yet. The pager is built from lazyLoad
 * rather than at creation.
 */
package cn.zenrerix.lixin.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseFragmentPagerAdapter;
import cn.zenrerix.lixin.common.base.BaseTabFragment;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.event.common.AnalyticsHelper;
import cn.zenrerix.lixin.event.login.LoginStateEvent;
import cn.zenrerix.lixin.event.collect.CollectEvent;
import cn.zenrerix.lixin.event.study.StudyChangedEvent;
import cn.zenrerix.lixin.study.fragment.MineCollectFragment;
import cn.zenrerix.lixin.study.fragment.MineDownloadFragment;
import cn.zenrerix.lixin.study.fragment.StudyCentreFragment;
import cn.zenrerix.lixin.util.EventBusUtils;
import cn.zenrerix.lixin.util.NetworkUtils;
import cn.zenrerix.lixin.util.StatisticsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeStudyFragment extends BaseTabFragment {

    private StudyCentreFragment centreFragment;
    private MineCollectFragment collectFragment;
    private MineDownloadFragment downloadFragment;
    /**
     * Shared edit/done label for the collect and download pages; it is hidden on the first page.
     */
    @BindView(R.id.tv_delete)
    TextView tv_delete;

    @Override
    protected BaseFragmentPagerAdapter dispatchVisibility() {
        return pageAdapter = new StudyPagerAdapter(getChildFragmentManager());
    }

    /**
     * On page 1 this toggles the collect list's expanded state, and on page 2 the download list's
     * edit mode. The label then shows 完成 while that mode is on, or when the page is missing, and
     * 编辑 otherwise. For example, on page 2 with edit mode off, the toggle turns it on and the
     * label becomes 完成. On page 0 the label stays 编辑.
     */
    @OnClick
    public void onDeleteClick() {
        String str = "编辑";
        if (mViewPager.getCurrentItem() == 1) {
            if (collectFragment != null) {
                collectFragment.toggleExpand();
            }
            // 根据editMode决定文本显示
            str = collectFragment == null || collectFragment.isExpanded() ? "完成" : "编辑";
        } else if (mViewPager.getCurrentItem() == 2) {
            if (downloadFragment != null) {
                downloadFragment.toggleEditMode();
            }
            str = downloadFragment == null || downloadFragment.isEditMode() ? "完成" : "编辑";
        }

        tv_delete.setText(str);
    }

    @Override
    protected void setupViewPager() {
        // Registers this fragment for the CollectEvent and LoginStateEvent handlers below.
        EventBusUtils.register(this);
        super.setupViewPager();
        if (mViewPager != null && mViewPager.getCurrentItem() == 0)
            tv_delete.setVisibility(View.GONE);
        // With three pages, keeping two offscreen on each side keeps every page alive, so the
        // cached page references stay attached while the user switches tabs.
        if (mViewPager != null)
            mViewPager.setOffscreenPageLimit(2);
        // 无网络时切换到下载页
        if (!NetworkUtils.isNetworkAvailable(activity) && mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 2)
            mViewPager.setCurrentItem(2);

    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every page change resets the label to 编辑 and takes both lists out of edit mode, so a mode
     * turned on in one page is never left on after leaving it. The button is hidden on page 0,
     * which has no edit mode. Each position is then reported under its own tracking name.
     */
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        tv_delete.setText("编辑");
        tv_delete.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        if (collectFragment != null)
            collectFragment.setExpanded(false);
        if (downloadFragment != null)
            downloadFragment.setExpanded(false);
        AnalyticsHelper.trackPage();
        switch (position) {
            case 0:
                StatisticsUtil.track("学习-学习");
                break;
            case 1:
                StatisticsUtil.track("学习-收藏");
                break;
            case 2:
                StatisticsUtil.track("学习-下载");
                break;
        }
    }

    /**
     * The pager is set up here on the lazy load rather than in initData, which is empty.
     */
    protected void lazyLoad() {
        super.lazyLoad();
        setupViewPager();
        AnalyticsHelper.trackPage();
    }

    /**
     * Type 1 refreshes all three pages, 2 to 4 refresh one page each, and 5 ends editing. Types 21
     * and 22 refresh parts of the study page, 31 to 34 reload single sections of the collect page,
     * and 103 jumps to the download page. Any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostStudyEvent(CollectEvent collectEvent) {
        // 按事件类型刷新对应页面
        switch (collectEvent.getType()) {
            case 1:
                if (centreFragment != null)
                    centreFragment.dispatchVisibility();
                if (collectFragment != null)
                    collectFragment.refreshData();
                if (downloadFragment != null)
                    downloadFragment.refreshData();
                break;
            case 2:
                if (centreFragment != null)
                    centreFragment.dispatchVisibility();
                break;
            case 3:
                if (collectFragment != null)
                    collectFragment.refreshData();
                break;
            case 4:
                if (downloadFragment != null)
                    downloadFragment.refreshData();
                break;
            case 5:
                //收到编辑完成
                tv_delete.setText("编辑");
                if (collectFragment != null)
                    collectFragment.setExpanded(false);
                if (downloadFragment != null)
                    downloadFragment.exitEditMode();
                break;
            case 21:
                if (centreFragment != null)
                    centreFragment.refreshSubscriptions();
                break;
            case 22:
                if (centreFragment != null)
                    centreFragment.refreshCourses();
                break;
            case 31:
                if (collectFragment != null)
                    collectFragment.reloadSection(2);
                break;
            case 32:
                if (collectFragment != null)
                    collectFragment.reloadSection(4);
                break;
            case 33:
                if (collectFragment != null)
                    collectFragment.reloadSection(6);
                break;
            case 34:
                if (collectFragment != null)
                    collectFragment.reloadSection(1);
                break;
            case 103:
                if (mViewPager != null)
                    mViewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * 登录事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginStateEvent loginStateEvent) {
        // Only a logged-out state is acted on, by posting a StudyChangedEvent with false; logging
        // in triggers nothing here.
        if (!LoginManager.isLoggedIn())
            EventBus.getDefault().post(new StudyChangedEvent(false));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_study;
    }

    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Each getItem call creates its page and stores it in the matching field so the outer fragment
     * can reach it.
     */
    class StudyPagerAdapter extends BaseFragmentPagerAdapter {
        String[] titles = new String[]{"学习", "收藏", "下载"};

        StudyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    centreFragment = new StudyCentreFragment();
                    Bundle studyBundle = new Bundle();
                    centreFragment.setArguments(studyBundle);
                    return centreFragment;
                case 1:
                    collectFragment = new MineCollectFragment();
                    Bundle collectBundle = new Bundle();
                    collectFragment.setArguments(collectBundle);
                    return collectFragment;
                case 2:
                    downloadFragment = new MineDownloadFragment();
                    Bundle downloadBundle = new Bundle();
                    downloadFragment.setArguments(downloadBundle);
                    return downloadFragment;
            }
            // Not reached for the three positions that getCount allows.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // If super.instantiateItem hands back an existing fragment without calling getItem,
            // the fields are re-pointed at that fragment, so they match what is actually attached.
            Object item = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    centreFragment = (StudyCentreFragment) item;
                    break;
                case 1:
                    collectFragment = (MineCollectFragment) item;
                    break;
                case 2:
                    downloadFragment = (MineDownloadFragment) item;
                    break;
            }
            return item;
        }

        public int getCount() {
            return titles.length;
        }

        /**
         * A position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
         */
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
