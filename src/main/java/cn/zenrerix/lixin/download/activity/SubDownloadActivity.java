/*
 * Lists one category of subscription downloads for the logged-in user, read from the LitePal table
 * and filtered by the TYPE extra. FileDownloader file and status callbacks all go through
 * scheduleRefresh, which turns a burst of events into one loadDownloads per second on the main
 * thread. The delete menu item toggles the adapter's check mode and the bottom bar, from which the
 * user selects all or confirms deletion of the selected URLs. A player listener added in onResume
 * and removed in onPause passes the current audio item to the adapter.
 */
package cn.zenrerix.lixin.download.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.download.DeleteChooseChangeListener;
import cn.zenrerix.lixin.download.DownloadFileChecker;
import cn.zenrerix.lixin.download.DownloadManager;
import cn.zenrerix.lixin.download.adapter.SubDownloadAdapter;
import cn.zenrerix.lixin.download.bean.SubscriptionDownload;
import cn.zenrerix.lixin.model.SubscriptionEntity;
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
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

/**
 * Description: 专栏订阅下载二级列表
 */

public class SubDownloadActivity extends BaseActivity3 implements OnDownloadFileChangeListener, OnFileDownloadStatusListener {
    /**
     * These three are found by initBottomBar rather than Butter Knife, so they stay null until
     * initViews has called it.
     */
    TextView deleteButton;
    TextView selectAllButton;
    LinearLayout bottomBar;
    @BindView(R.id.rv_info)
    RecyclerView rv_info;
    @BindView(R.id.rl_tip)
    public RelativeLayout rl_tip;

    /**
     * True from the moment a delayed reload is scheduled until its thread wakes, so further events
     * in that window start no new thread.
     */
    private boolean refreshPending;
    /**
     * Still null when setupList builds the adapter. loadDownloads later fills it with all of the
     * user's rows and passes only the matching ones to the adapter.
     */
    private List<SubscriptionDownload> downloads;
    private SubDownloadAdapter adapter;
    /**
     * Holds the TYPE extra, which start fills from its id argument; loadDownloads keeps the rows
     * whose category name equals it.
     */
    private String type;
    /**
     * Created with the activity on the main thread, so message 101, sent only by scheduleRefresh,
     * runs loadDownloads there rather than on the sleeping thread. Other message codes are
     * ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 101) {
                loadDownloads();
            }
        }
    };

    public static void start(Context context, String id, String categoryName) {
        Intent intent = new Intent(context, SubDownloadActivity.class);
        intent.putExtra("TYPE", id);
        intent.putExtra("TITLE", categoryName);
        context.startActivity(intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        FileDownloader.registerDownloadFileChangeListener(this);
        FileDownloader.registerDownloadStatusListener(this);
        type = getIntent().getStringExtra("TYPE");
        setTitle(getIntent().getStringExtra("TITLE"));
        registerEventBus();
        // setupList must run before loadDownloads, which hands its list to the adapter.
        // initBottomBar must run before any selection change updates the bottom buttons.
        setupList();
        initBottomBar();
        loadDownloads();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_sub;
    }

    private void setupList() {
        rv_info.setLayoutManager(new LinearLayoutManager(mContext));
        if (adapter == null) {
            // On the first call downloads is still null; the rows arrive later through
            // setDownloads.
            adapter = new SubDownloadAdapter(mContext, downloads);
            adapter.registerStatusListener();
        }
        else rv_info.setAdapter(adapter);
        // Runs in both branches, so the adapter is attached whether it was just created or reused.
        rv_info.setAdapter(adapter);
        if (adapter != null)
            adapter.deselectAll();
        adapter.setDeleteChooseChangeListener(new DeleteChooseChangeListener() {
            @Override
            public void onChooseChanged(DeleteChooseChangeListener.ChooseStatus chooseStatus, int num) {
                switch (chooseStatus) {
                    case AllChoose:
                        selectAllButton.setText("取消全选");
                        break;
                    case SomeChoose:
                    case NoneChoose:
                        selectAllButton.setText("全选");
                        break;
                }
                if (num != 0) {
                    deleteButton.setText("删除(" + num + ")");
                    deleteButton.setSelected(true);
                } else {
                    deleteButton.setSelected(false);
                    deleteButton.setText("删除");
                }
            }
        });
    }


    // Coalesces download events into one list reload per second
    private void scheduleRefresh() {
        // Suppose twenty progress callbacks arrive inside one second. The first starts a thread
        // that sleeps 1000 ms, the rest find refreshPending true and return, and a single message
        // 101 then triggers one reload. The flag is cleared before posting, so an event right
        // after can schedule the next reload.
        if (!refreshPending) {
            refreshPending = true;
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        refreshPending = false;
                        handler.sendEmptyMessage(101);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Fetches the user's rows ordered by contentsId ascending, then keeps those whose category
     * name equals type, in that order. For example, categories A, B, A with type A give the first
     * and third rows.
     */
    private void loadDownloads() {
        String userId = LoginManager.getUserId(mContext);
        downloads = DataSupport.where("userId = ?", userId).order("contentsId asc").find(SubscriptionDownload.class);
        ArrayList argumentDownLoads = new ArrayList();
        for (int i = 0; i < downloads.size(); i++) {
            SubscriptionDownload item = downloads.get(i);
            if (item.getCategoryName().equals(type)) {
                argumentDownLoads.add(item);
            }
        }
        adapter.setDownloads(argumentDownLoads);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            // The delete item deletes nothing itself; share() only flips the adapter's check mode
            // and the bottom bar.
            share();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered only while the activity is resumed; setPlayer with the
        // current item catches up on any track change made while paused.
        AudioPlayerManager.getInstance().addListener(playerListener);
        adapter.setPlayer(AudioPlayListener.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_delete:
                if (adapter != null) {
                    Set<String> selectUrls = adapter.getSelectedUrls();
                    // With nothing selected no dialog appears, and the return also skips
                    // super.onClick.
                    if (selectUrls == null || selectUrls.size() == 0)
                        return;
                    confirmDelete(selectUrls);
                }
                break;
            case R.id.tv_choose_select_all:
                if (adapter != null) {
                    adapter.toggleSelection();
                }
                break;
        }
        super.onClick(v);
    }

