/*
 * Lists the user's downloads from the local LitePal tables in a RecyclerView through
 * DownloadNewAdapter, and runs a multi-select delete. initData binds the list, the empty view and
 * a bottom bar inflated into its container; lazyLoad then triggers refreshData, which builds a new
 * DownloadNewBean on every call. Outside callers switch edit mode through toggleEditMode,
 * setExpanded or exitEditMode, and all three end in setEditMode. The delete button goes through a
 * confirmation dialog that removes files and records and then posts a CollectEvent.
 */
package cn.zenrerix.lixin.study.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.zenrerix.lixin.QA.view.EmptyView;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.LazyFragment;
import cn.zenrerix.lixin.download.DownloadFileChecker;
import cn.zenrerix.lixin.download.DownloadManager;
import cn.zenrerix.lixin.download.bean.LessonDisplay;
import cn.zenrerix.lixin.download.bean.LessonDownload;
import cn.zenrerix.lixin.download.bean.SubscriptionDisplay;
import cn.zenrerix.lixin.download.bean.SubscriptionDownload;
import cn.zenrerix.lixin.download.bean.TemplateDownload;
import cn.zenrerix.lixin.download.bean.VideoDownload;
import cn.zenrerix.lixin.event.collect.CollectEvent;
import cn.zenrerix.lixin.study.adapter.DownloadNewAdapter;
import cn.zenrerix.lixin.study.bean.DownloadNewBean;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.PrefsUtil;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

import java.util.Set;

/**
 * 我的下载: the current user's downloads in four sections. Edit mode shows the check boxes of
 * every section and the select-all / delete bar; it ends with CollectEvent(5).
 */
public class MineDownloadFragment extends LazyFragment {
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    EmptyView empty_layout;
    /**
     * Not bound by annotation: initData fills these three from the inflated bottom bar, so they
     * are null before it runs.
     */
    LinearLayout bottomBar;
    TextView deleteButton;
    TextView selectAllButton;

    private DownloadNewAdapter adapter;
    private boolean editMode;
    private boolean allChecked;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_download;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        refreshData();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        empty_layout.setHintText("暂时没有下载内容");
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Inflating with the container as root attaches the bar to it and returns the container,
        // so the lookups below search inside it.
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.fl_bottom_container);
        View barContentView = LayoutInflater.from(activity).inflate(R.layout.bar_bottom_down, container);
        bottomBar = (LinearLayout) barContentView.findViewById(R.id.ll_choose);
        deleteButton = (TextView) barContentView.findViewById(R.id.tv_choose_delete);
        selectAllButton = (TextView) barContentView.findViewById(R.id.tv_choose_select_all);
        // Both buttons report to onClick below, which tells them apart by view id.
        deleteButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * Reloads every section from the current user's records. Skipped before the views are bound.
     */
    public void refreshData() {
        if (recyclerView == null) return;
        String userId = PrefsUtil.getUserId(activity);
        DownloadNewBean bean = new DownloadNewBean();
        // Every query filters on the current user id. Subscriptions and lessons are sorted by
        // contentsId and grouped for display, while videos and templates are listed as stored.
        bean.getSubBean().setSubList(SubscriptionDisplay.group(
                DataSupport.where("userId = ?", userId).order("contentsId asc").find(SubscriptionDownload.class)));
        bean.getVideoBean().setVideoList(DataSupport.where("userId = ?", userId).find(VideoDownload.class));
        bean.getLessonBean().setLessonList(LessonDisplay.group(
                DataSupport.where("userId = ?", userId).order("contentsId asc").find(LessonDownload.class)));
        bean.getTemplateBean().setTemplateList(DataSupport.where("userId = ?", userId).find(TemplateDownload.class));
        // The first refresh creates and attaches the adapter; later ones only hand it the new bean
        // and keep the same adapter on the list.
        if (adapter == null) {
            adapter = new DownloadNewAdapter(activity, bean);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setBean(bean);
        }
        // The empty view shows only when all four sections are empty.
        boolean empty = bean.getSubBean().getSubList().isEmpty() && bean.getVideoBean().getVideoList().isEmpty()
                && bean.getLessonBean().getLessonList().isEmpty() && bean.getTemplateBean().getTemplateList().isEmpty();
        empty_layout.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void toggleEditMode() {
        setEditMode(!editMode);
    }

    /**
     * Only leaves edit mode (false); outside edit mode nothing changes.
     */
    public void setExpanded(boolean expanded) {
        if (editMode) {
            // The flag passes straight through, so true in edit mode keeps edit mode on but still
            // resets the select-all state.
            setEditMode(expanded);
        }
    }

    public void exitEditMode() {
        setEditMode(false);
    }

    private void setEditMode(boolean edit) {
        // Before the first refresh there is no adapter, so editMode cannot change yet.
        if (adapter == null) return;
        editMode = edit;
        allChecked = false;
        selectAllButton.setText("全选");
        // Folded sections leave select mode, unfolded ones enter it.
        adapter.setAllFolded(!edit);
        bottomBar.setVisibility(edit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_choose_delete:
                Set<String> urls = adapter.getCheckedIds();
                // The ids are named urls here; with none checked, no dialog opens.
                if (urls.size() == 0) return;
                confirmDelete(urls);
                break;
            case R.id.tv_choose_select_all:
                // Each press flips the state: the first checks every item and shows 取消全选, and the
                // next unchecks them and shows 全选 again.
                allChecked = !allChecked;
                adapter.setAllChecked(allChecked);
                selectAllButton.setText(allChecked ? "取消全选" : "全选");
                break;
        }
    }

    private void confirmDelete(final Set<String> urls) {
        DialogUtil.showConfirmDialog(activity, "是否确认删除这" + urls.size() + "个缓存？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The same id set is handed to each type from TYPE_SUB up to TYPE_TEMPLATE,
                // stepping by one.
                for (int type = DownloadNewBean.TYPE_SUB; type <= DownloadNewBean.TYPE_TEMPLATE; type++) {
                    DownloadFileChecker.deleteFiles(urls, type);
                }
                String uid = PrefsUtil.getUid(activity);
                // An empty uid is sent as -1; any other value goes through Integer.parseInt, which
                // throws on a non-numeric string.
                DownloadManager.getInstance().deleteDownloads(urls, TextUtils.isEmpty(uid) ? -1 : Integer.parseInt(uid));
                adapter.clearSelection();
                // Ends editing here and in the study page's edit button.
                EventBus.getDefault().post(new CollectEvent(5));
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Dropping the adapter makes the next view's first refreshData build and attach a new one,
        // and the new view starts outside edit mode.
        adapter = null;
        editMode = false;
        super.onDestroyView();
    }
}
