/*
 * Shows a subscribed category: a header with cover, name and subscriber count, and a two-page
 * pager with picture/text content on page 0 and audio on page 1. The activity gets the category
 * either from the intent or, when only an id is given, by loading it from the network; only then
 * does it bind the header, build the pager and hook up the app bar, so every view step depends on
 * category being set. Swiping between pages is enabled only for categories with tab 1. The last
 * chosen page is remembered in preferences unless the screen was opened in audio-first mode.
 * Collapsing the app bar drives the embedded player's expand/collapse.
 */
package cn.zenrerix.lixin.subscription.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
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
import cn.zenrerix.lixin.event.common.AnalyticsHelper;
import cn.zenrerix.lixin.common.MyApplication;
import cn.zenrerix.lixin.common.base.BaseActivity3;
import cn.zenrerix.lixin.common.base.BaseFragmentPagerAdapter;
import cn.zenrerix.lixin.common.base.ViewProvider;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.course.view.AppBarStateChangeEvent;
import cn.zenrerix.lixin.model.CategoryEntity;
import cn.zenrerix.lixin.study.record.StudyRecorder;
import cn.zenrerix.lixin.subscription.fragment.AudiosFragment;
import cn.zenrerix.lixin.subscription.fragment.PictureTextFragment;
import cn.zenrerix.lixin.ui.view.LockedViewPager;
import cn.zenrerix.lixin.ui.view.PagerSlidingTabStrip;
import cn.zenrerix.lixin.util.ImageLoader;
import cn.zenrerix.lixin.util.IntentHelper;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.StatusBarUtils;

/**
 * 已订阅专栏
 */
public class SubscribedActivity extends BaseActivity3 {
    @BindView(R.id.iv_cover)
    protected ImageView mIVCover;
    @BindView(R.id.tv_name)
    protected TextView mTVName;
    @BindView(R.id.tv_num)
    protected TextView mTVNum;
    @BindView(R.id.tabstrip)
    protected PagerSlidingTabStrip mPagerSlidingTabStrip;
    @BindView(R.id.viewPager)
    protected LockedViewPager mViewPager;
    @BindView(R.id.app_bar_layout)
    protected AppBarLayout mAppBarLayout;
    @BindView(R.id.collapsing_toolbar)
    protected CollapsingToolbarLayout mCollapsingToolbarLayout;

    /**
     * Stays null until a category is available; getContentView checks it for that reason.
     */
    private SubscribedPagerAdapter pagerAdapter;
    private CategoryEntity category;

    /**
     * The app bar's last vertical offset; each new offset is compared with it to tell the scroll
     * direction.
     */
    private int scrollOffset;
    /**
     * Set when the screen was opened to show audio first; it hides the subscriber count and the
     * list menu item and stops the page choice from being saved.
     */
    private boolean audioDefault;
    /**
     * Kept up to date by the AppBarStateChangeEvent listener; while true, offset changes are
     * ignored.
     */
    private boolean collapsed;

    private int courseId;

    public static void start(Context context, int categoryId) {
        start(context, categoryId, false);
    }

    /**
     * Puts only the id and the audio flag in the intent, never "OBJ", so a launch through here
     * always loads the category from the network.
     */
    public static void start(Context context, int categoryId, boolean jumpToAudios) {
        Intent intent = new Intent(context, SubscribedActivity.class);
        intent.putExtra("ID", categoryId);
        intent.putExtra("AUDIO_DEFAULT", jumpToAudios);
        IntentHelper.prepare(context, intent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscribed);
        // Views are bound here by hand because getLayoutId returns 0 and the layout is set
        // directly in this method.
        mBinder = ButterKnife.bind(this);

        initCustomTitleBar();
        initToolBar();
        registerEventBus();

        audioDefault = getIntent().getBooleanExtra("AUDIO_DEFAULT", false);

        category = (CategoryEntity) getIntent().getSerializableExtra("OBJ");
        if (category == null) {
            // -1 marks a missing id; without an id or a category there is nothing to show, so the
            // activity closes.
            courseId = getIntent().getIntExtra("ID", -1);
            if (courseId == -1) {
                finish();
            } else {
                loadCategory();
            }
        } else {
            initViews(savedInstanceState);
        }
    }

