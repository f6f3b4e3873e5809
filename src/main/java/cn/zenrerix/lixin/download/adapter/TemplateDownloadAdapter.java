/*
 * Drives a RecyclerView list of template downloads, showing each item's title, progress, size and
 * state, and lets the user select items, open a finished file or share it. Rows are first bound in
 * full from the TemplateDownload list. FileDownloader callbacks, once registered through
 * initialize() or registerFileStatusListener(), become ProgressPayload objects sent with
 * notifyItemChanged, so only progress fields are redrawn. Selection is kept as URL sets,
 * selectedUrls against allUrls, and every inflated row is kept in checkBoxViews so edit mode and
 * select-all can update rows already on screen; selection changes are reported through
 * DeleteChooseChangeListener.
 */
package cn.zenrerix.lixin.download.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.QA.util.CustomToast;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.app.event.DownloadEvent2;
import cn.zenrerix.lixin.download.DeleteChooseChangeListener;
import cn.zenrerix.lixin.download.bean.TemplateDownload;
import cn.zenrerix.lixin.download.DownloadActionListener;
import cn.zenrerix.lixin.download.DownloadManager;
import cn.zenrerix.lixin.download.view.DownloadCircleView;
import cn.zenrerix.lixin.ui.widget.CheckBoxView;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.ToastUtil;
import cn.zenrerix.lixin.util.FileSizeUtil;
import cn.zenrerix.lixin.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

/**
 * The adapter is its own download status listener, so the same instance that renders the rows also
 * receives the events that update them.
 */
public class TemplateDownloadAdapter extends RecyclerView.Adapter<TemplateDownloadAdapter.ViewHolder> implements OnFileDownloadStatusListener {

    private Context context;
    //管控的列表
    private List<TemplateDownload> templates = new ArrayList<>();
    /**
     * URLs of the checked items; selection follows an item's URL, not its position, so it holds
     * across rebinding.
     */
    private HashSet<String> selectedUrls = new HashSet<>();
    /**
     * Root view of every row created by createHolder, in creation order; entries are only appended
     * here, so the list spans every holder the RecyclerView has asked for.
     */
    private ArrayList<CheckBoxView> checkBoxViews = new ArrayList<>();
    /**
     * Distinct URLs of the current list; duplicate URLs collapse, so select-all is measured
     * against distinct URLs, not getItemCount().
     */
    private HashSet<String> allUrls = new HashSet<>();
    private DeleteChooseChangeListener chooseListener;
    /**
     * When true, bindItem moves each row's CheckBoxView right; otherwise left.
     */
    boolean editMode = false;
    private DownloadState state = DownloadState.COMPLETED;

    private DownloadActionListener statusListener;

    /**
     * Keeps the given list itself, not a copy, and fills allUrls from it.
     */
    public TemplateDownloadAdapter(Context context, List<TemplateDownload> templates) {
        this.context = context;
        this.templates = templates;
        for (TemplateDownload t : this.templates) {
            allUrls.add(t.getUrl());
        }
    }

