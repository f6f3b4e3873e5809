/*
 * Lists every lesson of a course for offline caching and offers a batch selection mode. initViews
 * reads the course from the intent and loads all periods in one request. The adapter is built only
 * when the answer carries a list, and each button does nothing until then. The adapter reports
 * selection changes through onSelectionChanged, which updates the cache button. tv_download queues
 * each selected lesson with DownloadManager, then leaves selection mode by replaying the mode
 * toggle.
 */
package cn.zenrerix.lixin.course.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity3;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.course.adapter.CourseCatalogueDownAdapter;
import cn.zenrerix.lixin.course.bean.CoursePeriodListApiBean;
import cn.zenrerix.lixin.download.DownloadManager;
import cn.zenrerix.lixin.download.bean.LessonDownload;
import cn.zenrerix.lixin.model.Page;
import cn.zenrerix.lixin.ui.recyclerview.CustomLinearLayoutManager;
import cn.zenrerix.lixin.util.FileSizeUtil;
import cn.zenrerix.lixin.util.ToastUtil;

/**
 * 课程下载：逐课缓存，或批量选择后缓存
 */
public class CourseDownActivity extends BaseActivity3 {

    private int classId;
    private int classType;
    private String lessonTitle;
    private String lessonIconUrl;
    private String lessonWay;
    private String author;
    private Page page = new Page();

    private RecyclerView mRecyclerView;
    private TextView tv_select_mode;
    private TextView tv_select_all;
    private TextView tv_download;
    private CourseCatalogueDownAdapter adapter;
    private boolean allSelected;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_down;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // -1 marks a missing extra. It is passed on to the request and the adapter unchecked.
        classId = getIntent().getIntExtra("mClassID", -1);
        classType = getIntent().getIntExtra("mClassType", -1);
        lessonTitle = getIntent().getStringExtra("lessonTitle");
        lessonIconUrl = getIntent().getStringExtra("lessonIconUrl");
        lessonWay = getIntent().getStringExtra("WAY");
        author = getIntent().getStringExtra("author");
        setTitle(lessonTitle);
        // A very large limit asks for the whole period list in one page, so this screen never
        // pages.
        page.setLimit(32767);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(mContext));
        tv_select_mode = (TextView) findViewById(R.id.tv_select_mode);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        tv_download = (TextView) findViewById(R.id.tv_download);
        tv_select_mode.setOnClickListener(this);
        tv_select_all.setOnClickListener(this);
        tv_download.setOnClickListener(this);
        loadPeriodList();
    }

    private void loadPeriodList() {
        RetrofitFactory.defaultService()
                .getCoursePeriodList(classId, page.getPage(), page.getLimit())
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean<CoursePeriodListApiBean>>() {
                    @Override
                    public void onNext(ObjBean<CoursePeriodListApiBean> result) {
                        // An answer without data or list leaves adapter null, which keeps every
                        // button inactive.
                        if (result.getData() == null || result.getData().getList() == null) {
                            return;
                        }
                        adapter = new CourseCatalogueDownAdapter(CourseDownActivity.this, result.getData().getList(),
                                classType, lessonIconUrl, lessonTitle, author, classId);
                        // The header is attached before setAdapter, so the first layout already
                        // shows it.
                        adapter.setHeaderView(createHead());
                        // Paired with unregisterListeners in onDestroy.
                        adapter.registerListeners();
                        mRecyclerView.setAdapter(adapter);
                    }
                });
    }

    /**
     * 授课方式
     */
    private View createHead() {
        View head = LayoutInflater.from(mContext).inflate(R.layout.fragment_course_catalogue_head, null);
        TextView tv_info = (TextView) head.findViewById(R.id.tv_info);
        tv_info.setText(TextUtils.isEmpty(lessonWay) ? "授课方式： 音视频，大纲，做题" : lessonWay);
        return head;
    }

    /**
     * 选中的课时数和大小变化时由适配器回调
     */
    public void onSelectionChanged(int count, int size) {
        // For example, count 3 shows "缓存(3) " followed by the formatted size. Count 0 shows the
        // plain label with no size.
        tv_download.setText(count == 0 ? "缓存" : "缓存(" + count + ") " + FileSizeUtil.formatSize(size));
    }

    @Override
    public void onClick(View v) {
        // Clicks before the list has loaded, or after it failed to load, are ignored.
        if (adapter == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_select_mode:
                boolean selectMode = !adapter.isSelectMode();
                // Each mode change resets allSelected, so the next select-all press always selects
                // everything.
                allSelected = false;
                adapter.setSelectMode(selectMode);
                tv_select_mode.setText(selectMode ? "取消" : "批量缓存");
                tv_select_all.setText("全选");
                tv_select_all.setVisibility(selectMode ? View.VISIBLE : View.GONE);
                tv_download.setVisibility(selectMode ? View.VISIBLE : View.GONE);
                break;
            case R.id.tv_select_all:
                // Toggles between selecting all (label "取消全选") and clearing all (label "全选").
                allSelected = !allSelected;
                adapter.selectAll(allSelected);
                tv_select_all.setText(allSelected ? "取消全选" : "全选");
                break;
            case R.id.tv_download:
                if (adapter.getSelectedCount() == 0) {
                    ToastUtil.show("请选择要缓存的课时");
                    return;
                }
                for (LessonDownload lesson : adapter.getSelectedDownloads()) {
                    DownloadManager.getInstance().add(lesson);
                }
                ToastUtil.show("已加入缓存");
                // tv_download is visible only in select mode, so this replayed toggle always
                // switches select mode off, hides both buttons and resets allSelected.
                onClick(tv_select_mode);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter is null when the list never loaded, and then there is nothing to unregister.
        if (adapter != null) {
            adapter.unregisterListeners();
        }
    }
}
