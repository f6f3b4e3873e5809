/*
 * Lists the current user's downloaded periods of one course and lets them be played, shared or
 * deleted. The course id and title arrive through the intent written by start. initViews reads
 * them, builds the adapter and bottom bar, then loads that user's LessonDownload rows of the
 * course ordered by contentsId. FileDownloader file creations and deletions reload the list. The
 * audio player listener, held only between onResume and onPause, keeps the adapter's playing item
 * in step. Deletion goes through an edit mode toggled from the menu, with the bottom bar's
 * select-all and delete buttons.
 */
package cn.zenrerix.lixin.download.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity3;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.course.bean.CoursePeriodListApiBean;
import cn.zenrerix.lixin.download.DeleteChooseChangeListener;
import cn.zenrerix.lixin.download.DownloadFileChecker;
import cn.zenrerix.lixin.download.DownloadManager;
import cn.zenrerix.lixin.download.adapter.CourseDownloadAdapter;
import cn.zenrerix.lixin.download.bean.LessonDownload;
import cn.zenrerix.lixin.study.bean.DownloadNewBean;
import cn.zenrerix.lixin.subscription.player.AudioPlayListenerAdapter;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.inf.AudioItem;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayListener;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.litepal.crud.DataSupport;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;

/**
 * Description: 课程下载二级列表, the downloaded periods of one course
 */
public class CourseDownloadActivity extends BaseActivity3 implements OnDownloadFileChangeListener {
    /**
     * These three are filled by initBottomBar from the inflated bottom bar, not by the view
     * binding, so they are null until initViews has run it.
     */
    TextView deleteButton;
    TextView selectAllButton;
    LinearLayout bottomBar;
    @BindView(R.id.rv_info)
    RecyclerView rv_info;
    @BindView(R.id.rl_tip)
    public RelativeLayout rl_tip;

    private CourseDownloadAdapter adapter;
    /**
     * The course id the LessonDownload records hold as lessonId.
     */
    private String lessonId;

