/*
 * Drives a RecyclerView of downloaded lessons, where each row shows a title, a type icon and a
 * download state with size and progress. Download status callbacks from FileDownloader are matched
 * to rows by URL and posted through notifyItemChanged as Payload objects. The partial-bind
 * overload then redraws only the state part of the row. A multi-select delete mode records chosen
 * lesson URLs in selectedUrls, compares them with allUrls and reports the result to a
 * DeleteChooseChangeListener. Tapping a row outside that mode plays a completed lesson or toggles
 * the current one.
 */
package cn.zenrerix.lixin.download.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity3;
import cn.zenrerix.lixin.common.manager.AudioListFactory;
import cn.zenrerix.lixin.download.DeleteChooseChangeListener;
import cn.zenrerix.lixin.download.DownloadFileChecker;
import cn.zenrerix.lixin.download.DownloadManager;
import cn.zenrerix.lixin.download.activity.CourseDownloadActivity;
import cn.zenrerix.lixin.download.bean.LessonDownload;
import cn.zenrerix.lixin.download.view.DownloadCircleView;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.inf.AudioItem;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayController;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlaylist;
import cn.zenrerix.lixin.ui.widget.CheckBoxView;
import cn.zenrerix.lixin.util.FileSizeUtil;
import cn.zenrerix.lixin.util.LogUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

/**
 * 课程下载内adapter
 */
public class CourseDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnFileDownloadStatusListener {

    /**
     * Must be an Activity for playLesson's runOnUiThread, and a CourseDownloadActivity for the
     * share button's cast.
     */
    private Context context;
    private List<LessonDownload> lessons = new ArrayList<>();
    /**
     * Selection is keyed by URL, so lessons that share a URL are selected together and counted
     * once.
     */
    private HashSet<String> selectedUrls = new HashSet<>();//multi choose delete
    /**
     * Distinct URLs of the current lessons, rebuilt by the constructor and setLessons. It is the
     * "all" side of every selection count.
     */
    private HashSet<String> allUrls = new HashSet<>();//multi choose delete
    /**
     * Every row view ever inflated, so edit-mode and select-all changes reach rows created
     * earlier, including recycled ones.
     */
    private ArrayList<CheckBoxView> checkBoxViews = new ArrayList<>();//multi choose delete
    private DeleteChooseChangeListener deleteChangeListener;//multi choose delete
    /**
     * The item whose URI is compared with each lesson's path and URL to mark the playing row. A
     * null value marks no row.
     */
    private AudioItem playController;
    /**
     * Passed to setTextSize(float), which reads it as scaled pixels.
     */
    private int textSize = 7;
    /**
     * Read by onBindViewHolder so rows bound later slide their checkbox to the same side.
     */
    boolean selectionMode = false;


    /**
     * Fills allUrls from the initial list. Duplicate URLs collapse, so three lessons with two
     * distinct URLs give an allUrls size of 2.
     */
    public CourseDownloadAdapter(Context context, List<LessonDownload> lessons) {
        this.context = context;
        this.lessons = lessons;
        for (LessonDownload lesson : lessons)
            allUrls.add(lesson.getUrl());
    }

    public void setDeleteChangeListener(DeleteChooseChangeListener deleteChangeListener) {
        this.deleteChangeListener = deleteChangeListener;
    }

    /**
     * Triggers a full rebind so the title colour and the audio icon follow the new playing item.
     */
    public void setPlayController(AudioItem playController) {
        this.playController = playController;
        notifyDataSetChanged();
    }

    /**
     * Clears the selection first, which also reports NoneChoose to the listener, then moves each
     * existing row's checkbox to the right and unticks it.
     */
    private void showCheckboxes() {
        deselectAllItems();  // 清除所有多选标记
        selectionMode = true;
        for (CheckBoxView cb : checkBoxViews) {
            if (cb != null) {
                cb.moveToRight();
                ((ImageView) cb.findViewById(R.id.iv_checkbox)).setSelected(false);
            } else break;
        }

    }

    private void hideCheckboxes() {
        deselectAllItems();
        selectionMode = false;
        for (CheckBoxView cb : checkBoxViews) {
            if (cb != null) {
                cb.moveToLeft();
                ((ImageView) cb.findViewById(R.id.iv_checkbox)).setSelected(false);
            }
        }
    }

