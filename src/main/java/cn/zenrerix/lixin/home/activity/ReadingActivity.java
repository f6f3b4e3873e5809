/*
 * Shows a book's detail screen by fetching the book with the id from the intent. The result fills
 * the header, a three-tab pager for contents, introduction and comments, the app-bar scroll
 * handling and the share and favorite menu. Until the book arrives, the pager, the app-bar
 * listeners and the menu items are not set up, and a failed load closes the screen. App-bar
 * scrolling calls collapsePlayer and expandPlayer according to the scroll direction.
 */
package cn.zenrerix.lixin.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity3;
import cn.zenrerix.lixin.common.base.BaseFragmentPagerAdapter;
import cn.zenrerix.lixin.common.base.ViewProvider;
import cn.zenrerix.lixin.common.glide.ImageLoader;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.course.fragment.CourseCommentFragment;
import cn.zenrerix.lixin.course.view.AppBarStateChangeEvent;
import cn.zenrerix.lixin.event.common.AnalyticsHelper;
import cn.zenrerix.lixin.home.fragment.ReadingAudioFragment;
import cn.zenrerix.lixin.model.ReadingBean;
import cn.zenrerix.lixin.study.bean.FavoriteBean;
import cn.zenrerix.lixin.ui.view.PagerSlidingTabStrip;
import cn.zenrerix.lixin.util.IntentHelper;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.wxapi.WXHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.greenrobot.eventbus.EventBus;

public class ReadingActivity extends BaseActivity3 {

    @BindView(R.id.app_bar_layout)
    protected AppBarLayout mAppBarLayout;
    @BindView(R.id.viewPager)
    protected ViewPager mViewPager;
    @BindView(R.id.tabstrip)
    protected PagerSlidingTabStrip mTabStrip;
    @BindView(R.id.iv_cover)
    protected ImageView mCover;
    @BindView(R.id.tv_title)
    protected TextView mTitle;
    @BindView(R.id.tv_author)
    protected TextView mAuthor;
    @BindView(R.id.tv_numb)
    protected TextView mNumb;

    /**
     * The order must match the positions handled in ReadingPagerAdapter.getItem; the length also
     * sets the page count and the offscreen limit.
     */
    private String[] tabTitles = new String[]{"目录", "简介", "评论"};
    /**
     * Set by the AppBarStateChangeEvent listener; while it is true, offset changes no longer move
     * the player.
     */
    private boolean headerCollapsed;
    /**
     * Offset seen at the previous scroll step, used to tell the scroll direction.
     */
    private int lastOffset;

    /**
     * Book id from the intent, or 0 when the extra is missing.
     */
    private int lid;
    /**
     * Null until loadReading succeeds; the header, pager, page titles and menu all read it.
     */
    private ReadingBean reading;

    private ReadingPagerAdapter pagerAdapter;