    public void setChooseChangeListener(DeleteChooseChangeListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    /**
     * Reports the count against allUrls, e.g. 0 of 5 gives NoneChoose with 0, 2 of 5 gives
     * SomeChoose with 2, and 5 of 5 gives AllChoose with 5; nothing is sent while no listener is
     * set.
     */
    private void notifyChooseStatus() {
        if (chooseListener != null && selectedUrls != null && allUrls != null) {
            int select = selectedUrls.size();
            int all = allUrls.size();
            if (select == 0) {
                chooseListener.onChooseChanged(DeleteChooseChangeListener.ChooseStatus.NoneChoose, 0);
            } else if (select < all) {
                chooseListener.onChooseChanged(DeleteChooseChangeListener.ChooseStatus.SomeChoose, select);
            } else {
                chooseListener.onChooseChanged(DeleteChooseChangeListener.ChooseStatus.AllChoose, select);
            }
        }
    }

    public void setDownloadListener(DownloadActionListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Unchecks rows already created, through checkBoxViews, because rows that are not rebound
     * would keep their old checked look; rows bound later read selectedUrls in bindItem.
     */
    public void clearSelection() {
        selectedUrls.clear();
        for (CheckBoxView cb : checkBoxViews) {
            if (cb != null) {
                ImageView iv = cb.findViewById(R.id.iv_checkbox);
                if (iv != null) iv.setSelected(false);
            }
        }
        notifyChooseStatus();
    }

    /**
     * Adds every URL from allUrls and checks each created row, then reports the new status, which
     * is AllChoose for a non-empty list.
     */
    private void selectAll() {
        selectedUrls.addAll(allUrls);
        for (CheckBoxView cb : checkBoxViews) {
            if (cb != null) {
                ImageView iv = cb.findViewById(R.id.iv_checkbox);
                if (iv != null) iv.setSelected(true);
            }
        }
        notifyChooseStatus();
    }

    /**
     * Clears the selection first, so the listener hears NoneChoose before editMode turns on; the
     * loop stops at the first null entry in checkBoxViews.
     */
    private void enterEditMode() {
        clearSelection();
        editMode = true;
        for (CheckBoxView cb : checkBoxViews) {
            if (cb != null) {
                cb.moveToRight();
                ImageView iv = cb.findViewById(R.id.iv_checkbox);
                iv.setSelected(false);
            } else break;
        }
    }

    /**
     * Also starts with clearSelection, so leaving edit mode drops every checked item and reports
     * NoneChoose.
     */
    private void exitEditMode() {
        clearSelection();
        editMode = false;
        for (CheckBoxView cb : checkBoxViews) {
            if (cb != null) {
                cb.moveToLeft();
                ImageView iv = cb.findViewById(R.id.iv_checkbox);
                iv.setSelected(false);
            }
        }
    }

    /**
     * Does nothing for an empty list, so edit mode cannot be entered without rows.
     */
    public void toggleEditMode() {
        if (templates.size() == 0) return;
        if (editMode) exitEditMode();
        else enterEditMode();
    }

    public void dismissEditMode() {
        exitEditMode();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Decides by counts: with 3 of 5 selected it selects all, and with 5 of 5 it clears.
     */
    public void toggleSelectAll() {
        if (selectedUrls.size() < allUrls.size()) selectAll();
        else clearSelection();
    }

    /**
     * Returns the live set, not a copy, so later selection changes show through, and changes made
     * by the caller alter the adapter's selection.
     */
    public Set<String> getCheckedIds() {
        return selectedUrls;
    }

    /**
     * Empties the set without unchecking rows or notifying chooseListener, unlike clearSelection.
     */
    public void clearSelectedUrls() {
        selectedUrls.clear();
    }

    /**
     * Replaces the list and rebuilds allUrls from it before a full redraw; selectedUrls is left as
     * it was.
     */
    public void setData(List<TemplateDownload> templates) {
        allUrls.clear();
        this.templates = templates;
        for (TemplateDownload t : this.templates) {
            allUrls.add(t.getUrl());
        }
        notifyDataSetChanged();
    }

    //监听下载事件
    public void initialize() {
        // The status callbacks below arrive only after this instance is registered with
        // FileDownloader.
        FileDownloader.registerDownloadStatusListener(this);
    }

    public void registerFileStatusListener() {
        FileDownloader.registerDownloadStatusListener(this);
    }

    /**
     * Shared by full binds and payload updates. It sets the circle progress, percentage and size
     * text, then shows the progress block or the finished block by state; text is appended to the
     * size only for DOWNLOADING and ERROR.
     */
    private void bindProgress(ViewHolder holder, DownloadState state, String text, ProgressPayload payload) {
        holder.setState(state);

        long fileSize = payload.fileSize;
        long completeSize = payload.downloadedSize;

        holder.progress_download.setProgress((int) completeSize);
        // The percentage comes from float division, e.g. 512 of 2048 bytes gives 0.25 * 100, shown
        // as 25%.
        holder.tv_progress.setText((int) (1.0f * completeSize / fileSize * 100) + "%");

        // iv_share stays hidden unless the state is COMPLETED.
        int idleVisibility = View.GONE;

        int colorAccent = ContextCompat.getColor(context, R.color.colorAccent);
        holder.tv_progress.setTextColor(colorAccent);

        String size = FileSizeUtil.formatSize(completeSize) + "/" + FileSizeUtil.formatSize(fileSize);

        // PAUSE overwrites the percentage with the paused label; the other states keep the
        // percentage set above.
        switch (state) {
            case COMPLETED:
                idleVisibility = View.VISIBLE;
                holder.tv_size.setText(FileSizeUtil.formatSize(fileSize));
                holder.ll_progress.setVisibility(View.GONE);
                holder.ll_more.setVisibility(View.VISIBLE);
                break;
            case PAUSE:
                holder.tv_size.setText(size);
                holder.ll_progress.setVisibility(View.VISIBLE);
                holder.tv_progress.setText("已暂停");
                holder.ll_more.setVisibility(View.GONE);
                break;
            case DOWNLOADING:
                holder.tv_size.setText(size + "  " + text);
                holder.ll_progress.setVisibility(View.VISIBLE);
                holder.ll_more.setVisibility(View.GONE);
                break;
            case ERROR:
                holder.tv_size.setText(size + "  " + text);
                holder.ll_progress.setVisibility(View.VISIBLE);
                holder.ll_more.setVisibility(View.GONE);
                break;
        }
        holder.iv_share.setVisibility(idleVisibility);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    /**
     * Display states laid out by bindProgress; several download status codes map to each.
     */
    enum DownloadState {
        COMPLETED,
        PAUSE,
        DOWNLOADING,
        ERROR
    }

    /**
     * Holds the views of one row, filled by ButterKnife from the row layout; the whole row is its
     * own click listener, with an empty handler.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_title)
        public TextView tv_title;
        @BindView(R.id.progress_download)
        public DownloadCircleView progress_download;
        @BindView(R.id.tv_size)
        public TextView tv_size;
        @BindView(R.id.tv_progress)
        public TextView tv_progress;
        @BindView(R.id.iv_checkbox)
        public ImageView iv_checkbox;
        @BindView(R.id.iv_mail)
        public ImageView iv_mail;
        @BindView(R.id.iv_share)
        public ImageView iv_share;
        @BindView(R.id.ll_progress)
        public LinearLayout ll_progress;
        @BindView(R.id.ll_more)
        public LinearLayout ll_more;
        @BindView(R.id.checkbox)
        CheckBoxView checkbox;
        @BindView(R.id.ll_content)
        RelativeLayout rl_content;

        /**
         * Last state passed in by bindProgress through setState.
         */
        private DownloadState state = DownloadState.PAUSE;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }

        public void setState(DownloadState state) {
            this.state = state;
        }
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }


    /**
     * Inflates the row without a parent and casts its root to CheckBoxView, so the layout's root
     * must be one; the root is recorded so mode and selection changes can reach the row directly.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        CheckBoxView checkBoxView = (CheckBoxView) View.inflate(context, R.layout.item_my_template2, null);
        checkBoxViews.add(checkBoxView);
        return new ViewHolder(checkBoxView);
    }

    public void bindItem(final ViewHolder holder, final int position) {

        // Full bind of one row from the stored TemplateDownload: title, checkbox position for edit
        // mode, click handlers, checked state and progress.
        final TemplateDownload download = templates.get(position);

        //初始化设置
        //给每个控件设置点击监听 和 相关数据显示

        if (TextUtils.isEmpty(download.getTitle())) {
            holder.tv_title.setText("未知文件");
        } else {
            holder.tv_title.setText(download.getTitle());
        }
        if (editMode) {
            holder.checkbox.moveToRight();
        } else {
            holder.checkbox.moveToLeft();
        }

        // Tapping the progress area passes the item's URL to DownloadManager.toggle.
        holder.ll_progress.setOnClickListener((view -> {
            DownloadManager.getInstance().toggle(download.getUrl());
        }));

        holder.rl_content.setOnClickListener((view -> {
            //状态为1时点击切换选中，否则打开文件
            if (holder.checkbox.getStatus() == 1) {
                toggleItemSelection(holder, download);
            } else {
                confirmOpenFile(download.getPath());
            }
        }));

        // Checked state is restored from selectedUrls because a recycled holder may have shown
        // another item before.
        boolean contains = selectedUrls.contains(download.getUrl());
        holder.iv_checkbox.setSelected(contains);
        holder.iv_checkbox.setOnClickListener(view -> {
            toggleItemSelection(holder, download);
        });

        // ERROR with the unknown label stays in force for any status code outside 0 to 9.
        String text = "未知";
        DownloadState state = DownloadState.ERROR;

        // Maps the stored status code to a display state and label; these labels are fixed text,
        // while the payload path below shows the live speed and the failure message instead.
        switch (download.getStatus()) {
            case 0:
                state = DownloadState.ERROR;
                text = "未知";
                break;
            case 1:
                state = DownloadState.DOWNLOADING;
                text = "等待中";
                break;
            case 2:
                state = DownloadState.DOWNLOADING;
                text = "准备中";
                break;
            case 3:
                state = DownloadState.DOWNLOADING;
                text = "已准备好";
                break;
            case 4:
                state = DownloadState.DOWNLOADING;
                text = "下载中";
                break;
            case 7:
                state = DownloadState.ERROR;
                text = "请重试";
                break;
            case 6:
                state = DownloadState.PAUSE;
                text = context.getString(R.string.download_status_pause);
                break;
            case 5:
                state = DownloadState.COMPLETED;
                text = context.getString(R.string.download_status_completed);
                break;
            case 8:
                state = DownloadState.ERROR;
                text = "文件不存在";
                break;
            case 9:
                state = DownloadState.DOWNLOADING;
                text = "重试中";
                break;
        }
        // Wraps the stored sizes in a payload so bindProgress works the same for full binds and
        // live updates; speed, time and retries are zero here.
        ProgressPayload payload = new ProgressPayload(download.getStatus(), download.getUrl(), 0, 0, 0, null, download.getFileSize(), download.getDownloadedSize());

        bindProgress(holder, state, text, payload);

        // Shares the file stored for this item's URL, with the title as subject; position is
        // captured when the row is bound.
        holder.iv_mail.setOnClickListener(view -> {
            shareFile(templates.get(position).getTitle(), templates.get(position).getUrl());
        });

        String contentsId = templates.get(position).getContentsId();

        // contentsId must be a decimal integer string, since Integer.parseInt throws
        // NumberFormatException otherwise when the icon is tapped.
        holder.iv_share.setOnClickListener(v -> {
            EventBus.getDefault().post(new DownloadEvent2("Template", Integer.parseInt(contentsId), 0));
        });
    }

    /**
     * Flips the row's checked look and mirrors it into selectedUrls, so the view's current state
     * decides whether the URL is added or removed.
     */
    private void toggleItemSelection(ViewHolder holder, TemplateDownload download) {
        boolean selected = holder.iv_checkbox.isSelected();
        holder.iv_checkbox.setSelected(!selected);
        if (selected) {
            selectedUrls.remove(download.getUrl());
        } else {
            selectedUrls.add(download.getUrl());
        }
        notifyChooseStatus();
    }

    /**
     * Handles partial updates sent through notifyItemChanged(position, payload).
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // The base implementation calls the two-argument onBindViewHolder, so bindItem runs first
        // and a payload then only overwrites progress fields.
        super.onBindViewHolder(holder, position, payloads);

        // Empty payloads mean a full rebind was requested, so bindItem runs again and nothing more
        // is done.
        if (payloads.size() == 0) {
            bindItem(holder, position);
            return;
        }
        ProgressPayload payload=null;

        // Scans from the newest payload back, so when several updates are merged the latest
        // ProgressPayload wins; entries of another type fail the cast and are skipped.
        for (int i = payloads.size() - 1; i >= 0; i--) {
            try {
                payload = (ProgressPayload) payloads.get(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (payload != null) break;
        }

        if (payload == null) return;

        float speed = payload.mDownloadSpeed;
        String text = "未知";
        DownloadState state = DownloadState.ERROR;

        // Same codes as bindItem, but status 4 shows the formatted live speed with "/s" appended,
        // and 7 shows the failure message carried in the payload.
        switch (payload.mStatus) {
            case 0:
                state = DownloadState.ERROR;
                text = "未知";
                break;
            case 1:
                state = DownloadState.DOWNLOADING;
                text = "等待中";
                break;
            case 2:
                state = DownloadState.DOWNLOADING;
                text = "准备中";
                break;
            case 3:
                state = DownloadState.DOWNLOADING;
                text = "准备下载";
                break;
            case 4:
                state = DownloadState.DOWNLOADING;
                text = FileSizeUtil.formatSpeed((long) speed) + "/s";//下载速度
                break;
            case 7:
                state = DownloadState.ERROR;
                String failReason = payload.mFailReason;
                // Falls back to the generic error label when the failure callback supplied no
                // message.
                text = failReason == null ? "下载异常" : failReason;
                break;
            case 6:
                state = DownloadState.PAUSE;
                text = context.getString(R.string.download_status_pause);
                break;
            case 5:
                state = DownloadState.COMPLETED;
                text = context.getString(R.string.download_status_completed);
                break;
            case 8:
                state = DownloadState.ERROR;
                text = "文件不存在";
                break;
            case 9:
                state = DownloadState.DOWNLOADING;
                text = "重试中";
        }
        bindProgress(holder, state, text, payload);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    /**
     * Each status callback finds the row by URL and sends a payload with the current status and
     * sizes; -1 marks speed, remaining time and retries that the event does not provide, and URLs
     * not in the list are ignored.
     */
    @Override
    public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
        int position = findPosition(downloadFileInfo);
        if (position >= 0 && position < getItemCount()) {
            ProgressPayload payload = new ProgressPayload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), -1, -1, -1, null,
                    downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
            notifyItemChanged(position, payload);
        }
    }