    @Override
    public void initToolBar() {
        //使用自定义的mToolbar;
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // mToolbar must be assigned before the base setup runs so that this toolbar is the one set
        // up.
        super.initToolBar();

        if (mToolbar != null) {
            StatusBarUtils.makeTranslucent(this);
            StatusBarUtils.fitToolbar(this, mToolbar);

            // From API 23 on, the content is laid out under the status bar to match the
            // translucent status bar set above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Order matters only loosely: each step needs category, and the header and pager steps
        // return early without it.
        bindHeader();

        setupViewPager();

        setupAppBar();
    }

    private void setupAppBar() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                LogUtil.debug("verticalOffset=" + verticalOffset);

                if(collapsed) {
                    return;
                }

                if (!isPlayerExpanded()) {
                    return;
                }

                // Offsets are 0 when fully expanded and grow negative as the bar collapses. From a
                // stored 0, an offset of -30 counts as scrolling up and collapses the player; a
                // later -10 is above -30 and expands it.
                if (verticalOffset < scrollOffset) {

                    collapsePlayer();

                } else if (verticalOffset > scrollOffset) {

                    expandPlayer();
                }
                // Saved only when the checks above pass, so the comparison uses the last offset
                // seen while the player was expanded.
                scrollOffset = verticalOffset;
            }
        });

        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeEvent() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                collapsed = state == State.COLLAPSED;
            }
        });
    }

    private void bindHeader() {
        if (category == null) {
            return;
        }

        mTVName.setText(category.getName());
        mTVNum.setText(category.displaySubscribes());
        // The count is hidden for pay type 2 and in audio-first mode.
        mTVNum.setVisibility((category.getPay_type() == 2 || audioDefault) ? View.GONE : View.VISIBLE);

        ImageLoader.load(this, mIVCover, category.getCover_url(), ImageView.ScaleType.CENTER_CROP);
    }

    private void setupViewPager() {
        if (category == null) {
            return;
        }

        pagerAdapter = new SubscribedPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Only categories with tab 1 allow swiping to the second page.
        mViewPager.setCanScroll(category.getTab() == 1);

        //Tab切换
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                AnalyticsHelper.notifyScrollViewChanged();

                //非听音频模式才保存tab索引
                if (!audioDefault) {
                    // Audio-first launches always open page 1, so saving that page would override
                    // the user's own choice.
                    PrefsUtil.putInt(mContext, "SP_TAB_KEY", position);
                }
            }
        });

        mPagerSlidingTabStrip.setViewPager(mViewPager);
        //default invisible
        mPagerSlidingTabStrip.setVisibility(View.INVISIBLE);

        AnalyticsHelper.notifyScrollViewChanged();

        if (category.getTab() == 1) {
            if (audioDefault) {
                // Page 1 is the audio page, the second of the adapter's two pages.
                mViewPager.setCurrentItem(1);
            } else {
                // Restores the last saved page, defaulting to 0; without tab 1 the pager stays on
                // page 0.
                mViewPager.setCurrentItem(PrefsUtil.getInt(mContext, "SP_TAB_KEY", 0));
            }
        }
    }

    /**
     * With tab not 1 or catchState 0, the pager is forced back to page 0, locked and the tabs
     * removed; otherwise the tabs are shown. Expects category to be set.
     */
    public void updateTabStrip(int catchState) {
        if (category.getTab() != 1 || catchState == 0) {
            mViewPager.setCurrentItem(0);
            mViewPager.setCanScroll(false);
            mPagerSlidingTabStrip.setVisibility(View.GONE);
        } else {
            if (mPagerSlidingTabStrip.getVisibility() != View.VISIBLE) {
                mPagerSlidingTabStrip.setVisibility(View.VISIBLE);
            }
        }
    }

    private class SubscribedPagerAdapter extends BaseFragmentPagerAdapter {

        private SubscribedPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }


        /**
         * Page 0 creates a PictureTextFragment with TYPE 2 and every other position an
         * AudiosFragment with TYPE 1; both get the category id as a string and the category
         * itself.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            if (position == 0) {
                fragment = new PictureTextFragment();
                Bundle args = new Bundle();
                args.putInt("TYPE", 2);
                args.putString("ID", String.valueOf(category.getId()));
                args.putSerializable("OBJ", category);
                fragment.setArguments(args);
            } else {
                fragment = new AudiosFragment();
                Bundle args = new Bundle();
                args.putInt("TYPE", 1);
                args.putString("ID", String.valueOf(category.getId()));
                args.putSerializable("OBJ", category);
                fragment.setArguments(args);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "看图文" : "听音频";
        }
    }

    /**
     * Hands back the current page fragment's empty view when that fragment is a ViewProvider.
     * Returns null before the pager exists, and falls back to the base view when the page has no
     * fragment or is not a ViewProvider.
     */
    @Override
    public View getContentView() {
        if(pagerAdapter != null && mViewPager != null){
            Fragment fragment = pagerAdapter.getFragment(mViewPager.getCurrentItem());
            if (fragment != null && fragment instanceof ViewProvider) {
                return ((ViewProvider) fragment).getEmptyView();
            }
        }else{
            return null;
        }
        return super.getContentView();
    }

    /**
     * Mirrors what initViews does once the category arrives; a request error closes the screen.
     */
    private void loadCategory() {
        RetrofitFactory.defaultService().getSubscriptionDetail(String.valueOf(courseId))
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean<CategoryEntity>>() {
                    @Override
                    public void onError() {
                        super.onError();
                        finish();
                    }

                    @Override
                    public void onNext(ObjBean<CategoryEntity> response) {
                        category = response.getData();

                        StatisticsUtil.trackEvent(new String[]{"专栏-详情", "ID", String.valueOf(courseId), "标题", category.getName()});

                        bindHeader();

                        setupViewPager();

                        setupAppBar();

                        // Rebuilds the menu, which stays empty until category is known.
                        supportInvalidateOptionsMenu();

                        StudyRecorder.record(MyApplication.getInstance(), courseId);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true even with no items so the menu can be rebuilt after the category loads.
        if (category != null) {
            getMenuInflater().inflate(R.menu.menu_subscribed, menu);
            menu.findItem(R.id.action_list).setVisible(!audioDefault);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_list) {
            SubscribeDetailActivity.start(this, String.valueOf(category.getId()), category);
        } else if (item.getItemId() == R.id.action_share) {
            shareMessage(category.getShare_title(), category.getShare_summary(), category.getCover_url(), category.getShare_url(), null);
        }

        // The base handler still runs after the list or share action.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }
}
