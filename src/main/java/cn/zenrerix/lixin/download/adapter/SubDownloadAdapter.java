/*
 * Drives a RecyclerView of downloads, one SubHolder row per SubscriptionDownload, and keeps each
 * row in step with the file downloader. A full bind builds a Payload from the stored item, while
 * the downloader callbacks find a row by URL and send a Payload through notifyItemChanged, so both
 * paths end in updateProgressView. Selection lives in selectedUrls, allUrls and allChecked, every
 * inflated row view is kept in checkBoxViews so bulk changes reach rows already on screen, and
 * each change reports counts to the DeleteChooseChangeListener. Tapping a finished row plays it
 * through the shared audio player or a video dialog, and progress callbacks arrive only after
 * registerStatusListener.
 */
package cn.zenrerix.lixin.download.adapter;

import android.app.Activity;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity3;
import cn.zenrerix.lixin.common.manager.AudioListFactory;
import cn.zenrerix.lixin.download.DeleteChooseChangeListener;
import cn.zenrerix.lixin.download.DownloadActionListener;
import cn.zenrerix.lixin.download.DownloadFileChecker;
import cn.zenrerix.lixin.download.DownloadManager;
import cn.zenrerix.lixin.download.activity.SubDownloadActivity;
import cn.zenrerix.lixin.download.bean.SubscriptionDownload;
import cn.zenrerix.lixin.download.fragment.VideoPlayFragment;
import cn.zenrerix.lixin.download.view.DownloadCircleView;
import cn.zenrerix.lixin.model.PlayTimeTrackInfo;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.inf.AudioItem;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayController;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlaylist;
import cn.zenrerix.lixin.ui.widget.CheckBoxView;
import cn.zenrerix.lixin.util.FileSizeUtil;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.StringUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

/**
 * 下载列表适配器
 */

public class SubDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnFileDownloadStatusListener {

  /**
   * Row position equals list index here; the whole list is also handed to AudioListFactory when
   * playback starts.
   */
  private List<SubscriptionDownload> downloads = new ArrayList<>();

  private Context context;
  /**
   * Created on the first tap on an unfinished item and reused for later taps.
   */
  private Toast toast;

  private DeleteChooseChangeListener deleteChooseListener;
  private DownloadActionListener categoryClickListener;
  private HashSet<String> selectedUrls = new HashSet<>(); // 放的是选中的Url,通过调用接口返回出去
  /**
   * URLs of every item; as a set, two items with the same URL count once, and its size is the
   * total that selection counts are compared against.
   */
  private HashSet<String> allUrls = new HashSet<>();
  /**
   * Every row view created by onCreateViewHolder, kept so checkAll, uncheckAll and the bulk select
   * methods can update rows whether or not they are bound right now.
   */
  private ArrayList<CheckBoxView> checkBoxViews = new ArrayList<>();

  /**
   * Passed to TextView.setTextSize, which reads it in scaled pixels.
   */
  private int textSize = 7;
  private boolean checkMode = false;
  /**
   * Item the player reports; rows whose path or URL equals its URI are drawn as playing.
   */
  private AudioItem player;

  /**
   * Fills allUrls from the initial list; a null list leaves the set empty.
   */
  public SubDownloadAdapter(Context context, List<SubscriptionDownload> downloads) {
    this.context = context;
    this.downloads = downloads;
    if (downloads != null)
      for (SubscriptionDownload download : downloads)
        allUrls.add(download.getUrl());
  }

  /**
   * Until this is set, selection changes are not reported anywhere.
   */
  public void setDeleteChooseChangeListener(DeleteChooseChangeListener deleteChooseListener) {
    this.deleteChooseListener = deleteChooseListener;
  }

  /**
   * Full refresh, because the highlight and icon of every visible row depend on which item is
   * playing.
   */
  public void setPlayer(AudioItem player) {
    this.player = player;
    notifyDataSetChanged();
  }

  /**
   * True while the rows' checkboxes are slid right; onBindViewHolder applies it again to each row
   * it binds.
   */
  boolean allChecked = false;

  /**
   * Despite the name, this first clears every selection, so the mode starts with nothing chosen,
   * then slides each created row's CheckBoxView right and unticks its box.
   */
  private void checkAll() {
    clearAllSelection();
    allChecked = true;
    for (CheckBoxView recyclerView : checkBoxViews) {
      if (recyclerView == null) {
        break;
      }
      recyclerView.moveToRight();
      ((ImageView) recyclerView.findViewById(R.id.iv_checkbox)).setSelected(false);
    }
  }