    @Override
    public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
        int position = findPosition(downloadFileInfo);
        if (position >= 0 && position < getItemCount()) {
            ProgressPayload payload = new ProgressPayload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), -1, -1, -1, null,
                    downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
            notifyItemChanged(position, payload);
        }
    }

    @Override
    public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
        int position = findPosition(downloadFileInfo);
        if (position >= 0 && position < getItemCount()) {
            ProgressPayload payload = new ProgressPayload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), -1, -1, -1, null,
                    downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
            notifyItemChanged(position, payload);
        }
    }

    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
        int position = findPosition(downloadFileInfo);
        if (position >= 0 && position < getItemCount()) {
            // Only the downloading callback puts the real speed and remaining time into the
            // payload.
            ProgressPayload payload = new ProgressPayload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), downloadSpeed, remainingTime, -1, null,
                    downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
            notifyItemChanged(position, payload);
        }
    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
        int position = findPosition(downloadFileInfo);
        if (position >= 0 && position < getItemCount()) {
            ProgressPayload payload = new ProgressPayload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), -1, -1, -1, null,
                    downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
            notifyItemChanged(position, payload);
        }
    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
        int position = findPosition(downloadFileInfo);
        if (position >= 0 && position < getItemCount()) {
            ProgressPayload payload = new ProgressPayload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), -1, -1, -1, null,
                    downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
            notifyItemChanged(position, payload);
        }
    }


    /**
     * Snapshot of one download event, passed as a RecyclerView change payload; bindProgress reads
     * fileSize and downloadedSize, and onBindViewHolder reads the status, speed and fail reason.
     */
    public class ProgressPayload {

        private int mStatus = 0;
        private String mUrl;
        private float mDownloadSpeed;
        private long mRemainingTime;
        private int mRetryTimes;
        private String mFailReason;
        private long fileSize;
        private long downloadedSize;

        public ProgressPayload(int status, String url, float downloadSpeed, long remainingTime, int retryTimes, String failReason,
                               long fileSize, long downloadedSize) {
            this.mStatus = status;
            this.mUrl = url;
            this.mDownloadSpeed = downloadSpeed;
            this.mRemainingTime = remainingTime;
            this.mRetryTimes = retryTimes;
            this.mFailReason = failReason;
            this.fileSize = fileSize;
            this.downloadedSize = downloadedSize;
        }

        @Override
        public String toString() {
            return "Payload{"
                    + "mStatus=" + mStatus
                    + ", mUrl='" + mUrl + '\''
                    + ", mDownloadSpeed=" + mDownloadSpeed
                    + ", mRemainingTime=" + mRemainingTime
                    + ", mRetryTimes=" + mRetryTimes
                    + ", mFailReason=" + mFailReason
                    + '}';
        }
    }

    /**
     * Looks up the saved path in the LitePal table by URL, taking the first match, then exposes
     * the file through the app's FileProvider as a content URI for an ACTION_SEND chooser.
     */
    private void shareFile(String title, String url) {
        String path = DataSupport.where("url=?", url).findFirst(TemplateDownload.class).getPath();
        File imagePath = new File(path);
        Uri uri = FileProvider.getUriForFile(context, "cn.zenrerix.lixin.FileProvider", imagePath);

        Intent share = new Intent();
        //设置分享行为
        share.setAction(Intent.ACTION_SEND);
        //设置分享内容的类型
        share.setType("application/msword");
        //添加分享内容标题
        share.putExtra(Intent.EXTRA_SUBJECT, title);
        //添加分享的内容的Uri
        share.putExtra(Intent.EXTRA_STREAM, uri);
        //设置默认分享方式
        share = Intent.createChooser(share, "发送到");
        //调用分享接口
        context.startActivity(share);
    }

    /**
     * Linear scan by URL that returns the first matching index; entries that are null or have an
     * empty URL are skipped, and -1 comes back for a null info or no match, which callers filter
     * with their range check.
     */
    private int findPosition(DownloadFileInfo downloadFileInfo) {
        if (downloadFileInfo == null) {
            return -1;
        }

        for (int i = 0; i < templates.size(); i++) {
            TemplateDownload myTemplateBean = templates.get(i);
            if (myTemplateBean != null && !TextUtils.isEmpty(myTemplateBean.getUrl())) {// 同个下载地址
                if (myTemplateBean.getUrl().equals(downloadFileInfo.getUrl())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
        // Without file info there is no row to look up, so the reason is only logged.
        if (downloadFileInfo == null) {
            LogUtil.debug("123", failReason.toString());
            return;
        }

        // The message starts as the generic text, becomes the localized generic error when a
        // context exists, and is then replaced by the message for a known fail reason type;
        // unknown types keep the generic one.
        String message = "下载异常";
        if (context != null) {
            message = context.getString(R.string.advanced_use__download_error);
            if (failReason != null) {
                String type = failReason.getType();

                if (FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(type)) {
                    message = context.getString(R.string.advanced_use__check_network);
                } else if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(type)) {
                    message = context.getString(R.string.advanced_use__url_illegal);
                } else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(type)) {
                    message = context.getString(R.string.advanced_use__network_timeout);
                } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(type)) {
                    message = context.getString(R.string.advanced_use__storage_space_is_full);
                } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_CAN_NOT_WRITE.equals(type)) {
                    message = context.getString(R.string.advanced_use__storage_space_can_not_write);
                } else if (FileDownloadStatusFailReason.TYPE_FILE_NOT_DETECT.equals(type)) {
                    message = context.getString(R.string.advanced_use__file_not_detect);
                } else if (FileDownloadStatusFailReason.TYPE_BAD_HTTP_RESPONSE_CODE.equals(type)) {
                    message = context.getString(R.string.advanced_use__http_bad_response_code);
                } else if (FileDownloadStatusFailReason.TYPE_HTTP_FILE_NOT_EXIST.equals(type)) {
                    message = context.getString(R.string.advanced_use__http_file_not_exist);
                } else if (FileDownloadStatusFailReason.TYPE_SAVE_FILE_NOT_EXIST.equals(type)) {
                    message = context.getString(R.string.advanced_use__save_file_not_exist);
                }
            }
            LogUtil.debug("123", message + "，url：" + url);
        }


        int position = findPosition(downloadFileInfo);
        if (position >= 0 && position < getItemCount()) {
            // The chosen message travels as mFailReason, so the partial bind can show it for
            // status 7.
            ProgressPayload payload = new ProgressPayload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), -1, -1, -1, message,
                    downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
            notifyItemChanged(position, payload);
        }
    }

    /**
     * Sets editMode, then calls exitEditMode for true and enterEditMode for false, and each of
     * those resets the flag: setFolded(true) ends with editMode false and setFolded(false) with
     * editMode true. An empty list is ignored.
     */
    public void setFolded(boolean editMode) {
        if (templates.size() == 0) return;
        this.editMode = editMode;
        if (editMode) exitEditMode();
        else enterEditMode();
    }

    /**
     * Forces the selection to all or none and reports the result through chooseListener.
     */
    public void setAllChecked(boolean selectAll) {
        if (selectAll) {
            selectAll();
        } else {
            clearSelection();
        }
    }

    /**
     * Opens a file only after the user confirms. A .pdf file opens as PDF, while .doc and .docx
     * both open as the Word type, e.g. report.docx goes through "doc". Any exception from the
     * launch shows a toast, and other extensions get only an unknown-type toast.
     */
    private void confirmOpenFile(String path) {
        DialogUtil.showConfirmDialog(context, "将跳转其他应用打开，是否确定 ？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (path.endsWith(".pdf") || path.endsWith(".doc") || path.endsWith(".docx")) {
                    try {
                        openFileWithIntent(path.endsWith(".pdf") ? "pdf" : "doc", path);
                    } catch (Exception e) {
                        CustomToast.INSTANCE.showToast("没有找到可以打开该类型文件的应用", Toast.LENGTH_LONG);
                    }
                } else ToastUtil.show("未知的文件类型");
            }
        });
    }

    /**
     * Builds a VIEW intent on a FileProvider content URI and grants read permission, so the
     * receiving app can read the file through that URI.
     */
    private void openFileWithIntent(String suffix, String filePath) throws ActivityNotFoundException {
        File file = new File(filePath);
        Uri data = FileProvider.getUriForFile(context, "cn.zenrerix.lixin.FileProvider", file);
        Intent pdf_intent = new Intent("android.intent.action.VIEW");
        pdf_intent.addCategory(Intent.CATEGORY_DEFAULT);
        pdf_intent.setDataAndType(data, suffix.equals("doc") ? "application/msword" : "application/pdf");
        pdf_intent.putExtra("output", file);
        pdf_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(pdf_intent);
    }
}
