/*
 * Hosts four download-list child fragments in a view pager whose adapter comes from
 * dispatchVisibility, opens on the tab named by the "PAGE" argument, and asks every child created
 * so far to refresh while the pager scrolls. The adapter stores each child in a field of the outer
 * fragment. It does this both when getItem builds one and when instantiateItem gets one back from
 * the fragment manager, so refreshFragments reaches the instances actually attached. Share
 * requests arrive as DownloadEvent2 events on the main thread. The event type picks a detail
 * request, and the share fields of the response are handed to the hosting BaseActivity4.
 */
package cn.zenrerix.lixin.download.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.ViewGroup;

import cn.zenrerix.lixin.app.event.DownloadEvent2;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.base.BaseFragmentPagerAdapter;
import cn.zenrerix.lixin.common.base.BaseTabFragment;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.model.ArticleDetailBean;
import cn.zenrerix.lixin.model.LiveEntity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadTabsFragment extends BaseTabFragment {
    /**
     * All four child fields start null, and refreshFragments skips any that are still null.
     */
    private VideoDownloadFragment videoFragment;
    private TemplateDownloadFragment templateFragment;
    private SubscriptionDownloadFragment subscriptionFragment;
    private CourseDownloadFragment courseFragment;

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Pager setup runs from lazyLoad, after the base class has done its own lazy-load work.
        setupViewPager();
    }

    @Override
    protected void setupViewPager() {
        super.setupViewPager();
        // ViewPager keeps this many pages alive on each side of the current one. With four tabs, a
        // limit of 3 keeps every created child attached whichever tab is showing.
        mViewPager.setOffscreenPageLimit(3);
        //默认显示视频
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing PAGE key yields 0, the first tab.
            int page = arguments.getInt("PAGE", 0);
            // PAGE is applied only when it is below the adapter's page count.
            // Otherwise the pager stays on the first tab.
            if (page < mViewPager.getAdapter().getCount()) {
                mViewPager.setCurrentItem(page);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter for the four fixed tabs. getCount is the length of titles, so titles and the switch
     * in getItem must be kept the same length and order.
     */
    class TabPagerAdapter extends BaseFragmentPagerAdapter{
        String[] titles = new String[]{"直播回看", "我的模板", "专栏订阅", "星光课堂"};

        private TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 map to video, template, subscription and course. Each child is
            // built only while its field is null, and any other position returns null.
            switch (position) {
                case 0:
                    if (videoFragment == null) {
                        videoFragment = new VideoDownloadFragment();
                    }
                    return videoFragment;
                case 1:
                    if (templateFragment == null) {
                        templateFragment = new TemplateDownloadFragment();
                    }
                    return templateFragment;
                case 2:
                    if (subscriptionFragment == null) {
                        subscriptionFragment = new SubscriptionDownloadFragment();
                    }
                    return subscriptionFragment;
                case 3:
                    if (courseFragment == null) {
                        courseFragment = new CourseDownloadFragment();
                    }
                    return courseFragment;
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When state has been restored, the fragment manager can return a previously saved
            // fragment without calling getItem. Overwriting the field here keeps it pointing at
            // the instance that is really attached rather than a detached one.
            Object item = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    videoFragment = (VideoDownloadFragment) item;
                    break;
                case 1:
                    templateFragment = (TemplateDownloadFragment) item;
                    break;
                case 2:
                    subscriptionFragment = (SubscriptionDownloadFragment) item;
                    break;
                case 3:
                    courseFragment = (CourseDownloadFragment) item;
                    break;
            }
            return item;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
            return titles[position];
        }

    }

    @Override
    protected BaseFragmentPagerAdapter dispatchVisibility() {
        // The child fragment manager makes the tab fragments children of this fragment rather than
        // of the activity.
        return new TabPagerAdapter(getChildFragmentManager());
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // ViewPager calls onPageScrolled many times during one swipe, so each created child's
        // refresh runs repeatedly per page change.
        refreshFragments();
    }

    private void refreshFragments() {
        if (videoFragment != null) {
            videoFragment.refresh();
        }
        if (templateFragment != null) {
            templateFragment.refresh();
        }
        if (subscriptionFragment != null) {
            subscriptionFragment.refresh();
        }
        if (courseFragment != null) {
            courseFragment.refresh();
        }
    }

    /**
     * Only the types "Video" and "Template" start a share, and any other type does nothing. A null
     * type throws, because a string switch calls hashCode on its value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toShareMessageEvent(DownloadEvent2 event) {
        event.getId();
        String type = event.getType();
        switch (type) {
            case "Video":
                shareLive(event.getId());
                break;
            case "Template":
                shareArticle(event.getId());
                break;
        }
    }
    private void shareLive(final int entity) {
        // Fetches the video detail using the id converted to a string, composed with
        // bindLifecycle(lifecycleProvider) before subscribing.
        RetrofitFactory.defaultService()
                .getVodDetail(String.valueOf(entity))
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean<LiveEntity>>() {
                    @Override
                    public void onNext(ObjBean<LiveEntity> objBean) {
                        handleLive(objBean);
                    }

                    private void handleLive(ObjBean<LiveEntity> objBean) {
                        // The response data is read without a null check. Its share title,
                        // summary, image and link then go to shareContent in that order.
                        LiveEntity liveEntity = objBean.getData();
                        shareContent(liveEntity.getShare_title(), liveEntity.getShare_summary(), liveEntity.getImage_url(), liveEntity.getShare_url());
                    }
                });
    }

    private void shareArticle(int entity) {
        // Same flow as shareLive, except the article detail call takes the int id directly.
        RetrofitFactory.defaultService()
                .getArticleDetail(entity)
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean<ArticleDetailBean>>() {
                    @Override
                    public void onNext(ObjBean<ArticleDetailBean> objBean) {
                        handleArticle(objBean);
                    }

                    private void handleArticle(ObjBean<ArticleDetailBean> objBean) {
                        ArticleDetailBean articleDetailBean = objBean.getData();
                        shareContent(articleDetailBean.getShare_title(), articleDetailBean.getShare_summary(), articleDetailBean.getImage_url(), articleDetailBean.getShare_url());
                    }
                });
    }

    /**
     * Casts the host to BaseActivity4, so a host of any other type throws ClassCastException. The
     * fifth argument is always null here.
     */
    private void shareContent(String title, String content, String thumbImage, String url) {
        ((BaseActivity4) activity).shareMessage(title, content, thumbImage, url, null);
    }
}
