/*
 * Shows four download tabs in a ViewPager under a PagerSlidingTabStrip and keeps a field for each
 * tab's fragment, filled by DownloadPagerAdapter when the pager creates or restores it. The delete
 * menu item toggles delete mode on the visible tab's fragment only, while any page scroll resets
 * delete mode on every fragment created so far. The activity is registered on the EventBus from
 * initViews until onDestroy. A ShareMessageEvent of type Video or Template fetches the matching
 * detail over Retrofit and hands its share title, summary, image and link to shareMessage.
 */
package cn.zenrerix.lixin.download.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.download.fragment.CourseDownloadFragment;
import cn.zenrerix.lixin.download.fragment.SubscriptionDownloadFragment;
import cn.zenrerix.lixin.download.fragment.TemplateDownloadFragment;
import cn.zenrerix.lixin.download.fragment.VideoDownloadFragment;
import cn.zenrerix.lixin.event.share.ShareMessageEvent;
import cn.zenrerix.lixin.model.ArticleDetailBean;
import cn.zenrerix.lixin.model.LiveEntity;
import cn.zenrerix.lixin.ui.view.PagerSlidingTabStrip;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:下载中心
 */

public class MyDownloadActivity extends BaseActivity4 {
    @BindView(R.id.tabStripView)
    public PagerSlidingTabStrip tabStripView;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    /**
     * Held so the menu and scroll handlers can reach the pages. Each stays null until
     * DownloadPagerAdapter first instantiates it.
     */
    VideoDownloadFragment videoFragment;
    TemplateDownloadFragment templateFragment;
    SubscriptionDownloadFragment subscriptionFragment;
    CourseDownloadFragment courseFragment;
    boolean scrolling = false;

    /**
     * Opens the download center on tab page, passed as the PAGE extra. Positions 0 to 3 are the
     * video, template, subscription and course fragments, in the order DownloadPagerAdapter builds
     * them.
     */
    public static void start(Context context, int page) {
        Intent intent = new Intent(context, MyDownloadActivity.class);
        intent.putExtra("PAGE", page);
        context.startActivity(intent);
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle("我的下载");
        // Registered here and unregistered in onDestroy, so toShareMessageEvent receives events
        // only while the activity exists.
        EventBus.getDefault().register(this);
        viewPager.setAdapter(new DownloadPagerAdapter(getSupportFragmentManager()));
        tabStripView.setViewPager(viewPager);
        // With four pages, a limit of 3 keeps every page within range of any other, so no created
        // fragment is detached and the four fields keep pointing at live pages.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called continually while a page moves, so starting a swipe drops every tab out
                // of delete mode; the other two callbacks do nothing.
                refreshFragments();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
        // A missing extra means tab 0. The check against getCount (4) ignores values out of range:
        // PAGE 3 opens the course tab, while PAGE 7 leaves tab 0 showing.
        int page = getIntent().getIntExtra("PAGE", 0);
        if (page < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(page);
        }
    }

    /**
     * The null checks skip tabs the adapter has not instantiated yet.
     */
    private void refreshFragments() {
        scrolling = false;
        if (videoFragment != null)
            videoFragment.resetDeleteMode();
        if (templateFragment != null)
            templateFragment.resetDeleteMode();
        if (subscriptionFragment != null)
            subscriptionFragment.resetDeleteMode();
        if (courseFragment != null)
            courseFragment.resetDeleteMode();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_download;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pager positions 0 to 3 map to the same fragments as DownloadPagerAdapter.getItem; if
        // that fragment has not been created yet, the tap has no effect.
        if (item.getItemId() == R.id.action_delete) {
            if (viewPager.getCurrentItem() == 0 && videoFragment != null)
                videoFragment.toggleDeleteMode();
            if (viewPager.getCurrentItem() == 1 && templateFragment != null)
                templateFragment.toggleDeleteMode();
            if (viewPager.getCurrentItem() == 2 && subscriptionFragment != null)
                subscriptionFragment.toggleDeleteMode();
            if (viewPager.getCurrentItem() == 3 && courseFragment != null)
                courseFragment.toggleDeleteMode();
        }
        // Every item, the delete item included, also goes to the base class handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toShareMessageEvent(ShareMessageEvent event) {
        // Only the Video and Template types are handled and any other type string is ignored; both
        // branches pass the event id to a network lookup.
        switch (event.getType()) {
            case "Video":
                shareLive(event.getId());
                break;
            case "Template":
                shareArticle(event.getId());
                break;
        }
    }

    /**
     * Composed with bindLifecycle over mLifecycleProvider; when the response arrives, the live
     * detail's share fields are passed to doShare.
     */
    private void shareLive(int id) {
        // getVodDetail takes the id as a String, while getArticleDetail below takes an int.
        RetrofitFactory.defaultService().getVodDetail(String.valueOf(id))
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onShareData((ObjBean<LiveEntity>) o);
                    }

                    public void onShareData(ObjBean<LiveEntity> data) {
                        LiveEntity entity = data.getData();
                        doShare(entity.getShare_title(), entity.getShare_summary(), entity.getImage_url(), entity.getShare_url());
                    }
                });
    }

    /**
     * Follows the same path as shareLive, but against the article detail endpoint, and reads
     * ArticleDetailBean's share fields.
     */
    private void shareArticle(int articleId) {
        RetrofitFactory.defaultService().getArticleDetail(articleId)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onShareData((ObjBean<ArticleDetailBean>) o);
                    }

                    public void onShareData(ObjBean<ArticleDetailBean> data) {
                        ArticleDetailBean entity = data.getData();
                        doShare(entity.getShare_title(), entity.getShare_summary(), entity.getImage_url(), entity.getShare_url());
                    }
                });
    }

    /**
     * Both share paths end here, and the fifth shareMessage argument, inherited from
     * BaseActivity4, is null in each case.
     */
    private void doShare(String title, String subTitle, String imageUrl, String url) {
        shareMessage(title, subTitle, imageUrl, url, null);
    }


    /**
     * Builds the four pages. getItem creates each fragment once and caches it in the activity's
     * field, and instantiateItem records whichever instance the FragmentManager actually uses.
     */
    class DownloadPagerAdapter extends FragmentPagerAdapter {
        /**
         * The array order fixes the page positions used across the activity, and its length of 4
         * is getCount.
         */
        String[] titles = {"直播回看", "我的模板", "专栏订阅", "示例学院"};

        private DownloadPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (videoFragment == null)
                        videoFragment = new VideoDownloadFragment();
                    return videoFragment;
                case 1:
                    if (templateFragment == null)
                        templateFragment = new TemplateDownloadFragment();
                    return templateFragment;
                case 2:
                    if (subscriptionFragment == null)
                        subscriptionFragment = new SubscriptionDownloadFragment();
                    return subscriptionFragment;
                case 3:
                    if (courseFragment == null)
                        courseFragment = new CourseDownloadFragment();
                    return courseFragment;
            }
            // Positions past 3 are never requested because getCount returns 4.
            return null;
        }

        /**
         * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for
         * the position. After the activity is recreated it reuses the restored fragment instead,
         * so recording the returned item here keeps the fields on the fragments actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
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
            return titles[position];
        }
    }

}
