/*
 * Hosts the Q&A tab: a three-page pager (all, followed, mine) of QAListFragment instances, a
 * search bar whose hint comes from hot words, a compose button and a sort popup. lazyLoad sets up
 * the pager, registers for EventBus and requests hot words. Page changes show or hide the sort
 * bar, post a QaRefreshEvent and record analytics. The adapter keeps references to the three page
 * fragments and refreshes them in instantiateItem. getSortType reads from the fragment of the
 * current page, while applySort writes sort choices to the first page's fragment.
 */
package cn.zenrerix.lixin.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zenrerix.lixin.QA.fragment.QAListFragment;
import cn.zenrerix.lixin.QA.util.CustomToast;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.bus.event.QaRouteEvent;
import cn.zenrerix.lixin.event.qa.QaRefreshEvent;
import cn.zenrerix.lixin.event.qa.QaTopEvent;
import cn.zenrerix.lixin.event.common.AnalyticsHelper;
import cn.zenrerix.lixin.common.base.BaseFragmentPagerAdapter;
import cn.zenrerix.lixin.common.base.BaseTabFragment;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.manager.ConfigManager;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.mine.activity.LoginVerifyCodeActivity;
import cn.zenrerix.lixin.model.SimpleBackPage;
import cn.zenrerix.lixin.search.util.SearchNavigator;
import cn.zenrerix.lixin.search.model.HotWordList;
import cn.zenrerix.lixin.util.AnimationUtil;
import cn.zenrerix.lixin.util.EventBusUtils;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.WindowUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页问答
 */
public class HomeQAFragment extends BaseTabFragment {