    /**
     * The course id travels under the key "TYPE", which initViews reads back into lessonId, so
     * both sides must use the same keys.
     */
    public static void start(Context context, String lessonId, String lessonTitle) {
        Intent intent = new Intent(context, CourseDownloadActivity.class);
        intent.putExtra("TYPE", lessonId);
        intent.putExtra("TITLE", lessonTitle);
        context.startActivity(intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Registered before the first load, so a file created meanwhile still triggers a reload;
        // onDestroy unregisters it.
        FileDownloader.registerDownloadFileChangeListener(this);
        lessonId = getIntent().getStringExtra("TYPE");
        setTitle(getIntent().getStringExtra("TITLE"));
        rv_info.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CourseDownloadAdapter(mContext, new ArrayList<LessonDownload>());
        adapter.registerDownloadListener();
        adapter.setDeleteChangeListener(new DeleteChooseChangeListener() {
            @Override
            public void onChooseChanged(DeleteChooseChangeListener.ChooseStatus chooseStatus, int num) {
                // The select-all button turns into cancel-all only when every row is chosen.
                selectAllButton.setText(chooseStatus == DeleteChooseChangeListener.ChooseStatus.AllChoose ? "取消全选" : "全选");
                // For example, with 3 rows chosen the delete button reads "删除(3)" and is marked
                // selected; with none it reads "删除" and loses the selected state.
                deleteButton.setText(num != 0 ? "删除(" + num + ")" : "删除");
                deleteButton.setSelected(num != 0);
            }
        });
        rv_info.setAdapter(adapter);
        // initBottomBar runs before loadDownloads, so the buttons the choose listener writes to
        // exist by the time rows are handed to the adapter.
        initBottomBar();
        loadDownloads();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_sub;
    }

    private void loadDownloads() {
        // Only rows of the logged-in user and of this course are shown; an empty result reveals
        // the rl_tip hint instead.
        List<LessonDownload> lessons = DataSupport.where("userId = ? and lessonId = ?", PrefsUtil.getUserId(mContext), lessonId)
                .order("contentsId asc").find(LessonDownload.class);
        adapter.setLessons(lessons);
        rl_tip.setVisibility(lessons.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            // The bottom bar follows the adapter's edit mode, so it shows only while rows can be
            // chosen for deletion.
            adapter.toggleEditMode();
            bottomBar.setVisibility(adapter.isEditMode() ? View.VISIBLE : View.GONE);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added here and removed in onPause, so it only runs while the screen is
        // in front; the current item is read again because playback may have changed while the
        // screen was away.
        AudioPlayerManager.getInstance().addListener(playerListener);
        adapter.setPlayController(AudioPlayerManager.getInstance().getController().getCurrentItem());
    }

    @Override
    protected void onPause() {
        super.onPause();
        AudioPlayerManager.getInstance().removeListener(playerListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_delete:
                Set<String> urls = adapter.getSelectedUrls();
                // With nothing chosen the method returns early, so the base class's onClick is
                // skipped for that tap.
                if (urls.size() == 0)
                    return;
                confirmDelete(urls);
                break;
            case R.id.tv_choose_select_all:
                adapter.toggleSelectAll();
                break;
        }
        super.onClick(v);
    }

    private void confirmDelete(final Set<String> urls) {
        DialogUtil.showConfirmDialog(this, "是否确认删除这" + urls.size() + "个缓存？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Files are removed first, then the records. deleteDownloads keeps the
                // FileDownloader entry of a url that another user still has a record of, and posts
                // the delete and list-reload events.
                DownloadFileChecker.deleteFiles(urls, DownloadNewBean.TYPE_COURSE);
                String uid = PrefsUtil.getUid(mContext);
                // The user id is passed as a number and turned back into text for the query; an
                // empty uid becomes -1, so only records stored with userId "-1" match.
                DownloadManager.getInstance().deleteDownloads(urls, TextUtils.isEmpty(uid) ? -1 : Integer.parseInt(uid));
                // After a delete the selection is cleared and edit mode is left, so the bar is
                // hidden to match.
                adapter.clearSelection();
                adapter.cancelEditMode();
                bottomBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shares the period contentsId of the course lessonId.
     */
    public void shareLesson(int contentsId, int lessonId) {
        // The lessonId parameter is sent, not the field of the same name. The request is bound to
        // the activity's lifecycle; once the period detail arrives, its share title, summary,
        // cover and detail url are handed to shareMessage.
        RetrofitFactory.defaultService().getCoursePeriodDetail(contentsId, lessonId)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean<CoursePeriodListApiBean.ListBean>>() {
                    @Override
                    public void onNext(ObjBean<CoursePeriodListApiBean.ListBean> data) {
                        CoursePeriodListApiBean.ListBean period = data.getData();
                        shareMessage(period.getShare_title(), period.getShare_summary(), period.getCover_url(), period.getDetail_url(), null);
                    }
                });
    }

    @Override
    public void onDownloadFileCreated(DownloadFileInfo downloadFileInfo) {
        loadDownloads();
    }

    @Override
    public void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type) {
    }

    @Override
    public void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo) {
        loadDownloads();
    }

    @Override
    protected void onDestroy() {
        FileDownloader.unregisterDownloadFileChangeListener(this);
        // The adapter is also removed from FileDownloader's status listeners before the base
        // teardown runs.
        FileDownloader.unregisterDownloadStatusListener(adapter);
        super.onDestroy();
    }

    @Override
    public View getContentView() {
        return rv_info;
    }

    private void initBottomBar() {
        ViewGroup container = (ViewGroup) findViewById(R.id.fl_bottom_container);
        // With a parent given, inflate attaches the bar to fl_bottom_container and returns that
        // container, so the buttons are looked up inside it.
        View barContentView = getLayoutInflater().inflate(R.layout.bar_bottom_down, container);
        bottomBar = (LinearLayout) barContentView.findViewById(R.id.ll_choose);
        deleteButton = (TextView) barContentView.findViewById(R.id.tv_choose_delete);
        selectAllButton = (TextView) barContentView.findViewById(R.id.tv_choose_select_all);
        deleteButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        // The bar stays hidden until edit mode is switched on from the menu.
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * Passes each change of the playing audio to the adapter.
     */
    private AudioPlayListener playerListener = new AudioPlayListenerAdapter() {
        @Override
        public void onAudioChanged(AudioItem info) {
            adapter.setPlayController(info);
        }
    };
}