    /**
     * The id travels as the ID int extra that onCreate reads.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, ReadingActivity.class);
        intent.putExtra("ID", id);
        IntentHelper.prepare(context, intent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lid = getIntent().getIntExtra("ID", 0);
        // The content view must be set before ButterKnife.bind and the findViewById calls, because
        // they search it.
        setContentView(R.layout.activity_reading);
        mBinder = ButterKnife.bind(this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mLoading = findViewById(R.id.loading);

        initCustomTitleBar();
        initToolBar();
        initViews(savedInstanceState);
        setTitle(R.string.reading);

        // Paired with unregisterEventBus in onDestroy.
        registerEventBus();

        loadReading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * Shows the loading view, then on success stores the book and builds the header, pager,
     * app-bar listeners and menu in that order; every success adds another pair of offset
     * listeners.
     */
    public void loadReading() {
        startLoading();
        RetrofitFactory.defaultService().getBookDetail(lid).compose(RetrofitFactory.bindLifecycle(mLifecycleProvider)).subscribe(new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                ObjBean<ReadingBean> bean =(ObjBean<ReadingBean>)o;
                reading = bean.getData();
                stopLoading();
                bindHeader();
                setupViewPager();
                setupAppBar();
                // Rebuilds the options menu so that onCreateOptionsMenu, which skips inflating
                // while reading is null, now adds the share and favorite items.
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onError() {
                // A failed fetch closes the screen rather than leaving the header empty.
                super.onError();
                finish();
            }
        });
    }

    private void bindHeader() {
        if (reading == null) return;
        // The cover is loaded rounded, with default_pic_1 as the placeholder.
        ImageLoader.loadRoundedImageSized(this, reading.getIcon(), 5, R.drawable.default_pic_1, mCover);
        mTitle.setText(reading.getTitle());
        mAuthor.setText(reading.getAuthor());
        mNumb.setText(reading.displayNumb());
    }

    private void setupViewPager() {
        if (reading == null) return;
        pagerAdapter = new ReadingPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // A limit of tabTitles.length - 1 = 2 keeps all three pages alive while any one of them is
        // shown.
        mViewPager.setOffscreenPageLimit(tabTitles.length - 1);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                AnalyticsHelper.onPageChanged();
            }
        });
        mTabStrip.setViewPager(mViewPager);
        // Reported once here for the first page, because onPageSelected does not fire for the
        // initial item.
        AnalyticsHelper.onPageChanged();
    }

    private void setupAppBar() {
        // AppBarLayout reports 0 when fully expanded and negative values as it collapses, so an
        // offset smaller than the last one means the header is moving up: from lastOffset 0, an
        // offset of -20 calls collapsePlayer, and a later move from -20 to -10 calls expandPlayer.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                LogUtil.debug("verticalOffset=" + verticalOffset);
                // Both guards return before lastOffset is updated, so it can lag behind the real
                // offset when the player logic becomes active again.
                if (headerCollapsed) return;
                if (!isPlayerExpanded()) return;
                if (verticalOffset < lastOffset) {
                    collapsePlayer();
                } else if (verticalOffset > lastOffset) {
                    expandPlayer();
                }

                lastOffset = verticalOffset;
            }
        });
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeEvent() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                headerCollapsed = state == State.COLLAPSED;
            }
        });
    }

    @Override
    public View getContentView() {
        // Returns null until the book has loaded and the pager exists.
        if (pagerAdapter == null || mViewPager == null) return null;
        Fragment f = pagerAdapter.getFragment(mViewPager.getCurrentItem());
        // When the current page implements ViewProvider, its empty view is returned; other pages
        // fall back to the base implementation.
        if (f != null && f instanceof ViewProvider) {
            return ((ViewProvider) f).getEmptyView();
        }
        return super.getContentView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items exist until the book has loaded; the favorite icon follows getFavorite,
        // where 0 means not favorited.
        if (reading != null) {
            getMenuInflater().inflate(R.menu.menu_reading, menu);
            menu.findItem(R.id.action_favorite).setIcon(reading.getFavorite() == 0 ? R.drawable.ic_action_light_favorite : R.drawable.ic_action_light_favorited);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            // The share icon is decoded to a bitmap first, and the send happens only once Glide
            // delivers it.
            Glide.with(this).load(reading.getShareIcon()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    WXHelper.sendMiniApp(mContext, reading.getShareUrl(), reading.getShareTitle(), reading.getShareContent(), resource);
                }
            });
        } else if (item.getItemId() == R.id.action_favorite) {
            if (LoginManager.checkLogin(this)) {
                // Requests the opposite of the current favorite state: 0 sends 1, and any other
                // value sends 0.
                final int favor = reading.getFavorite() == 0 ? 1 : 0;
                RetrofitFactory.defaultService().favoriteBook(lid, favor).compose(RetrofitFactory.bindLifecycle(mLifecycleProvider)).subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        ObjBean bean =(ObjBean)o;
                        // The local flag flips only after the server accepts the request, and then
                        // the menu is rebuilt so the icon changes.
                        reading.setFavorite(reading.getFavorite() == 0 ? 1 : 0);
                        supportInvalidateOptionsMenu();
                        EventBus.getDefault().post(new FavoriteBean(7));
                    }
                });
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Created only after reading is set, so getItem and getPageTitle can read the loaded book.
     */
    private class ReadingPagerAdapter extends BaseFragmentPagerAdapter {

        private ReadingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 follow tabTitles; every page gets the id and the whole book under
            // ID and OBJ, and the two CourseCommentFragment pages differ only in the URL they
            // receive.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new ReadingAudioFragment();
                    Bundle argument = new Bundle();
                    argument.putInt("ID", lid);
                    argument.putSerializable("OBJ", reading);
                    fragment.setArguments(argument);
                    break;
                case 1:
                    fragment = new CourseCommentFragment();
                    argument = new Bundle();
                    argument.putInt("ID", lid);
                    argument.putSerializable("OBJ", reading);
                    argument.putString("URL", reading.getDetailUrl());
                    fragment.setArguments(argument);
                    break;
                case 2:
                    fragment = new CourseCommentFragment();
                    argument = new Bundle();
                    argument.putInt("ID", lid);
                    argument.putSerializable("OBJ", reading);
                    argument.putString("URL", reading.getCommentUrl());
                    fragment.setArguments(argument);
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = tabTitles[position];
            // Only the comments tab gets reading.displayComment() appended, and only once the book
            // has loaded.
            return position == 2 && reading != null ? title + reading.displayComment() : title;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }
}
