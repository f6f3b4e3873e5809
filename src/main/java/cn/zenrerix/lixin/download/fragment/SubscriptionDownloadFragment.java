/*
 * Shows the current user's column downloads: refresh reads SubscriptionDownload rows for the
 * PrefsUtil user id and passes SubscriptionDisplay.group of them to the adapter. initData builds
 * the empty adapter and the bottom bar, then registers with FileDownloader. lazyLoad does the
 * first refresh, and onDestroyView unregisters and nulls the adapter. The bar's delete button
 * opens a confirm dialog that deletes files of type TYPE_SUB and their DownloadManager records,
 * then ends delete mode and reloads.
 */
package cn.zenrerix.lixin.download.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.LazyFragment;
import cn.zenrerix.lixin.download.DownloadFileChecker;
import cn.zenrerix.lixin.download.DownloadManager;
import cn.zenrerix.lixin.download.adapter.SubscriptionDownloadAdapter;
import cn.zenrerix.lixin.download.bean.SubscriptionDownload;
import cn.zenrerix.lixin.download.bean.SubscriptionDisplay;
import cn.zenrerix.lixin.study.bean.DownloadNewBean;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.PrefsUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.crud.DataSupport;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;

/**
 * 专栏订阅 tab: the current user's column downloads, one row per column; a row opens the column's downloads. Delete mode shows the check boxes and the select-all / delete bar. The list reloads
 * when a download is created or deleted.
 */
public class SubscriptionDownloadFragment extends LazyFragment implements OnDownloadFileChangeListener {
    @BindView(R.id.rv_info)
    RecyclerView rv_info;
    @BindView(R.id.rl_tip)
    RelativeLayout rl_tip;
    /**
     * Filled in by initBottomBar from the inflated bar, not by ButterKnife, so it is null until
     * initData has run.
     */
    LinearLayout bottomBar;
    TextView deleteButton;
    TextView selectAllButton;

    /**
     * Null before initData and after onDestroyView; refresh and both delete-mode methods return
     * early while it is null.
     */
    private SubscriptionDownloadAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_sub;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        rv_info.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SubscriptionDownloadAdapter(activity, new ArrayList<SubscriptionDisplay>());
        adapter.initialize();
        rv_info.setAdapter(adapter);
        initBottomBar();
        // Registered only after the adapter exists, so an immediate change callback runs a full
        // reload.
        FileDownloader.registerDownloadFileChangeListener(this);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        refresh();
    }

    /**
     * Reloads the current user's column downloads. Does nothing before the view is made.
     */
    public void refresh() {
        if (adapter == null) return;
        List<SubscriptionDownload> downloads = DataSupport.where("userId = ?", PrefsUtil.getUserId(activity)).find(SubscriptionDownload.class);
        // The adapter gets one entry per grouped column, not one per download.
        adapter.setData(SubscriptionDisplay.group(downloads));
        // Based on the ungrouped row count, so the tip shows only when the user has no column
        // downloads at all.
        rl_tip.setVisibility(downloads.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void toggleDeleteMode() {
        if (adapter == null) return;
        // The mode is switched through the adapter's toggleSelectAll, and the bar then shows only
        // if isSelectMode reports true.
        adapter.toggleSelectAll();
        bottomBar.setVisibility(adapter.isSelectMode() ? View.VISIBLE : View.GONE);
    }

    public void resetDeleteMode() {
        if (adapter == null) return;
        // cancelSelectAll is the adapter call that leaves the mode here; the bar is hidden no
        // matter what the adapter's state is.
        adapter.cancelSelectAll();
        bottomBar.setVisibility(View.GONE);
    }

    private void initBottomBar() {
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.fl_bottom_container);
        // With a root given, inflate attaches the bar to the container and returns the container,
        // so the findViewById calls below search it.
        View barContentView = LayoutInflater.from(activity).inflate(R.layout.bar_bottom_down, container);
        bottomBar = (LinearLayout) barContentView.findViewById(R.id.ll_choose);
        deleteButton = (TextView) barContentView.findViewById(R.id.tv_choose_delete);
        selectAllButton = (TextView) barContentView.findViewById(R.id.tv_choose_select_all);
        // Both buttons report to this fragment's onClick, which tells them apart by view id.
        deleteButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_choose_delete:
                Set<String> urls = adapter.getCheckedIds();
                // Empty selection: no dialog is shown.
                if (urls.size() == 0) return;
                // A copy, so the deletion uses the ids checked at the moment of the press even if
                // the adapter's set changes later.
                confirmDelete(new HashSet<>(urls));
                break;
            case R.id.tv_choose_select_all:
                adapter.toggleAll();
                break;
        }
    }

    private void confirmDelete(final Set<String> urls) {
        // The count goes into the message; with 2 checked items it reads 是否确认删除这2个缓存？.
        DialogUtil.showConfirmDialog(activity, "是否确认删除这" + urls.size() + "个缓存？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DownloadFileChecker.deleteFiles(urls, DownloadNewBean.TYPE_SUB);
                String uid = PrefsUtil.getUid(activity);
                // An empty uid becomes -1; any other value is parsed as an int.
                DownloadManager.getInstance().deleteDownloads(urls, TextUtils.isEmpty(uid) ? -1 : Integer.parseInt(uid));
                resetDeleteMode();
                refresh();
            }
        });
    }

    @Override
    public void onDownloadFileCreated(DownloadFileInfo downloadFileInfo) {
        refresh();
    }

    /**
     * Updates such as progress don't add or remove rows, so they trigger no reload.
     */
    @Override
    public void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type) {
    }

    @Override
    public void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo) {
        refresh();
    }

    @Override
    public void onDestroyView() {
        FileDownloader.unregisterDownloadFileChangeListener(this);
        adapter = null;
        super.onDestroyView();
    }
}