  /**
   * Leaves the mode: empties the selection and slides each created row back to the left.
   */
  private void uncheckAll() {
    clearAllSelection();
    allChecked = false;
    for (CheckBoxView recyclerView : checkBoxViews) {
      if (recyclerView == null) {
        continue;
      }
      recyclerView.moveToLeft();
      ((ImageView) recyclerView.findViewById(R.id.iv_checkbox)).setSelected(false);
    }
  }

  /**
   * Does nothing on an empty list; otherwise switches mode, and either way the selection is
   * emptied and a set listener receives NoneChoose.
   */
  public void toggleCheckMode() {
    if (downloads.size() == 0) {
      return;
    }
    if (allChecked) {
      uncheckAll();
    } else {
      checkAll();
    }
  }

  public void deselectAll() {
    uncheckAll();
  }

  public boolean isAllChecked() {
    return allChecked;
  }

  /**
   * Compares counts, not contents: with 2 of 5 URLs selected it selects all 5, and with 5 of 5 it
   * clears them.
   */
  public void toggleSelection() {
    if (selectedUrls.size() < allUrls.size()) {
      selectAllUrls();
    } else {
      clearAllSelection();
    }
  }

  /**
   * Returns the live set, so the caller sees later toggles and any change the caller makes reaches
   * the adapter too.
   */
  public Set<String> getSelectedUrls() {
    return selectedUrls;
  }

  /**
   * Leaves row views untouched; their ticks are reset from selectedUrls on the next bind.
   */
  public void clearSelectedUrls() {
    selectedUrls.clear();
    notifyChooseStatus();
  }

  /**
   * If the tapped item is the one the player already holds, this just toggles pause and play;
   * otherwise a new thread builds and starts a playlist.
   */
  private void playOrDownload(final SubscriptionDownload item) {
    if (DownloadFileChecker.isCurrentAudio(item.getUrl(), item.getPath())) {
      if (AudioPlayerManager.getInstance().getController().getPlayStatus() == AudioPlayController.PlayStatus.playing) {//正在播放，点击暂停
        AudioPlayerManager.getInstance().getController().pause();
      } else {
        AudioPlayerManager.getInstance().getController().play();
      }
    } else {//否则开始播放
      new Thread(new Runnable() {
        @Override
        public void run() {
          playDownloaded(item);
        }
      }).start();
    }
  }

  /**
   * Runs on the worker thread; the playlist is built from the whole downloads list and the chosen
   * item, and playback is posted to the UI thread, which needs context to be an Activity for the
   * cast.
   */
  private void playDownloaded(SubscriptionDownload item) {
    final AudioPlaylist playlist = AudioListFactory.createFromSubscriptionDownloads(downloads, item);
    ((Activity) context).runOnUiThread(new Runnable() { //播放
      @Override
      public void run() {
        AudioPlayerManager.getInstance().getController().play(playlist);
        // Hosts that are not BaseActivity3 start playback without the player being expanded.
        if (context instanceof BaseActivity3) {
          ((BaseActivity3) context).expandPlayer();
          ((BaseActivity3) context).attachScrollListener();
        }
      }
    });
  }

  /**
   * Unlike the constructor, this needs a non-null list. allUrls is rebuilt, while selectedUrls is
   * left as it was.
   */
  public void setDownloads(List<SubscriptionDownload> downloads) {
    allUrls.clear();
    this.downloads = downloads;
    for (SubscriptionDownload subscriptionDownload : this.downloads) {
      allUrls.add(subscriptionDownload.getUrl());
    }
    notifyDataSetChanged();
  }

  /**
   * While registered, FileDownloader delivers status changes to the onFileDownloadStatus callbacks
   * below; pair each call with unregisterStatusListener.
   */
  public void registerStatusListener() {
    FileDownloader.registerDownloadStatusListener(this);
  }

  public void unregisterStatusListener() {
    FileDownloader.unregisterDownloadStatusListener(this);
  }

  /**
   * Snapshot of one download passed from the full bind and the status callbacks into
   * updateProgressView; the callbacks pass -1 for speed, time or retry count they do not receive.
   */
  public class Payload {
    private int status = 0;
    private String url;
    private float downloadSpeed;
    private long remainingTime;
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

    public void setFailReason(String s) {
      this.failReason = s;
    }
  }