    /**
     * Does nothing while the list is empty, so edit mode cannot be entered with no rows.
     */
    public void toggleEditMode() {
        if (lessons.size() == 0) return;
        if (selectionMode) hideCheckboxes();
        else showCheckboxes();
    }

    public void cancelEditMode() {
        hideCheckboxes();
    }

    public boolean isEditMode() {
        return selectionMode;
    }

    /**
     * Selects all unless every distinct URL is already chosen. With 2 of 5 chosen, 2 < 5 selects
     * all five. With 5 of 5 chosen, the selection is cleared.
     */
    public void toggleSelectAll() {
        if (selectedUrls.size() < allUrls.size()) {
            selectAllItems();
        } else {
            deselectAllItems();
        }
    }

    /**
     * Returns the adapter's own set rather than a copy, so changes by the caller alter the
     * selection without notifying the listener.
     */
    public Set<String> getSelectedUrls() {
        return selectedUrls;
    }

    public void clearSelection() {
        selectedUrls.clear();
        notifyChooseStatus();
    }


    /**
     * Snapshot of one download's state handed to notifyItemChanged and read back in the partial
     * bind. The outer class reads its private fields directly.
     */
    public class Payload {
        private int status = 0;
        private String url;
        private float downloadSpeed;//自定义字段,下载速度
        private long remainingTime;//自定义字段，剩余时间
        private int retryTimes;
        private String failReason;
        private long fileSize;
        private long downloadedSize;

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

        public void setFailReason(String failReason) {
            this.failReason = failReason;
        }
    }


    /**
     * For the lesson that is already loaded, switches between pause and play on the shared
     * controller. Any other lesson is prepared on a new thread.
     */
    private void onLessonClick(final LessonDownload lesson) {
        //当前音频：切换播放/暂停
        if (DownloadFileChecker.isCurrentAudio(lesson.getUrl(), lesson.getPath())) {
            if (AudioPlayerManager.getInstance().getController().getPlayStatus() == AudioPlayController.PlayStatus.playing) {
                AudioPlayerManager.getInstance().getController().pause();
            } else {
                AudioPlayerManager.getInstance().getController().play();
            }
        } else {
            //准备播放
            new Thread(new Runnable() {
                @Override
                public void run() {
                    playLesson(lesson);
                }
            }).start();
        }
    }

