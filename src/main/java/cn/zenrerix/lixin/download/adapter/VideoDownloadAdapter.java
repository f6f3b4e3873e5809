/*
 * Drives a RecyclerView list of video downloads: each row shows a title, a size and progress ring,
 * a share icon and a slide-out checkbox used in edit mode. Full binds read each VideoDownload,
 * while FileDownloader status callbacks find the row by URL and send a Payload through
 * notifyItemChanged, which bindPayload turns into an ItemState and passes to bindStatus. Selection
 * is kept as a set of URLs, checked against allUrls (rebuilt from the list), and each change is
 * reported to the DeleteChooseChangeListener. Every inflated row root is kept in checkBoxViews, so
 * edit-mode and select-all changes reach rows already created, and bindItem applies the same state
 * to rows bound later. Callbacks only arrive after initialize or reattachStatusListener has
 * registered the adapter.
 */
package cn.zenrerix.lixin.download.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.QA.util.CustomToast;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.download.DeleteChooseChangeListener;
import cn.zenrerix.lixin.download.DownloadActionListener;
import cn.zenrerix.lixin.download.DownloadManager;
import cn.zenrerix.lixin.download.bean.VideoDownload;
import cn.zenrerix.lixin.download.fragment.VideoPlayFragment;
import cn.zenrerix.lixin.download.view.DownloadCircleView;
import cn.zenrerix.lixin.app.event.DownloadEvent2;
import cn.zenrerix.lixin.live.activity.VideoActivity;
import cn.zenrerix.lixin.model.PlayTimeTrackInfo;
import cn.zenrerix.lixin.ui.widget.CheckBoxView;
import cn.zenrerix.lixin.util.FileSizeUtil;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.StringUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public class VideoDownloadAdapter extends RecyclerView.Adapter<VideoDownloadAdapter.ViewHolder> implements OnFileDownloadStatusListener {

    /**
     * Used for inflation, resources and Glide; the play action in bindItem casts it to
     * FragmentActivity, so playback needs an activity of that type.
     */
    private Context context;
    /**
     * Holds the list as given by the constructor or setData; positions in it are the adapter
     * positions.
     */
    private List<VideoDownload> downloads = new ArrayList<>();
    private DownloadActionListener downloadListener;
    /**
     * Keyed by URL, so two rows that share a URL are checked and counted as one.
     */
    private HashSet<String> selectedUrls = new HashSet<>();
    /**
     * Every row root made by createHolder is appended here and never removed, so the list grows
     * with the number of holders RecyclerView creates.
     */
    private ArrayList<CheckBoxView> checkBoxViews = new ArrayList<>();
    private HashSet<String> allUrls = new HashSet<>();
    private DeleteChooseChangeListener deleteChooseListener;
    /**
     * Also read by bindItem, so rows bound after a mode change slide their checkbox to match.
     */
    boolean editing = false;//编辑状态
    private ItemState currentState = ItemState.COMPLETED;


    /**
     * Fills allUrls from the initial list; the list must not be null, and duplicate URLs collapse
     * into one entry.
     */
    public VideoDownloadAdapter(Context context, List<VideoDownload> downloads) {
        this.context = context;
        this.downloads = downloads;
        for (VideoDownload download : this.downloads) {
            allUrls.add(download.getUrl());
        }
    }

    public void setDownloadListener(DownloadActionListener listener) {
        downloadListener = listener;
    }

    public void setDeleteChooseListener(DeleteChooseChangeListener listener) {
        deleteChooseListener = listener;
    }

    /**
     * Classifies the selection against allUrls: with 3 URLs, 0 selected gives NoneChoose, 2 gives
     * SomeChoose with 2, and 3 gives AllChoose with 3. With an empty list and nothing selected,
     * the result is NoneChoose.
     */
    private void updateChooseStatus() {
        if (deleteChooseListener != null && selectedUrls != null && allUrls != null) {
            int selectSize = selectedUrls.size();
            int allSize = allUrls.size();
            if (selectSize == 0) {
                deleteChooseListener.onChooseChanged(DeleteChooseChangeListener.ChooseStatus.NoneChoose, 0);
            } else if (selectSize < allSize) {
                deleteChooseListener.onChooseChanged(DeleteChooseChangeListener.ChooseStatus.SomeChoose, selectSize);
            } else {
                deleteChooseListener.onChooseChanged(DeleteChooseChangeListener.ChooseStatus.AllChoose, selectSize);
            }
        }
    }

    /**
     * Unticks the checkbox image in every created row, not only visible ones, then reports
     * NoneChoose; rows bound later read the now-empty set.
     */
    public void clearSelection() {
        selectedUrls.clear();
        for (CheckBoxView checkBoxView : checkBoxViews) {
            if (checkBoxView != null) {
                // The lookup runs inside the row root, which is the same view the holder binds its
                // iv_checkbox from.
                ImageView iv_checkbox = (ImageView) checkBoxView.findViewById(R.id.iv_checkbox);
                if (iv_checkbox != null) {
                    iv_checkbox.setSelected(false);
                }
            }
        }
        updateChooseStatus();
    }

    /**
     * Adds every known URL and ticks all created rows, which gives AllChoose in the report.
     */
    private void selectAll() {
        selectedUrls.addAll(allUrls);
        for (CheckBoxView checkBoxView : checkBoxViews) {
            if (checkBoxView != null) {
                ImageView iv_checkbox = (ImageView) checkBoxView.findViewById(R.id.iv_checkbox);
                if (iv_checkbox != null) {
                    iv_checkbox.setSelected(true);
                }
            }
        }
        updateChooseStatus();
    }

    /**
     * Clears the selection first, so each edit session starts with nothing chosen, then slides the
     * checkboxes out and unticks them.
     */
    private void enterEditMode() {
        clearSelection();
        editing = true;
        for (CheckBoxView checkBoxView : checkBoxViews) {
            if(checkBoxView==null){
                break;
            }
            checkBoxView.moveToRight();
            ((ImageView) checkBoxView.findViewById(R.id.iv_checkbox)).setSelected(false);
        }

    }

    /**
     * Leaving edit mode also drops the selection and reports NoneChoose before the checkboxes
     * slide back.
     */
    private void hideCheckBoxes() {
        clearSelection();
        editing = false;
        for (CheckBoxView checkBoxView : checkBoxViews) {
            if (checkBoxView != null) {
                checkBoxView.moveToLeft();
                ((ImageView) checkBoxView.findViewById(R.id.iv_checkbox)).setSelected(false);
            }
        }
    }


    /**
     * Returns without doing anything on an empty list, so edit mode cannot be entered when there
     * is nothing to select.
     */
    public void toggleEditMode() {
        if (downloads.size() == 0) {
            return;
        }
        if (editing) {
            hideCheckBoxes();
        } else {
            enterEditMode();
        }
    }

    public void exitEditMode() {
        hideCheckBoxes();
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * Example: with 2 of 5 URLs selected it selects all 5; with 5 of 5 selected it clears them.
     */
    public void toggleSelectAll() {
        if (selectedUrls.size() < allUrls.size()) {
            selectAll();
        } else {
            clearSelection();
        }
    }

    /**
     * Returns the adapter's own set, so changes the caller makes also change the adapter's
     * selection.
     */
    public Set<String> getCheckedIds() {
        return selectedUrls;
    }

    /**
     * Empties the set only, without unticking rows or calling the choose listener.
     */
    public void clearSelectedUrls() {
        selectedUrls.clear();
    }

    /**
     * 设置数据
     *
     * @param downloads 下载数据
     */
    public void setData(List<VideoDownload> downloads) {
        // Rebuilds allUrls from the new list; selectedUrls is left as it was.
        allUrls.clear();
        this.downloads = downloads;
        for (VideoDownload download : this.downloads) {
            allUrls.add(download.getUrl());
        }
        notifyDataSetChanged();
    }

    /**
     * Registers this adapter with FileDownloader so that the onFileDownloadStatus callbacks below
     * start reaching it.
     */
    public void initialize() {
        FileDownloader.registerDownloadStatusListener(this);
    }


    /**
     * Does the same registration as initialize.
     */
    public void reattachStatusListener() {
        FileDownloader.registerDownloadStatusListener(this);
    }


    @Override
    public VideoDownloadAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VideoDownloadAdapter.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * RecyclerView calls this overload for every bind, including ones with an empty payload list.
     */
    @Override
    public void onBindViewHolder(VideoDownloadAdapter.ViewHolder holder, int position, List payloads) {
        bindPayload(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }


    /**
     * 刷新进度
     */
    private void bindStatus(final ViewHolder holder, ItemState itemState, String state, final Payload payload
    ) {
        holder.setState(itemState);
        long progress;
        // The downloaded size is capped at the file size: 130 MB reported against 120 MB shows 120
        // MB and 100%.
        if (payload.downloadedSize > payload.fileSize) {
            // 已下载大小不超过文件大小
            progress = payload.fileSize;
        } else {
            progress = payload.downloadedSize;
        }
        // The cast truncates, so 30 MB of 120 MB gives 0.25 and then 25, and 99.9% shows as 99.
        int p = (int) ((progress * 1F / payload.fileSize) * 100);
        holder.progress_download.setProgress(p);
        String currentSize = FileSizeUtil.formatSize(progress) + "/";
        String fileSize = FileSizeUtil.formatSize(payload.fileSize);
        // The percent text set here is replaced by the paused label in the PAUSE case.
        holder.tv_progress.setText(p + "%");
        holder.tv_downloaded_size.setText(currentSize);
        // Made visible here for every state; the COMPLETED case hides it again.
        holder.tv_file_size.setVisibility(View.VISIBLE);
        holder.tv_file_size.setText(fileSize);
        // PAUSE and ERROR make a tap on the progress area resume this URL through DownloadManager,
        // and DOWNLOADING makes it pause. COMPLETED hides the progress area and shows the share
        // icon.
        switch (itemState) {
            case COMPLETED:
                holder.ll_progress.setVisibility(View.GONE);
                holder.iv_share.setVisibility(View.VISIBLE);
                holder.tv_error.setVisibility(View.GONE);
                holder.tv_downloaded_size.setVisibility(View.GONE);
                holder.tv_file_size.setVisibility(View.GONE);
                holder.tv_progress.setTextColor(Color.parseColor("#FF8533"));
                break;
            case PAUSE:
                holder.ll_progress.setVisibility(View.VISIBLE);
                holder.iv_share.setVisibility(View.GONE);
                holder.tv_error.setVisibility(View.GONE);
                holder.progress_download.setState(2);
                holder.ll_progress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadManager.getInstance().resume(payload.url);
                    }
                });
                holder.tv_progress.setTextColor(Color.parseColor("#FF8533"));
                holder.tv_progress.setText("已暂停");
                holder.ll_progress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadManager.getInstance().resume(payload.url);
                    }
                });
                break;
            case DOWNLOADING:
                holder.ll_progress.setVisibility(View.VISIBLE);
                holder.tv_error.setVisibility(View.GONE);
                holder.iv_share.setVisibility(View.GONE);
                holder.progress_download.setState(1);
                holder.ll_progress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadManager.getInstance().pause(payload.url);
                    }
                });
                holder.tv_progress.setTextColor(Color.parseColor("#FF8533"));
                holder.ll_progress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadManager.getInstance().pause(payload.url);
                    }
                });
                break;
            case ERROR:
                holder.ll_progress.setVisibility(View.VISIBLE);
                // Comes from the failure callback; payloads built by bindItem carry null here.
                holder.tv_error.setText(payload.failReason);
                holder.tv_error.setVisibility(View.VISIBLE);
                holder.iv_share.setVisibility(View.GONE);
                holder.progress_download.setState(2);
                holder.ll_progress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadManager.getInstance().resume(payload.url);
                    }
                });
                holder.tv_progress.setTextColor(Color.parseColor("#FF8533"));
                holder.ll_progress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadManager.getInstance().resume(payload.url);
                    }
                });
                break;

        }

    }

    /**
     * The row is inflated with no parent, and its root is cast to CheckBoxView, so the layout's
     * root must be that view type. The root is also recorded for edit-mode updates.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_my_download, null);
        CheckBoxView checkBoxView = (CheckBoxView) view;
        checkBoxViews.add(checkBoxView);
        return new ViewHolder(view);
    }

    /**
     * Rebuilds the whole row from the VideoDownload at this position: title, checkbox position and
     * state, click handlers, and then status through bindStatus.
     */
    public void bindItem(final ViewHolder holder, int position) {
        final String state;
        ItemState itemState;
        final VideoDownload download = downloads.get(position);
        // Every row gets the same local video icon; no per-item image is loaded here.
        Glide.with(context).load(R.drawable.icon_course_video).into(holder.img_icon);
        if (TextUtils.isEmpty(download.getTitle())) {
            holder.tv_title.setText("未知文件");
        } else {
            holder.tv_title.setText(download.getTitle());
        }
        if (editing) {
            holder.checkbox.moveToRight();
        } else {
            holder.checkbox.moveToLeft();
        }
        holder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video id is parsed with Integer.parseInt when the icon is tapped, so a
                // non-numeric id throws at that point.
                EventBus.getDefault().post(new DownloadEvent2("Video", Integer.parseInt(download.getVideoId()),0));
            }
        });
        // The checked state comes from selectedUrls rather than the view, so a recycled row shows
        // its own item's selection.
        boolean selected = selectedUrls.contains(download.getUrl());
        holder.iv_checkbox.setSelected(selected);
        holder.iv_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleItemChecked(holder, download);
            }
        });

        // When the row's CheckBoxView reports status 1, a tap toggles selection. Otherwise, only a
        // download with status 5, the COMPLETED case below, opens the player dialog; any other
        // status shows a toast.
        holder.ll_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.checkbox.getStatus() == 1) {
                    toggleItemChecked(holder, download);
                } else {
                    if (download.getStatus() != 5) {
                        CustomToast.INSTANCE.showToast("下载未完成");
                    } else {
                        VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("PATH_KEY", download.getPath());
                        bundle.putString("IMAGE_KEY",download.getIconUrl());
                        bundle.putString("TYPE_KEY","视频回看");
                        bundle.putSerializable("INFO_KEY",new PlayTimeTrackInfo(
                                download.getTitle(),download.getTitle(),5,StringUtils.toInt(download.getVideoId()),StringUtils.toInt(download.getVideoId()),10000L
                        ));
                        videoPlayFragment.setArguments(bundle);
                        // The dialog is attached through the context cast to FragmentActivity.
                        videoPlayFragment.show(((FragmentActivity)context).getSupportFragmentManager(), "DIALOG");
                    }
                }
            }
        });

        // Statuses 1 to 4 and 9 map to DOWNLOADING, 5 to COMPLETED, 6 to PAUSE, and 0, 7, 8 and
        // any other value to ERROR.
        switch (download.getStatus()) {
            case 0:
                state = "未知";
                itemState = ItemState.ERROR;
                break;
            case 1:
                state = "等待中";
                itemState = ItemState.DOWNLOADING;
                break;
            case 2:
                state = "准备中";
                itemState = ItemState.DOWNLOADING;
                break;
            case 3:
                state = "已准备好";
                itemState = ItemState.DOWNLOADING;
                break;
            case 4:
                state = "下载中";
                itemState = ItemState.DOWNLOADING;
                break;
            case 5:
                state = context.getResources().getString(R.string.download_status_completed);
                itemState = ItemState.COMPLETED;
                break;
            case 6:
                state = context.getResources().getString(R.string.download_status_pause);
                itemState = ItemState.PAUSE;
                break;
            case 7:
                state = "请重试";
                itemState = ItemState.ERROR;
                break;
            case 8:
                state = "文件不存在";
                itemState = ItemState.ERROR;
                break;
            case 9:
                state = "重试中";
                itemState = ItemState.DOWNLOADING;
                break;
            default:
                state = "未知";
                itemState = ItemState.ERROR;
        }
        // Speed, time and retry count are 0 and the failure reason is null, because a full bind
        // only has the stored sizes and status.
        Payload payload = new Payload(download.getStatus(), download.getUrl(), 0, 0, 0, null, download.getFileSize(), download.getDownloadedSize());
        bindStatus(holder, itemState, state, payload);
    }

    /**
     * The view's selected flag decides the direction: a ticked box is unticked and its URL
     * removed, otherwise it is ticked and the URL added. The listener is then told the new counts.
     */
    private void toggleItemChecked(VideoDownloadAdapter.ViewHolder holder, VideoDownload download) {
        boolean isSelected = holder.iv_checkbox.isSelected();
        holder.iv_checkbox.setSelected(!isSelected);
        if (isSelected) {
            selectedUrls.remove(download.getUrl());
        } else {
            selectedUrls.add(download.getUrl());
        }
        updateChooseStatus();
    }

    public void bindPayload(final VideoDownloadAdapter.ViewHolder holder, int position, List payloads) {
        // RecyclerView's base implementation calls the two-argument onBindViewHolder, which runs
        // bindItem here, so the whole row is rebound before the payload is applied.
        super.onBindViewHolder(holder, position, payloads);
        // An empty list means a plain notify, so the row is bound in full.
        if (payloads.size() == 0) {
            bindItem(holder, position);
            return;
        }
        // 状态
        Payload payload = null;
        // RecyclerView may merge several notifications into one list, and the newest is last. The
        // scan goes backwards and stops at the first entry that casts to Payload, and a failed
        // cast is printed and skipped.
        for (int i = payloads.size() - 1; i >= 0; i--) {
            try {
                payload = (VideoDownloadAdapter.Payload) payloads.get(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (payload != null) {
                break;
            }
        }
        // With no usable Payload, the row keeps what the full bind set.
        if (payload == null) {
            return;
        }
        float downloadSpeed = payload.downloadSpeed;
        String state;
        ItemState itemState;
        switch (payload.status) {
            case 0: //未知
                state = "未知";
                itemState = ItemState.ERROR;
                break;
            case 1: // 等待中
                state = "等待中";
                itemState = ItemState.DOWNLOADING;
                break;
            case 2: // 准备中
                state = "准备中";
                itemState = ItemState.DOWNLOADING;
                break;
            case 3: //准备下载
                state = "准备下载";
                itemState = ItemState.DOWNLOADING;
                break;
            case 4: //下载中
                // Only the downloading status builds text from the reported speed.
                state = FileSizeUtil.formatSpeed((long) downloadSpeed) + "/s";
                itemState = ItemState.DOWNLOADING;
                break;
            case 5: // 完成
                state = context.getResources().getString(R.string.download_status_completed);
                itemState = ItemState.COMPLETED;
                break;
            case 6: // 暂停
                state = context.getResources().getString(R.string.download_status_pause);
                itemState = ItemState.PAUSE;
                break;
            case 7: // 失败
                String failReason = payload.failReason;
                // Status 7 uses the reason text from the failure callback, or a generic label when
                // it is null.
                state = failReason == null ? "下载异常" : failReason;
                itemState = ItemState.ERROR;
                break;
            case 8: // 不存在
                state = "文件不存在";
                itemState = ItemState.ERROR;
                break;
            case 9:// 重试中
                state = "重试中";
                itemState = ItemState.DOWNLOADING;
                break;

            default:
                state = "未知";
                itemState = ItemState.ERROR;
        }
        bindStatus(holder, itemState, state, payload);
    }


    /**
     * The waiting, preparing, prepared, paused and completed callbacks all locate the row by URL,
     * fill fields they do not have with -1, and post a Payload update. An unknown URL gives -1,
     * which the bounds check skips.
     */
    @Override
    public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
        // 等待下载
        int p = findPosition(downloadFileInfo);
        if (p >= 0 && p < getItemCount()) {
            Payload pl = new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), -1, -1, -1, null, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
            notifyItemChanged(p, pl);
        }
    }

    @Override
    public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
        // 准备中
        int p = findPosition(downloadFileInfo);
        if (p >= 0 && p < getItemCount()) {
            Payload pl = new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), -1, -1, -1, null, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
            notifyItemChanged(p, pl);
        }

    }

    @Override
    public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
        // 准备下载
        int p = findPosition(downloadFileInfo);
        if (p >= 0 && p < getItemCount()) {
            Payload pl = new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), -1, -1, -1, null, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
            notifyItemChanged(p, pl);
        }
    }

    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
        // 下载中
        int p = findPosition(downloadFileInfo);
        if (p >= 0 && p < getItemCount()) {
            // Only this callback passes real speed and remaining-time values into the Payload.
            Payload pl = new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), downloadSpeed, remainingTime, -1, null, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
            notifyItemChanged(p, pl);
        }
    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
        // 下载已被暂停
        int p = findPosition(downloadFileInfo);
        if (p >= 0 && p < getItemCount()) {
            Payload pl = new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), -1, -1, -1, null, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
            notifyItemChanged(p, pl);
        }
    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
        // 下载完成
        int p = findPosition(downloadFileInfo);
        if (p >= 0 && p < getItemCount()) {
            Payload pl = new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), -1, -1, -1, null, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
            notifyItemChanged(p, pl);
        }
    }

    /**
     * A null info is ignored. The label starts as hard-coded text, becomes the general error
     * string when a context exists, and is then replaced by the string for the reason's type;
     * unlisted types keep the general error string.
     */
    @Override
    public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
        // 下载失败了
        if (downloadFileInfo == null) {
            return;
        }
        String failType = "下载异常";

        if (context != null) {
            failType = context.getResources().getString(R.string.advanced_use__download_error);

            if (failReason != null) {
                if (FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(failReason.getType())) {
                    failType = context.getResources().getString(R.string.advanced_use__check_network);
                } else if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failReason.getType())) {
                    failType = context.getResources().getString(R.string.advanced_use__url_illegal);
                } else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(failReason.getType())) {
                    failType = context.getResources().getString(R.string.advanced_use__network_timeout);
                } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(failReason.getType())) {
                    failType = context.getResources().getString(R.string.advanced_use__storage_space_is_full);
                } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_CAN_NOT_WRITE.equals(failReason.getType())) {
                    failType = context.getResources().getString(R.string.advanced_use__storage_space_can_not_write);
                } else if (FileDownloadStatusFailReason.TYPE_FILE_NOT_DETECT.equals(failReason.getType())) {
                    failType = context.getResources().getString(R.string.advanced_use__file_not_detect);
                } else if (FileDownloadStatusFailReason.TYPE_BAD_HTTP_RESPONSE_CODE.equals(failReason.getType())) {
                    failType = context.getResources().getString(R.string.advanced_use__http_bad_response_code);
                } else if (FileDownloadStatusFailReason.TYPE_HTTP_FILE_NOT_EXIST.equals(failReason.getType())) {
                    failType = context.getResources().getString(R.string.advanced_use__http_file_not_exist);
                } else if (FileDownloadStatusFailReason.TYPE_SAVE_FILE_NOT_EXIST.equals(failReason.getType())) {
                    failType = context.getResources().getString(R.string.advanced_use__save_file_not_exist);
                }
            }

            LogUtil.debug("123", failType + "，url：" + url);
        }

        // The chosen label goes into the Payload as failReason, and the ERROR case of bindStatus
        // shows it in tv_error.
        int p = findPosition(downloadFileInfo);
        if (p >= 0 && p < getItemCount()) {
            Payload pl = new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), -1, -1, -1, failType, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
            notifyItemChanged(p, pl);
        }
    }

    /**
     * Linear scan that returns the first row whose URL equals the callback's URL, skipping null
     * items and empty URLs. With duplicate URLs only the first row is updated, and it returns -1
     * for a null info or no match.
     */
    private int findPosition(DownloadFileInfo downloadFileInfo) {
        if (downloadFileInfo == null) {
            return -1;
        }
        for (int i = 0; i < downloads.size(); i++) {
            VideoDownload download = downloads.get(i);
            if (download == null || TextUtils.isEmpty(download.getUrl())) {
                continue;
            }
            if (download.getUrl().equals(downloadFileInfo.getUrl())) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Groups the ten download statuses into the four layouts that bindStatus knows how to draw.
     */
    enum ItemState {
        COMPLETED,  //完成
        PAUSE,  //暂停
        DOWNLOADING,//下载中
        ERROR  //错误

    }


    /**
     * Non-static inner class, so it reads the adapter's downloads, context and downloadListener
     * directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_checkbox)
        public ImageView iv_checkbox;
        @BindView(R.id.tv_title)
        public TextView tv_title;
        @BindView(R.id.tv_downloaded_size)
        public TextView tv_downloaded_size;
        @BindView(R.id.tv_file_size)
        public TextView tv_file_size;
        @BindView(R.id.progress_download)
        public DownloadCircleView progress_download;
        @BindView(R.id.tv_progress)
        public TextView tv_progress;
        @BindView(R.id.ll_progress)
        public LinearLayout ll_progress;
        @BindView(R.id.tv_error)
        public TextView tv_error;
        @BindView(R.id.iv_share)
        public ImageView iv_share;
        @BindView(R.id.checkbox)
        public CheckBoxView checkbox;
        @BindView(R.id.img_icon)
        public ImageView img_icon;
        @BindView(R.id.ll_sub)
        public LinearLayout ll_sub;
        /**
         * Stays PAUSE until bindStatus sets the row's real state; onClick reads it.
         */
        private ItemState state = ItemState.PAUSE;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void setState(ItemState s) {
            state = s;
        }

        /**
         * Opens VideoActivity only when a DownloadActionListener has been set and the row's last
         * bound state is COMPLETED; the listener itself is not called.
         */
        @Override
        public void onClick(View v) {
            if (downloadListener != null) {
                if (state == ItemState.COMPLETED) {
                    int p = getAdapterPosition();
                    VideoActivity.start(context,downloads.get(p).getVideoId());

                }
            }
        }
    }


    /**
     * 填充的附加数据
     */
    public class Payload {
        /**
         * Uses the same status codes as VideoDownload.getStatus, decoded by the switch in
         * bindPayload.
         */
        private int status = 0;
        /**
         * 当前文件的下载地址，唯一标识
         */
        private String url;
        /**
         * 当前文件的下载速度
         */
        private float downloadSpeed;
        /**
         * 下载剩余时间
         */
        private long remainingTime;
        /**
         * 重试次数
         */
        private int retryTimes;

        /**
         * 下载失败原因
         */
        private String failReason;

        /**
         * Along with downloadedSize, feeds the percent and size text in bindStatus; toString
         * leaves both out.
         */
        private long fileSize;
        private long downloadedSize;

        /**
         * The status callbacks pass -1 for values they do not have, and bindItem passes 0.
         */
        public Payload(int status, String url, float downloadSpeed, long remainingTime, int retryTimes, String failReason, long fileSize, long downloadedSize) {
            this.status = status;
            this.url = url;
            this.downloadSpeed = downloadSpeed;
            this.remainingTime = remainingTime;
            this.retryTimes = retryTimes;
            this.failReason = failReason;
            this.fileSize = fileSize;
            this.downloadedSize = downloadedSize;
        }

        @Override
        public String toString() {
            return "Payload{" +
                    "mStatus=" + status +
                    ", mUrl='" + url + '\'' +
                    ", mDownloadSpeed=" + downloadSpeed +
                    ", mRemainingTime=" + remainingTime +
                    ", mRetryTimes=" + retryTimes +
                    ", mFailReason=" + failReason +
                    '}';
        }
    }

    /**
     * 为 true 时退出编辑，为 false 时进入编辑
     */
    public void setFolded(boolean isEditing) {
        // Does nothing on an empty list, as toggleEditMode does.
        if (downloads.size() == 0) {
            return;
        }
        // This assignment is overwritten at once: hideCheckBoxes sets editing to false and
        // enterEditMode sets it to true.
        editing = isEditing;
        if (isEditing) {
            hideCheckBoxes();
        } else {
            enterEditMode();
        }
    }

    /**
     * Unlike toggleSelectAll, the caller chooses the direction instead of it being based on the
     * current count.
     */
    public void setAllChecked(boolean checked) {
        if (checked) {
            selectAll();
        } else {
            clearSelection();
        }
    }
}