  private void updateProgressView(final RecyclerView.ViewHolder viewHolder, final Payload payload) {
    // Rows that are not SubHolders get no progress display.
    if (!(viewHolder instanceof SubHolder))
      return;
    ItemState state;
    String msg = "";
    // 下载状态码映射为条目状态
    switch (payload.status) {
      case 0:
      case 7:
      case 8:
        state = ItemState.ERROR;
        msg = "";
        break;
      case 6:
        state = ItemState.PAUSE;
        break;
      case 1:
      case 2:
      case 3:
      case 4:
      case 9:
        state = ItemState.DOWNLOADING;
        break;
      case 5:
        state = ItemState.COMPLETED;
        break;
      default:
        state = ItemState.ERROR;
    }
    // A null reason becomes an empty string so tv_error never receives null; a full bind always
    // passes null, so an error row shows blank text until a failure callback sends its message.
    if (payload.failReason == null)
      payload.setFailReason(msg);
    final SubHolder holder = (SubHolder) viewHolder;
    long fileSize = payload.fileSize;
    long downloadSize = payload.downloadedSize;

    // Dividing as float keeps the fraction: 512 of 2048 bytes gives 0.25 * 100 = 25. A fileSize of
    // 0 does not throw, since 0 / 0 in float is NaN and the int cast turns NaN into 0.
    int progress = (int) ((float) downloadSize / fileSize * 100);
    holder.tv_progress.setText(progress + "%");
    holder.tv_file_size.setText("/" + FileSizeUtil.format(fileSize));
    holder.tv_downloaded_size.setText(FileSizeUtil.format(downloadSize));

    holder.tv_progress.setTextSize(textSize);
    // The colour strings are blank (hidden values); parseColor("") throws, so it is only applied when given.
    if (!TextUtils.isEmpty(""))
      holder.tv_progress.setTextColor(Color.parseColor(""));
    // The PAUSE, DOWNLOADING and ERROR branches each replace the ll_progress click handler with
    // one bound to this payload's URL; COMPLETED hides ll_progress instead.
    switch (state) {
      case COMPLETED:
        holder.iv_share.setVisibility(View.VISIBLE);
        holder.ll_progress.setVisibility(View.GONE);
        holder.tv_error.setVisibility(View.GONE);
        // Completed rows show the full size without the leading slash, because the downloaded
        // count beside it is hidden.
        holder.tv_file_size.setText(FileSizeUtil.format(fileSize));
        holder.tv_downloaded_size.setVisibility(View.GONE);
        break;
      case PAUSE:
        holder.iv_share.setVisibility(View.GONE);
        holder.ll_progress.setVisibility(View.VISIBLE);
        holder.tv_error.setVisibility(View.GONE);
        // Paused rows clear the percentage text and show progress through the circle alone.
        holder.tv_progress.setText("");
        holder.progress_download.setState(2);
        holder.progress_download.setProgress(progress);
        // 开始下载

        holder.ll_progress.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            DownloadManager.getInstance().resume(payload.url);
          }
        });
        holder.tv_downloaded_size.setVisibility(View.VISIBLE);
        break;
      case DOWNLOADING:
        holder.iv_share.setVisibility(View.GONE);
        holder.ll_progress.setVisibility(View.VISIBLE);
        holder.tv_error.setVisibility(View.GONE);
        // 暂停下载
        holder.progress_download.setState(1);
        holder.progress_download.setProgress(progress);

        holder.ll_progress.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            DownloadManager.getInstance().pause(payload.url);
          }
        });
        holder.tv_downloaded_size.setVisibility(View.VISIBLE);
        break;
      case ERROR:
        // 重新下载
        holder.iv_share.setVisibility(View.GONE);
        holder.ll_progress.setVisibility(View.VISIBLE);
        holder.tv_error.setText(payload.failReason);
        holder.tv_error.setVisibility(View.VISIBLE);
        holder.progress_download.setState(2);
        holder.progress_download.setProgress(progress);

        holder.ll_progress.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            DownloadManager.getInstance().resume(payload.url);
          }
        });
        break;
    }
  }

  /**
   * The four display states a row can take; updateProgressView picks one from the numeric status.
   */
  enum ItemState {
    COMPLETED, PAUSE, DOWNLOADING, ERROR
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // viewType is ignored, so every row is a SubHolder; the layout is inflated without a parent,
    // its root must be a CheckBoxView, and it is recorded for bulk selection updates.
    CheckBoxView inflate = (CheckBoxView) View.inflate(context, R.layout.item_my_download, null);
    checkBoxViews.add(inflate);
    return new SubHolder(inflate);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    final SubscriptionDownload download = downloads.get(position);
    if (!(holder instanceof SubHolder))
      return;
    final SubHolder finalHolder = (SubHolder) holder;
    // The player's URI is matched against either the local path or the remote URL of the item.
    boolean isPlaying = player != null && (player.getUri().equals(download.getPath()) || player.getUri().equals(download.getUrl()));
    // The colour strings are blank (hidden values); parseColor("") throws, so it is only applied when given.
    if (!TextUtils.isEmpty(isPlaying ? "" : ""))
      finalHolder.tv_title.setTextColor(Color.parseColor(isPlaying ? "" : ""));
    // Rows are recycled, so the checkbox position and the tick are set from adapter state on every
    // bind instead of being left from the previous item.
    if (allChecked) {
      finalHolder.checkbox.moveToRight();
    } else {
      finalHolder.checkbox.moveToLeft();
    }
    boolean isSelected = selectedUrls.contains(download.getUrl());
    finalHolder.iv_checkbox.setSelected(isSelected);
    finalHolder.iv_checkbox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        toggleCheckbox(finalHolder, download);
      }
    });
    // Content and category ids go through Integer.parseInt, which throws NumberFormatException for
    // non-numeric ids, and the host must be a SubDownloadActivity.
    finalHolder.iv_share.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((SubDownloadActivity) context).shareSubscription(Integer.parseInt(download.getContentsId()), Integer.parseInt(download.getCategoryId()));
      }
    });
    finalHolder.ll_sub.setVisibility(View.VISIBLE);
    finalHolder.ll_sub.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // 选择模式下切换选中状态
        if (finalHolder.checkbox.getStatus() == 1) {
          toggleCheckbox(finalHolder, download);
        } else {
          // Status 5 is the code updateProgressView treats as COMPLETED; any other status shows
          // the reused toast instead of playing.
          if (download.getStatus() == 5) {
            // 视频用弹窗播放
            if (download.getCategoryName().equals("MEET FO") && context instanceof FragmentActivity) {
              VideoPlayFragment videoPlayDialogFragment = new VideoPlayFragment();
              Bundle bundle = new Bundle();
              bundle.putString("PATH_KEY", download.getPath());
              bundle.putString("IMAGE_KEY", download.getIconUrl());
              bundle.putString("TYPE_KEY", "");
              bundle.putSerializable("INFO_KEY", new PlayTimeTrackInfo(download.getTitle(), download.getCategoryName(), 0,
                      StringUtils.toInt(download.getContentsId()),
                      StringUtils.toInt(download.getCategoryId()),
                      10000L));
              videoPlayDialogFragment.setArguments(bundle);
              videoPlayDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "DIALOG");
            } else {
              playOrDownload(download);
            }

          } else {
            if (toast == null) {
              toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            }
            toast.show();
          }
        }

      }
    });
    // 显示一般和正在播放的icon
    int courseImageId = download.getCategoryName().equals("MEET FO")? R.drawable.icon_course_video:(isPlaying ? R.drawable.icon_sound_active : R.drawable.icon_course_sound);
    // The drawable id is boxed as an Integer so Glide loads it as a resource.
    Glide.with(context).load(Integer.valueOf(courseImageId)).into(finalHolder.iv_icon);

    finalHolder.tv_title.setText(download.getTitle());
    // Speed, time and retries are zero and the fail reason null; status and sizes come from the
    // stored item.
    Payload payload = new Payload(download.getStatus(), download.getUrl(), 0, 0, 0, null, download.getFileSize(), download.getDownloadedSize());
    updateProgressView(finalHolder, payload);
  }

  /**
   * Reads the current tick from the view, flips it, adds or removes the item's URL to match and
   * reports the new counts; each bind sets the tick from selectedUrls, so the view and the set
   * agree.
   */
  private void toggleCheckbox(final SubHolder finalHolder, SubscriptionDownload download) {
    boolean checked = finalHolder.iv_checkbox.isSelected();
    finalHolder.iv_checkbox.setSelected(!checked);
    if (checked) {
      selectedUrls.remove(download.getUrl());
    } else {
      selectedUrls.add(download.getUrl());
    }
    notifyChooseStatus();
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
    // RecyclerView's default for this call runs the full onBindViewHolder first; the newest
    // Payload is then drawn over that result.
    super.onBindViewHolder(holder, position, payloads);
    if (!(holder instanceof SubHolder))
      return;
    SubHolder viewHolder = (SubHolder) holder;
    Payload payload = null;
    // Entries that are not a Payload throw ClassCastException, which is logged, and the scan moves
    // to the next older entry; an empty list or one with no Payload stops after the full bind.
    for (int i = payloads.size() - 1; i >= 0; i--) { // 增量更新，取最后一个Payload
      try {
        payload = (Payload) payloads.get(i);
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (payload != null) {
        break;
      }
    }
    if (payload == null)
      return;
    // Copy with remaining time and retries zeroed; only status, URL, sizes and fail reason affect
    // the view.
    payload = new Payload(payload.status, payload.url, payload.downloadSpeed, 0, 0, payload.failReason, payload.fileSize, payload.downloadedSize);
    updateProgressView(viewHolder, payload);  //增量刷新progress
  }

  @Override
  public int getItemCount() {
    return downloads.size();
  }

  /**
   * Each status callback finds the row by URL and posts a partial update; a URL with no row
   * produces no update.
   */
  @Override
  public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
    int position = indexOf(downloadFileInfo);
    if (position >= 0 && position < getItemCount()) {
      notifyItemChanged(position, new Payload(downloadFileInfo.getStatus(),
              downloadFileInfo.getUrl(), -1, -1, -1, null, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
    }
  }

  @Override
  public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
    int position = indexOf(downloadFileInfo);
    if (position >= 0 && position < getItemCount()) {
      notifyItemChanged(position, new Payload(downloadFileInfo.getStatus(),
              downloadFileInfo.getUrl(), -1, -1, -1, null, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
    }
  }

  @Override
  public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
    int position = indexOf(downloadFileInfo);
    if (position >= 0 && position < getItemCount()) {
      notifyItemChanged(position, new Payload(downloadFileInfo.getStatus(),
              downloadFileInfo.getUrl(), -1, -1, -1, null, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
    }
  }

  /**
   * The one callback here that passes real speed and remaining time into the Payload.
   */
  @Override
  public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
    // 下载进行中
    int position = indexOf(downloadFileInfo);
    if (position >= 0 && position < getItemCount()) {
      notifyItemChanged(position, new Payload(downloadFileInfo.getStatus(),
              downloadFileInfo.getUrl(), downloadSpeed, remainingTime, -1, null, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
    }
  }

  @Override
  public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
    int position = indexOf(downloadFileInfo);
    if (position >= 0 && position < getItemCount()) {
      notifyItemChanged(position, new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), -1, -1, -1, null, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
    }
  }

  @Override
  public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
    int position = indexOf(downloadFileInfo);
    if (position >= 0 && position < getItemCount()) {
      notifyItemChanged(position, new Payload(downloadFileInfo.getStatus(),
              downloadFileInfo.getUrl(), -1, -1, -1, null, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
    }
  }

  @Override
  public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
    // A null info has no row to update, so the reason is just logged.
    if (downloadFileInfo == null) {
      LogUtil.debug("123", failReason.toString());
      return;
    }
    // With a context, the message is picked by failure type and defaults to the generic download
    // error; without one it stays empty. It travels in the Payload and appears in tv_error.
    String failMsg = "";
    if (context != null) {
      failMsg = context.getString(R.string.advanced_use__download_error);
      if (failReason != null) {
        if (FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(failReason.getType())) {
          failMsg = context.getString(R.string.advanced_use__check_network);
        } else if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failReason.getType())) {
          failMsg = context.getString(R.string.advanced_use__url_illegal);
        } else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(failReason.getType())) {
          failMsg = context.getString(R.string.advanced_use__network_timeout);
        } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(failReason.getType())) {
          failMsg = context.getString(R.string.advanced_use__storage_space_is_full);
        } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_CAN_NOT_WRITE.equals(failReason.getType())) {
          failMsg = context.getString(R.string.advanced_use__storage_space_can_not_write);
        } else if (FileDownloadStatusFailReason.TYPE_FILE_NOT_DETECT.equals(failReason.getType())) {
          failMsg = context.getString(R.string.advanced_use__file_not_detect);
        } else if (FileDownloadStatusFailReason.TYPE_BAD_HTTP_RESPONSE_CODE.equals(failReason.getType())) {
          failMsg = context.getString(R.string.advanced_use__http_bad_response_code);
        } else if (FileDownloadStatusFailReason.TYPE_HTTP_FILE_NOT_EXIST.equals(failReason.getType())) {
          failMsg = context.getString(R.string.advanced_use__http_file_not_exist);
        } else if (FileDownloadStatusFailReason.TYPE_SAVE_FILE_NOT_EXIST.equals(failReason.getType())) {
          failMsg = context.getString(R.string.advanced_use__save_file_not_exist);
        }
      }
      LogUtil.debug("123", failMsg + "" + url);
    }
    int position = indexOf(downloadFileInfo);
    if (position >= 0 && position < getItemCount()) {
      notifyItemChanged(position, new Payload(downloadFileInfo.getStatus(),
              downloadFileInfo.getUrl(), -1, -1, -1, failMsg, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
    }
  }

  /**
   * Linear scan returning the first item whose non-empty URL equals the info's URL, or -1 for a
   * null info or no match; later items sharing that URL never receive callback updates.
   */
  private int indexOf(DownloadFileInfo downloadFileInfo) {
    if (downloadFileInfo == null) {
      return -1;
    }
    for (int i = 0; i < downloads.size(); i++) {
      SubscriptionDownload download = downloads.get(i);
      if (download != null && !TextUtils.isEmpty(download.getUrl()) && download.getUrl().equals(downloadFileInfo.getUrl())) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Row holder with title and size fields bound through its ViewBinding class; a click passes the
   * contents id of the item at its adapter position to categoryClickListener when one is set.
   */
  public class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_downloaded_size)
    TextView tv_downloaded_size;
    @BindView(R.id.tv_file_size)
    TextView tv_file_size;

    SubDownloadAdapter adapter;

    protected CategoryHolder() {
      super(null);
    }

    @Override
    public void onClick(View view) {
      if (adapter.categoryClickListener != null) {
        int position = getAdapterPosition();
        adapter.categoryClickListener.onItemClick(view, adapter.downloads.get(position).getContentsId());
      }
    }
  }

  /**
   * Selects every known URL, ticks the box on each created row, then reports; with a listener set
   * this ends in AllChoose.
   */
  private void selectAllUrls() {
    //全选
    selectedUrls.addAll(allUrls);
    //同时更新视图
    for (CheckBoxView checkBoxView : checkBoxViews) {
      if (null != checkBoxView) {
        ImageView ivCheckbox = (ImageView) checkBoxView.findViewById(R.id.iv_checkbox);
        if (null != ivCheckbox) {
          ivCheckbox.setSelected(true);
        }
      }
    }
    notifyChooseStatus();
  }

  /**
   * Empties the selection, unticks each created row, then reports NoneChoose to a set listener.
   */
  private void clearAllSelection() {
    //全不选
    selectedUrls.clear();
    //同时更新视图
    for (CheckBoxView checkBoxView : checkBoxViews) {
      if (null != checkBoxView) {
        ImageView ivCheckbox = (ImageView) checkBoxView.findViewById(R.id.iv_checkbox);
        if (null != ivCheckbox) {
          ivCheckbox.setSelected(false);
        }
      }
    }

    notifyChooseStatus();
  }

  /**
   * Turns counts into a status: 0 selected gives NoneChoose with 0, 3 of 5 gives SomeChoose with
   * 3, and 5 of 5 gives AllChoose with 5; any count at or above the total reports AllChoose.
   */
  private void notifyChooseStatus() {
    if (null != deleteChooseListener && selectedUrls != null && allUrls != null) {
      int choosePosition = selectedUrls.size(); //返回选择的Url数
      int totalPosition = allUrls.size();
      if (choosePosition == 0) {
        deleteChooseListener.onChooseChanged(DeleteChooseChangeListener.ChooseStatus.NoneChoose, 0);
      } else if (choosePosition < totalPosition) {
        deleteChooseListener.onChooseChanged(DeleteChooseChangeListener.ChooseStatus.SomeChoose, choosePosition);
      } else {
        deleteChooseListener.onChooseChanged(DeleteChooseChangeListener.ChooseStatus.AllChoose, choosePosition);
      }
    }
  }

  /**
   * ButterKnife.bind fills the annotated fields through SubDownloadAdapter$SubHolder_ViewBinding;
   * the fields are package-private so that class can assign them.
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
    @BindView(R.id.ll_now)
    LinearLayout ll_now;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.checkbox)
    CheckBoxView checkbox;
    @BindView(R.id.iv_checkbox)
    ImageView iv_checkbox;
    @BindView(R.id.img_icon)
    ImageView iv_icon;

    public SubHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