    /**
     * Runs on the background thread started by onLessonClick. Only the playlist is built here, and
     * play() plus the player UI calls are posted to the UI thread.
     */
    private void playLesson(LessonDownload lesson) {
        final AudioPlaylist playlist = AudioListFactory.createFromLessonDownloads(lessons, lesson);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AudioPlayerManager.getInstance().getController().play(playlist);
                if (context instanceof BaseActivity3) {
                    ((BaseActivity3) context).expandPlayer();
                    ((BaseActivity3) context).attachScrollListener();
                }
            }
        });
    }

    /**
     * Rebuilds allUrls for the new list before the full refresh, so later selection counts compare
     * against the current lessons.
     */
    public void setLessons(List<LessonDownload> lessons) {
        allUrls.clear();
        this.lessons = lessons;
        for (LessonDownload lesson : this.lessons) {
            allUrls.add(lesson.getUrl());
        }
        notifyDataSetChanged();
    }

    /**
     * Both register methods attach this adapter to FileDownloader so its onFileDownloadStatus*
     * callbacks receive status changes.
     */
    public void registerDownloadListener() {
        FileDownloader.registerDownloadStatusListener(this);
    }

    public void registerDownloadStatusListener(){
        FileDownloader.registerDownloadStatusListener(this);
    }

    enum DisplayStatus {
        COMPLETED, PAUSE, DOWNLOADING, ERROR,
    }

    /**
     * Renders the status-dependent part of a row: progress text, sizes, share icon, error text and
     * the progress circle's click action. The full bind and the partial bind both call it.
     */
    private void bindHolderState(final RecyclerView.ViewHolder viewHolderBase, final Payload payload) {
        if (!(viewHolderBase instanceof SubHolder)) {
            return;
        }
        int downloadStatus = payload.status;
        DisplayStatus displayStatus = DisplayStatus.ERROR;
        String failReason = "";
        // Status codes 1, 2, 3, 4 and 9 show as DOWNLOADING, 5 as COMPLETED and 6 as PAUSE. Codes
        // 0, 7, 8 and any other value show as ERROR.
        switch (downloadStatus) {
            case 0:
                displayStatus = DisplayStatus.ERROR;
                break;
            case 1:
                displayStatus = DisplayStatus.DOWNLOADING;
                break;
            case 2:
                displayStatus = DisplayStatus.DOWNLOADING;
                break;
            case 3:
                displayStatus = DisplayStatus.DOWNLOADING;
                break;
            case 4:
                displayStatus = DisplayStatus.DOWNLOADING;
                break;
            case 5:
                displayStatus = DisplayStatus.COMPLETED;
                break;
            case 6:
                displayStatus = DisplayStatus.PAUSE;
                break;
            case 7:
                displayStatus = DisplayStatus.ERROR;
                break;
            case 8:
                displayStatus = DisplayStatus.ERROR;
                break;
            case 9:
                displayStatus = DisplayStatus.DOWNLOADING;
                break;
            default:
                displayStatus = DisplayStatus.ERROR;
                break;
        }
        // Full binds always pass a null reason, so it becomes "" before reaching tv_error.
        if (payload.failReason == null)
            payload.setFailReason(failReason);
        final SubHolder holder = (SubHolder) viewHolderBase;

        long downloadedSize = payload.downloadedSize;
        long fileSize = payload.fileSize;//文件总大小
        // Example: 2,500,000 of 10,000,000 bytes gives 0.25 × 100 = 25, shown as "25%". With a
        // fileSize of 0 the float division gives NaN, cast to 0, or Infinity, cast to
        // Integer.MAX_VALUE.
        int progress = (int) (downloadedSize * 1f / fileSize * 100);
        holder.tv_progress.setText(progress + "%");
        holder.tv_file_size.setText("/" + FileSizeUtil.formatSize(fileSize));
        holder.tv_downloaded_size.setText(FileSizeUtil.formatSize(downloadedSize));
        holder.tv_progress.setTextSize(this.textSize);
        // The colour strings are blank (hidden values); parseColor("") throws, so it is only applied when given.
        if (!TextUtils.isEmpty(""))
            holder.tv_progress.setTextColor(Color.parseColor(""));
        // Every branch sets the visibility of iv_share, ll_progress and tv_error, because a
        // recycled row may still show another state.
        switch (displayStatus) {
            case COMPLETED:
                holder.iv_share.setVisibility(View.VISIBLE);
                holder.ll_progress.setVisibility(View.GONE);
                holder.tv_error.setVisibility(View.GONE);
                // Replaces the "/total" text with the bare total, since the downloaded size is
                // hidden for finished files.
                holder.tv_file_size.setText(FileSizeUtil.formatSize(fileSize));
                holder.tv_downloaded_size.setVisibility(View.GONE);
                break;
            case PAUSE:
                holder.iv_share.setVisibility(View.GONE);
                holder.ll_progress.setVisibility(View.VISIBLE);
                holder.tv_error.setVisibility(View.GONE);
                // The percentage is blanked while paused, and the circle still gets the progress
                // value.
                holder.tv_progress.setText("");
                holder.progress_download.setState(2);
                holder.progress_download.setProgress(progress);
                // Tapping the progress area of a paused row resumes that URL. Each bind installs a
                // new listener that captures this payload's URL.
                holder.ll_progress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadManager.getInstance().resume(payload.url);
                    }
                });
                holder.tv_downloaded_size.setVisibility(View.VISIBLE);
                break;
            case DOWNLOADING:
                holder.iv_share.setVisibility(View.GONE);
                holder.ll_progress.setVisibility(View.VISIBLE);
                holder.tv_error.setVisibility(View.GONE);
                holder.progress_download.setState(1);
                holder.progress_download.setProgress(progress);
                // While downloading, the same progress area pauses the download instead of
                // resuming it.
                holder.ll_progress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadManager.getInstance().pause(payload.url);
                    }
                });
                holder.tv_downloaded_size.setVisibility(View.VISIBLE);
                break;
            case ERROR:
                holder.iv_share.setVisibility(View.GONE);
                holder.ll_progress.setVisibility(View.VISIBLE);
                holder.tv_error.setText(payload.failReason);
                holder.tv_error.setVisibility(View.VISIBLE);
                holder.progress_download.setState(2);
                holder.progress_download.setProgress(progress);
                // Failed rows reuse the resume action as a retry and show the reason resolved in
                // onFileDownloadStatusFailed.
                holder.ll_progress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadManager.getInstance().resume(payload.url);
                    }
                });
                break;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout's root must be a CheckBoxView for this cast. Each new root is kept in
        // checkBoxViews for bulk mode changes.
        CheckBoxView v = (CheckBoxView) View.inflate(context, R.layout.item_my_download, null);
        checkBoxViews.add(v);
        return new SubHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LessonDownload lesson = lessons.get(position);
        final SubHolder subHolder;
        if (holder instanceof SubHolder) {
            subHolder = (SubHolder) holder;
        } else return;

        // Recycled rows may come from the other mode, so the checkbox side is set on every bind.
        if (selectionMode) {
            subHolder.checkbox.moveToRight();
        } else {
            subHolder.checkbox.moveToLeft();
        }

        // A lesson counts as playing when the controller's URI equals either its local path or its
        // remote URL, so both file and stream playback are matched.
        boolean isPlaying = this.playController != null &&
                (this.playController.getUri().equals(lesson.getPath()) || this.playController.getUri().equals(lesson.getUrl()));

        // The colour strings are blank (hidden values); parseColor("") throws, so it is only applied when given.
        if (!TextUtils.isEmpty(isPlaying ? "" : ""))
            subHolder.tv_title.setTextColor(Color.parseColor(isPlaying ? "" : ""));

        // multi choose delete
        boolean isSelected = selectedUrls.contains(lesson.getUrl());
        // The tick is driven by selectedUrls, which keeps recycled rows consistent with the
        // selection set.
        subHolder.iv_checkbox.setSelected(isSelected);
        subHolder.iv_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleItemSelection(subHolder, lesson);
            }
        });

        // Audio lessons get the active sound icon while playing and the plain sound icon
        // otherwise. Any other resource type gets the video icon.
        int imgId = (lesson.getResource_type().equals("audio")) ?
                isPlaying ? R.drawable.icon_sound_active : R.drawable.icon_course_sound :
                R.drawable.icon_course_video;
        Glide.with(context).load(Integer.valueOf(imgId)).into(subHolder.iv_icon);

        // Parses the contents id and lesson id as ints for CourseDownloadActivity.shareLesson. A
        // non-numeric id throws NumberFormatException on tap.
        subHolder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CourseDownloadActivity) context).shareLesson(Integer.parseInt(lesson.getContentsId()), Integer.parseInt(lesson.getLessonId()));
            }
        });
        subHolder.ll_sub.setVisibility(View.VISIBLE);
        subHolder.ll_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside selection status 1, only status 5 (COMPLETED in bindHolderState) plays
                // the lesson and other statuses show a toast. In status 1 a tap toggles selection
                // like the tick icon does.
                if (subHolder.checkbox.getStatus() != 1) {
                    if (lesson.getStatus() == 5) {
                        onLessonClick(lesson);
                    } else {
                        // A single Toast is created on first need and reused by every row.
                        if (toast == null) {
                            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                        }
                        toast.show();
                    }
                } else {
                    toggleItemSelection(subHolder, lesson);
                }
            }
        });
        subHolder.tv_title.setText(lesson.getTitle());
        // Full binds pass zero speed and no fail reason. Only the stored status and sizes drive
        // the state display.
        bindHolderState(subHolder,
                new Payload(lesson.getStatus(), lesson.getUrl(), 0, 0, 0, null, lesson.getFileSize(), lesson.getDownloadedSize()));
    }

    /**
     * The new state is the inverse of the tick view's current state, and selectedUrls is updated
     * to match. This relies on the tick having been bound from selectedUrls.
     */
    private void toggleItemSelection(SubHolder subHolder, LessonDownload lesson) {
        boolean willSelected = !subHolder.iv_checkbox.isSelected();
        subHolder.iv_checkbox.setSelected(willSelected);
        if (!willSelected) {
            selectedUrls.remove(lesson.getUrl());
        } else {
            selectedUrls.add(lesson.getUrl());
        }
        notifyChooseStatus();
    }

    private Toast toast;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // RecyclerView's default for this overload calls the two-argument onBindViewHolder, so
        // each partial update first performs a full bind and then draws the payload state on top.
        super.onBindViewHolder(holder, position, payloads);
        Payload payload = null;
        if (holder instanceof SubHolder) {
            SubHolder subHolder = (SubHolder) holder;
            // Scans from the newest payload backwards and stops at the first one that casts to
            // Payload. Non-Payload entries throw on the cast, are logged and are skipped.
            for (int i = payloads.size() - 1; i >= 0; i--) {
                try {
                    payload = (Payload) payloads.get(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (payload != null) {
                    break;
                }
            }
            if (payload == null) {
                // With no usable payload the full bind done by super stands unchanged.
                return;
            }
            // Speed is carried over, while remaining time and retries are reset to 0 for display.
            bindHolderState(subHolder, new Payload(payload.status, payload.url, payload.downloadSpeed, 0, 0, payload.failReason, payload.fileSize, payload.downloadedSize));
        }
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    /**
     * 开始下载回调
     */
    @Override
    public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
        // Callbacks for lessons not in this list, or with a null file info, give -1 and are
        // ignored.
        int position = findPosition(downloadFileInfo);
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // -1 marks speed, remaining time and retries as not reported by this callback. The status
        // and sizes come straight from the file info.
        notifyItemChanged(position, new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), -1, -1, -1, null, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));

    }

    @Override
    public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
        int position = findPosition(downloadFileInfo);
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        notifyItemChanged(position, new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), -1, -1, -1, null, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
    }

    @Override
    public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
        int position = findPosition(downloadFileInfo);
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        notifyItemChanged(position, new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), -1, -1, -1, null, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
    }

    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
        int position = findPosition(downloadFileInfo);
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // Only this callback reports real speed and remaining time. bindHolderState uses neither
        // value, and only the status and sizes change the row.
        notifyItemChanged(position, new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), downloadSpeed, remainingTime, -1, null, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
        int position = findPosition(downloadFileInfo);
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        notifyItemChanged(position, new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), -1, -1, -1, null, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
        int position = findPosition(downloadFileInfo);
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        notifyItemChanged(position, new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), -1, -1, -1, null, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
    }

    @Override
    public void onFileDownloadStatusFailed(String s, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
        // With no file info there is no row to update, so the reason is only logged.
        if (downloadFileInfo == null) {
            LogUtil.debug("123", failReason.toString());
            return;
        }
        String failType = "";
        // Starts from the generic download-error text and replaces it with a specific message for
        // each recognised fail type. If context is null, failType stays "".
        if (context != null) {
            failType = context.getString(R.string.advanced_use__download_error);
            if (null != failReason) {
                String failTypeValue = failReason.getType();
                if (FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(failTypeValue)) {
                    failType = context.getString(R.string.advanced_use__check_network);
                } else if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failTypeValue)) {
                    failType = context.getString(R.string.advanced_use__url_illegal);
                } else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(failTypeValue)) {
                    failType = context.getString(R.string.advanced_use__network_timeout);
                } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(failTypeValue)) {
                    failType = context.getString(R.string.advanced_use__storage_space_is_full);
                } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_CAN_NOT_WRITE.equals(failTypeValue)) {
                    failType = context.getString(R.string.advanced_use__storage_space_can_not_write);
                } else if (FileDownloadStatusFailReason.TYPE_FILE_NOT_DETECT.equals(failTypeValue)) {
                    failType = context.getString(R.string.advanced_use__file_not_detect);
                } else if (FileDownloadStatusFailReason.TYPE_BAD_HTTP_RESPONSE_CODE.equals(failTypeValue)) {
                    failType = context.getString(R.string.advanced_use__http_bad_response_code);
                } else if (FileDownloadStatusFailReason.TYPE_HTTP_FILE_NOT_EXIST.equals(failTypeValue)) {
                    failType = context.getString(R.string.advanced_use__http_file_not_exist);
                } else if (FileDownloadStatusFailReason.TYPE_SAVE_FILE_NOT_EXIST.equals(failTypeValue)) {
                    failType = context.getString(R.string.advanced_use__save_file_not_exist);
                }
            }
            LogUtil.debug("123", failType + "" + s);
        }
        int position = findPosition(downloadFileInfo);
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // The resolved text travels as the payload's fail reason and is shown in tv_error by the
        // ERROR branch.
        notifyItemChanged(position, new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), -1, -1, -1, failType, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
    }

    /**
     * Linear scan that returns the first row whose URL equals the download's URL. Null lessons and
     * lessons with empty URLs are skipped, and -1 is returned when nothing matches.
     */
    private int findPosition(DownloadFileInfo downloadFileInfo) {
        if (downloadFileInfo == null) {
            return -1;
        }
        for (int i = 0; i < lessons.size(); i++) {
            LessonDownload lesson = lessons.get(i);
            if (lesson == null) {
                continue;
            }
            if (TextUtils.isEmpty(lesson.getUrl())) {
                continue;
            }
            if (lesson.getUrl().equals(downloadFileInfo.getUrl())) {
                return i;
            }
        }
        return -1;
    }

    // multi choose delete
    private void selectAllItems() {
        // Ticks every known row view and fills selectedUrls with all distinct URLs, so
        // selectedCount equals allCount and AllChoose is reported.
        selectedUrls.addAll(allUrls);
        for (CheckBoxView cb : checkBoxViews) {
            if (cb != null) {
                ImageView iv_checkbox = (ImageView) cb.findViewById(R.id.iv_checkbox);
                if (iv_checkbox != null)
                    iv_checkbox.setSelected(true);
            }
        }
        notifyChooseStatus();
    }

    // multi choose delete
    private void deselectAllItems() {
        // Unticks every known row view, then reports NoneChoose.
        selectedUrls.clear();
        for (CheckBoxView cb : checkBoxViews) {
            if (cb != null) {
                ImageView iv_checkbox = (ImageView) cb.findViewById(R.id.iv_checkbox);
                if (iv_checkbox != null)
                    iv_checkbox.setSelected(false);
            }
        }
        notifyChooseStatus();
    }

    // multi choose delete
    private void notifyChooseStatus() {
        // Reports NoneChoose with 0, SomeChoose, or AllChoose, with the selected count. Example: 0
        // of 5 gives NoneChoose with 0, 3 of 5 gives SomeChoose with 3, and 5 of 5 gives AllChoose
        // with 5.
        if (deleteChangeListener != null && selectedUrls != null && allUrls != null) {
            int selectedCount = selectedUrls.size();
            int allCount = allUrls.size();
            if (selectedCount == 0) {
                deleteChangeListener.onChooseChanged(DeleteChooseChangeListener.ChooseStatus.NoneChoose, 0);
            } else if (selectedCount < allCount) {
                deleteChangeListener.onChooseChanged(DeleteChooseChangeListener.ChooseStatus.SomeChoose, selectedCount);
            } else {
                deleteChangeListener.onChooseChanged(DeleteChooseChangeListener.ChooseStatus.AllChoose, selectedCount);
            }
        }
    }


    /**
     * Row holder whose annotated fields are filled by ButterKnife from the row view.
     */
    public class SubHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.progress_download)
        DownloadCircleView progress_download;
        @BindView(R.id.tv_progress)
        TextView tv_progress;
        @BindView(R.id.ll_progress)
        LinearLayout ll_progress;
        @BindView(R.id.tv_error)
        TextView tv_error;
        @BindView(R.id.ll_sub)
        LinearLayout ll_sub;
        @BindView(R.id.tv_downloaded_size)
        TextView tv_downloaded_size;
        @BindView(R.id.tv_file_size)
        TextView tv_file_size;
        @BindView(R.id.iv_share)
        ImageView iv_share;
        @BindView(R.id.checkbox)
        CheckBoxView checkbox;
        @BindView(R.id.iv_checkbox)
        ImageView iv_checkbox;
        @BindView(R.id.img_icon)
        ImageView iv_icon;

        public SubHolder(View v) {
            super(v);
            // Fills the @BindView fields through the generated SubHolder view binding, which
            // throws if a required view is missing from the layout.
            ButterKnife.bind(this, v);
        }
    }
}