    private void confirmDelete(final Set<String> urls) {
        DialogUtil.showConfirmDialog(this, "是否确认删除这" + urls.size() + "个缓存？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Files are removed first, then DownloadManager's records. The uid preference is
                // parsed as an int: "42" gives 42, an empty value gives -1, and a non-numeric
                // value makes Integer.parseInt throw.
                DownloadFileChecker.deleteFiles(urls, 1);
                String filterUidStr = PrefsUtil.getUid(mContext);
                int filterUid = TextUtils.isEmpty(filterUidStr) ? -1 : Integer.parseInt(filterUidStr);
                DownloadManager.getInstance().deleteDownloads(urls, filterUid);
                // Clears the selection, then share() toggles check mode again and resets the bar's
                // visibility.
                adapter.clearSelectedUrls();
                share();
            }
        });
    }

    /**
     * Flips the adapter's check mode, then shows the bottom bar if isAllChecked reports true after
     * the flip and hides it otherwise.
     */
    public void share() {
        if (adapter != null) {
            adapter.toggleCheckMode();
            boolean checkMode = adapter.isAllChecked();
            bottomBar.setVisibility(checkMode ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AudioPlayerManager.getInstance().removeListener(playerListener);
    }

    @Override
    public void onDownloadFileCreated(DownloadFileInfo downloadFileInfo) {
        scheduleRefresh();

    }

    @Override
    public void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo) {
        scheduleRefresh();

    }

    /**
     * Updates are ignored; the list changes only on creation, deletion and the status callbacks.
     */
    @Override
    public void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type) {
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in setupList and initViews before the base class tears
        // down.
        if (adapter != null)
            adapter.unregisterStatusListener();
        unregisterEventBus();
        FileDownloader.unregisterDownloadFileChangeListener(this);
        FileDownloader.unregisterDownloadStatusListener(this);
        super.onDestroy();
    }

    /**
     * Every status transition, including repeated Downloading progress calls, goes through
     * scheduleRefresh, so the list reloads at most once per second.
     */
    @Override
    public void onFileDownloadStatusWaiting(DownloadFileInfo appInfo) {
        scheduleRefresh();
    }

    @Override
    public void onFileDownloadStatusPreparing(DownloadFileInfo appInfo) {
        scheduleRefresh();
    }

    @Override
    public void onFileDownloadStatusPrepared(DownloadFileInfo appInfo) {
        scheduleRefresh();
    }

    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo appInfo,
                                                float downloadSpeed, long remainingTime) {
        scheduleRefresh();
    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo appInfo) {
        scheduleRefresh();
    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo appInfo) {
        scheduleRefresh();
    }

    @Override
    public void onFileDownloadStatusFailed(String url, DownloadFileInfo appInfo,
                                           FileDownloadStatusFailReason failReason) {
        scheduleRefresh();
    }

    /**
     * Requests the subscription detail with id as a string and shares its title, summary, image
     * and link through doShare once the response arrives.
     */
    public void shareSubscription(int id, int contents_id) {

        RetrofitFactory.defaultService().getSubscriptionDetail(String.valueOf(id))
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onShareData((ObjBean<SubscriptionEntity>) o);
                    }

                    public void onShareData(ObjBean<SubscriptionEntity> data) {
                        SubscriptionEntity entity = data.getData();
                        doShare(entity.getShareTitle(), entity.getShareSummary(), entity.getImageUrl(), entity.getShareUrl());
                    }
                });
    }

    private void doShare(String title, String subTitle, String imageUrl, String url) {
        shareMessage(title, subTitle, imageUrl, url, null);
    }

    @Override
    public View getContentView() {
        return rv_info;
    }

    private void initBottomBar() {
        ViewGroup container = (ViewGroup) findViewById(R.id.fl_bottom_container);
        // Because a root is passed, inflate attaches bar_bottom_down to the container and returns
        // the container, so the lookups below search inside it.
        View barContentView = getLayoutInflater().inflate(R.layout.bar_bottom_down, container);
        bottomBar = (LinearLayout) barContentView.findViewById(R.id.ll_choose);
        deleteButton = (TextView) barContentView.findViewById(R.id.tv_choose_delete);
        selectAllButton = (TextView) barContentView.findViewById(R.id.tv_choose_select_all);
        deleteButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
    }

    /**
     * Each time the player moves to another item, the new item is passed to adapter.setPlayer.
     */
    private AudioPlayListener playerListener = new AudioPlayListenerAdapter() {
        @Override
        public void onAudioChanged(AudioItem info) {
            adapter.setPlayer(info);
        }
    };
}
