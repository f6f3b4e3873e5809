/*
 * Builds the home screen as one vertical RecyclerView. Its sectioned adapter stacks five sections
 * in this order: banner, course, reading, evaluation and ad. All setup happens in initData after
 * the views are bound, and the sections are filled with beans built by their no-argument
 * constructors. lazyLoad and loadData have empty bodies, so refresh and retry leave the list
 * exactly as initData built it.
 */
package cn.zenrerix.lixin.home.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.zenrerix.lixin.QA.view.EmptyView;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.LazyFragment;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.home.adapter2.CourseSectionAdapter;
import cn.zenrerix.lixin.home.adapter2.EvaluationSectionAdapter;
import cn.zenrerix.lixin.home.adapter2.HomeAdtAdapter;
import cn.zenrerix.lixin.home.adapter2.HomeBannerAdapter;
import cn.zenrerix.lixin.home.adapter2.ReadingSectionAdapter;
import cn.zenrerix.lixin.model.EvaluationBean;
import cn.zenrerix.lixin.model.ReadingBean;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends LazyFragment {

    @BindView(R.id.swipeLayout)
    protected SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.empty_layout)
    protected EmptyView mEmptyView;
    @BindView(R.id.loadingView)
    protected View mLoadingView;

    /**
     * Created once in initData. The order of addSection calls is the order the sections appear on
     * screen.
     */
    private SectionedRecyclerViewAdapter adapter;


    @Override
    protected void lazyLoad() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Hidden at once because the list is filled synchronously further down.
        mLoadingView.setVisibility(View.GONE);

        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        mEmptyView.setRetryListener(new EmptyView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry does not come from a pull gesture, so the spinner is switched on by hand
                // before loading.
                mRefreshLayout.setRefreshing(true);
                loadData();
            }
        });

        // 创建一个新的Adapter来处理部分
        adapter = new SectionedRecyclerViewAdapter();
        adapter.addSection(new HomeBannerAdapter());

        // Four default-constructed beans give the course section four items.
        List<CourseListApiBean> list = new ArrayList<>();
        list.add(new CourseListApiBean());
        list.add(new CourseListApiBean());
        list.add(new CourseListApiBean());
        list.add(new CourseListApiBean());
        // 为每个部分添加一个SectionAdapter
        adapter.addSection(new CourseSectionAdapter("读书会", "身心健康，陪伴你成长", list));

        List<ReadingBean> readingBeans = new ArrayList<>();
        readingBeans.add(new ReadingBean());
        readingBeans.add(new ReadingBean());
        readingBeans.add(new ReadingBean());
        readingBeans.add(new ReadingBean());
        // 为每个部分添加一个SectionAdapter
        adapter.addSection(new ReadingSectionAdapter("读书会", "身心健康，陪伴你成长", readingBeans));

        // Two beans here, against four each for the course and reading sections.
        List<EvaluationBean> evaluationBeans = new ArrayList<>();
        evaluationBeans.add(new EvaluationBean());
        evaluationBeans.add(new EvaluationBean());
        adapter.addSection(new EvaluationSectionAdapter("晴川测评", "身心健康，陪伴你成长", evaluationBeans));

        adapter.addSection(new HomeAdtAdapter());

        // A vertical linear manager lays the sections out one under another, in the order they
        // were added.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    private void loadData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_refresh;
    }

    @Override
    public View getEmptyView() {
        return mRecyclerView;
    }

}