    @BindView(R.id.iv_search)
    ImageView iv_search;

    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.tv_search)
    TextView tv_search;

    @BindView(R.id.qa_have_news)
    TextView mQaHaveNews;
    @BindView(R.id.qa_iv)
    ImageView mQaIv;

    @BindView(R.id.ll_sort)
    LinearLayout mLLSort;

    /**
     * Builds the adapter on the child fragment manager, so the pages belong to this fragment. It
     * is kept in pageAdapter for the bounds check in onQAPageRoute.
     */
    @Override
    protected BaseFragmentPagerAdapter dispatchVisibility() {
        pageAdapter = new QaPagerAdapter(getChildFragmentManager());
        return pageAdapter;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        setupViewPager();
        //获取问答搜索热词
        loadHotWords();
        AnalyticsHelper.refresh();
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Opening the third page ("我的") hides the news badge.
        if (position == 2 && mQaHaveNews.isShown()) {
            mQaHaveNews.setVisibility(View.GONE);
        }
        // currentPage decides which page's sort type getSortType reports.
        currentPage = position;
        // The sort bar is shown only on the first page, with a 300 ms animation either way.
        if (position != 0) {//隐藏排序框
            AnimationUtil.hide(mLLSort, 300L);
        } else {
            AnimationUtil.show(mLLSort, 300L);
        }
        EventBus.getDefault().post(new QaRefreshEvent());

        AnalyticsHelper.refresh();
        // Page 0 and page 1 have their own event names, and any other position is recorded as
        // "问答-我的".
        StatisticsUtil.onEvent(position == 0 ? "问答-全部" : (position == 1 ? "问答-关注" : "问答-我的"));
    }

    @Override
    protected void setupViewPager() {
        // Registers for the route and top events. onDestroy unregisters.
        EventBusUtils.register(this);
        // With three pages, a limit of 2 keeps every page attached once it is created, so the
        // stored fragment references stay live.
        mViewPager.setOffscreenPageLimit(2);
        // Taps on the compose icon go to this fragment's onClick.
        mQaIv.setOnClickListener(this);
        super.setupViewPager();
        //排序
        mLLSort.setVisibility(View.VISIBLE);
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("问答-搜索框");
                SearchNavigator.start(getActivity(), 2);
            }
        });
    }

    public void onVisibilityChanged(boolean isVisibleToUser) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // When this tab is visible and the user is logged out, the news badge is hidden.
        if (getUserVisibleHint()) {
            if (!LoginManager.isLoggedIn(getActivity())) {
                mQaHaveNews.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQAPageRoute(QaRouteEvent qaRouteEvent) {
        // Route events arriving before the pager exists are dropped, and so are out-of-range
        // pages. With 3 pages, page 3 or -1 is ignored.
        if (null == pageAdapter || null == mViewPager)
            return;
        int page = qaRouteEvent.getPage();
        if (page < 0 || page >= pageAdapter.getCount())
            return;
        mViewPager.setCurrentItem(page);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopEvent(QaTopEvent topEvent) {
        // Top events only record their sort name. They do not change the sort.
        trackSort(topEvent.getSort());
    }

    @Override
    public void onClick(View v) {

        // A logged-out user gets a toast and the login screen. A logged-in user gets the
        // question-submit page. A QaRefreshEvent is posted in both cases.
        if (v.getId() == R.id.qa_iv) {
            if (!LoginManager.isLoggedIn(getActivity())) {
                Toast.makeText(getActivity(), "请先登录噢！", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(), LoginVerifyCodeActivity.class);
                startActivity(intent);
            } else {
                SimpleBackActivity.startPage(activity, SimpleBackPage.QA_COMMIT);
            }
            EventBus.getDefault().post(new QaRefreshEvent());
        }
    }

    // 请求热词
    public void loadHotWords() {
        RetrofitFactory.defaultService().getHotWords("2")
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        bindHotWords((ObjBean) o);
                    }

                    // A response without data leaves both the hint and ConfigManager.hotWords
                    // unchanged. Otherwise the default word becomes the hint and the whole list is
                    // stored in ConfigManager.hotWords.
                    public void bindHotWords(ObjBean<HotWordList> o) {
                        if (null != o.getData()) {
                            String default_word = o.getData().default_word;
                            tv_search.setHint(default_word);
                            ConfigManager.hotWords = o.getData();
                        }
                    }
                });
    }

    /**
     * 排序的展示
     */
    @OnClick
    public void onSortWindow() {
        // The popup is focusable. The transparent background drawable set below is what
        // PopupWindow needs to dismiss on a touch outside it.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_query_sort, null, false);
        final PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tvSortHot = (TextView) contentView.findViewById(R.id.tv_sort_hot);
        TextView tvLookNew = (TextView) contentView.findViewById(R.id.tv_look_new);
        TextView tvLookAssign = (TextView) contentView.findViewById(R.id.tv_look_assign);
        TextView tvLookHeight = (TextView) contentView.findViewById(R.id.tv_look_height);
        // Dims the window to 70% while the popup is open. The dismiss listener restores it to 1.0.
        WindowUtils.setBackgroundAlpha(getActivity(), 0.7f);
        // Highlights the option matching the current page's sort type: 1 hot, 2 newest, 3
        // assigned, 4 onlookers. Any other value highlights none.
        switch (getSortType()) {
            case 1:
                tvSortHot.setTextColor(Color.parseColor("#FF8533"));
                break;
            case 2:
                tvLookNew.setTextColor(Color.parseColor("#FF8533"));
                break;
            case 3:
                tvLookAssign.setTextColor(Color.parseColor("#FF8533"));
                break;
            case 4:
                tvLookHeight.setTextColor(Color.parseColor("#FF8533"));
                break;
        }
        tvSortHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackSort("热门精选");
                // Each option stores its value in sortType before applySort passes it on, then
                // closes the popup.
                sortType = 1;
                applySort();
                popup.dismiss();
            }
        });
        tvLookNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackSort("最新发布");
                sortType = 2;
                applySort();
                popup.dismiss();
            }
        });
        tvLookAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackSort("指定问答");
                sortType = 3;
                applySort();
                popup.dismiss();
            }
        });
        tvLookHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackSort("围观数高低");
                sortType = 4;
                applySort();
                popup.dismiss();
            }
        });
        popup.setTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        // Opens just under the sort bar, shifted 120 px left and 22 px down.
        popup.showAsDropDown(mLLSort, -120, 22);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(getActivity(), 1.0f);
            }
        });
    }

    /**
     * Sends sortType to the first page's fragment. A toast shows instead if that fragment does not
     * exist yet.
     */
    private void applySort() {
        if (null != allFragment) {
            allFragment.setSortType(sortType);
        } else {
            CustomToast.INSTANCE.showToast("排序错误");
        }
    }

    /**
     * Index of the selected page, updated in onPageSelected. It starts at 0.
     */
    private int currentPage = 0;
    /**
     * The three references are set when a page is created or instantiated by the adapter.
     */
    private QAListFragment allFragment;
    private QAListFragment followFragment;
    private QAListFragment myFragment;
    /**
     * The last sort value chosen from the popup. It is 0 until an option is picked.
     */
    private int sortType;

    private int getSortType() {
        switch (currentPage) {
            case 0:
                if (null != allFragment) {
                    return allFragment.getSortType();
                }
                break;
            case 1:
                if (null != followFragment) {
                    return followFragment.getSortType();
                }
                break;
            case 2:
                if (null != myFragment) {
                    return myFragment.getSortType();
                }
                break;
        }
        // Falls back to 2 when the current page's fragment does not exist yet, so the popup
        // highlights "newest" in that case.
        return 2;
    }

    private class QaPagerAdapter extends BaseFragmentPagerAdapter {

        String[] titles = {"全部", "关注", "我的"};

        private QaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each page is a new QAListFragment whose MARK argument names the page. Positions outside
         * 0 to 2 return null.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    allFragment = new QAListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("MARK", "问答");
                    allFragment.setArguments(bundle);
                    return allFragment;
                case 1:
                    followFragment = new QAListFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("MARK", "关注");
                    followFragment.setArguments(bundle2);
                    return followFragment;
                case 2:
                    myFragment = new QAListFragment();
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("MARK", "我的");
                    myFragment.setArguments(bundle3);
                    return myFragment;
                default:
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Re-reads whatever fragment the base adapter returns, so the references follow the
            // instance actually attached, even one not created by getItem here.
            Object item = super.instantiateItem(container, position);
            if (item instanceof QAListFragment) {
                switch (position) {
                    case 0:
                        allFragment = (QAListFragment) item;
                        break;
                    case 1:
                        followFragment = (QAListFragment) item;
                        break;
                    case 2:
                        myFragment = (QAListFragment) item;
                        break;
                    default:
                }
            }
            return item;
        }

        @Override
        public int getCount() {
            // The page count comes from the titles array: 3.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setupViewPager.
        EventBusUtils.unregister(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_qa;
    }

    /**
     * Records one "问答-排序" event whose single "排序类型" entry names the chosen sort.
     */
    private void trackSort(String sort) {
        HashMap<String, String> map = new HashMap<>();
        map.put("排序类型", sort);
        StatisticsUtil.onEvent("问答-排序", map);
    }
}
