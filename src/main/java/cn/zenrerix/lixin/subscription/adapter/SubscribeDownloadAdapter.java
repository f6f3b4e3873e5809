/*
 * Shows the audio episodes of one category as a list where each row can start, pause or delete its
 * download, or, in selection mode, be ticked for a batch download. Each entity carries a
 * DownloadBean holding its download status, progress and choice state, and the bean's stored
 * position is used to redraw its row. Beans are built at construction from DownloadManager records
 * and later rewritten by file downloader callbacks and EventBus events. A count and total size of
 * ticked rows is kept and announced with a DownloadEvent of code 0 when it changes. The
 * constructor registers the adapter with both FileDownloader and the default EventBus, so callers
 * must call unregisterListeners when done with it.
 */
package cn.zenrerix.lixin.subscription.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity3;
import cn.zenrerix.lixin.common.manager.AudioListFactory;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.download.DownloadManager;
import cn.zenrerix.lixin.download.bean.DownloadBean;
import cn.zenrerix.lixin.download.bean.SubscriptionDownload;
import cn.zenrerix.lixin.event.deletion.DownloadDeleteEvent;
import cn.zenrerix.lixin.event.download.DownloadEvent;
import cn.zenrerix.lixin.event.update.DownloadUpdateEvent;
import cn.zenrerix.lixin.model.CategoryEntity;
import cn.zenrerix.lixin.model.SubscriptionEntity;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.inf.AudioItem;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlaylist;
import cn.zenrerix.lixin.ui.widget.DownloadCircleView;
import cn.zenrerix.lixin.util.FileSizeUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.TimeFormatUtil;

import com.github.ybq.android.spinkit.SpinKitView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public class SubscribeDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnFileDownloadStatusListener {
    private Context context;
    private CategoryEntity category;
    /**
     * Taken from the category; positions stored in the beans are indexes into this list, and each
     * element's bean is replaced or mutated by this adapter.
     */
    private List<SubscriptionEntity> entities;
    /**
     * When true, rows show checkboxes and a tap toggles the choice instead of acting on the
     * download.
     */
    private boolean selectionMode;
    /**
     * selectedCount and selectedSize follow the beans marked selected; clicks adjust them step by
     * step and recountSelection rebuilds them from scratch.
     */
    private int selectedCount;
    private long selectedSize;

    //资源
    private int deleteIcon = R.drawable.nav_icon_delete;
    private int selectedIcon = R.drawable.icon_course_checkbox_pressed;
    private int unselectedIcon = R.drawable.icon_course_checkbox_nor;
    private int unableSelectedIcon = R.drawable.icon_course_checkbox_disabled;
    private int downloadIcon = R.drawable.icon_course_download_single;
    /**
     * Built on the first play tap and reused for every later one.
     */
    AudioPlaylist playlist;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because createItemView is the only source of holders and returns this
        // adapter's ViewHolder.
        bindItem((ViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    public SubscribeDownloadAdapter(Context context, CategoryEntity category) {
        this.context = context;
        this.category = category;
        entities = category.getEntities();
        // Must run before any binding, because bindItem stops after the title and size line for an
        // entity without a bean.
        initDownloadBeans();
        registerListeners();
    }

    private void registerListeners() {
        FileDownloader.registerDownloadStatusListener(this);
        EventBus.getDefault().register(this);
    }

    public void unregisterListeners() {
        FileDownloader.unregisterDownloadStatusListener(this);
        // The isRegistered check lets this run more than once without unregistering an absent
        // EventBus subscriber.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Returns a deleted item to idle and unticked so it can be downloaded or chosen again; URLs
     * not in this list are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleted(DownloadDeleteEvent event) {
        DownloadBean bean = findBeanByUrl(event.getUrl());
        if (bean == null) return;
        bean.setStatus(DownloadBean.DownloadStatus.IDIE);
        bean.setChooseStatus(DownloadBean.ChooseStatus.unselected);
        notifyItemChanged(bean.getPosition());
    }

    /**
     * Rebuilds the matching bean from the updated download record, which leaves it unableSelected;
     * if it had been ticked, the totals are recounted and announced so they no longer include it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bind(DownloadUpdateEvent event) {
        DownloadBean bean = findBeanByUrl(event.getDownload().getUrl());
        if (bean == null) return;
        int pos = bean.getPosition();
        // Read before applyDownloadState replaces the bean, because the new bean is never
        // selected.
        boolean wasSelected = bean.getChooseStatus() == DownloadBean.ChooseStatus.selected;
        applyDownloadState(event.getDownload(), pos);
        if (wasSelected) {
            recountSelection();
            postSelectionChanged();
        }
        notifyItemChanged(pos);
    }

    /**
     * Leaving selection mode unticks every selected bean; in both directions the totals are
     * zeroed, and this method neither posts an event nor redraws rows.
     */
    public void setSelectionMode(boolean mode) {
        this.selectionMode = mode;

        if (!mode) {
            forEachEntity(new EntityAction() {
                @Override
                public void apply(SubscriptionEntity entity) {
                    DownloadBean bean = entity.getDownloadBean();
                    if (bean.getChooseStatus() == DownloadBean.ChooseStatus.selected) {
                        bean.setChooseStatus(DownloadBean.ChooseStatus.unselected);
                    }
                }
            });
        }

        selectedCount = 0;
        selectedSize = 0L;
    }

    /**
     * An entity with a download record gets its bean from applyDownloadState; otherwise it gets an
     * idle bean sized from the entity's audio size.
     */
    private void initDownloadBeans() {
        int size = entities.size();
        for (int i = 0; i < size; i++) {
            SubscriptionEntity entity = entities.get(i);
            SubscriptionDownload d = DownloadManager.getInstance().findDownload(entity.getAudioUrl());
            if (d != null) {
                applyDownloadState(d, i);
            } else {
                DownloadBean bean = new DownloadBean(entity.getAudioUrl(), i);
                bean.setStatus(DownloadBean.DownloadStatus.IDIE);
                bean.setFileSize(entity.getAudio_size());
                entity.setDownloadBean(bean);
            }
        }
    }

    /**
     * Always creates a fresh bean marked unableSelected, so any item that has a download record
     * cannot be ticked for batch download.
     */
    private void applyDownloadState(SubscriptionDownload download, int position) {
        if (download == null) return;
        SubscriptionEntity entity = entities.get(position);
        DownloadBean bean = new DownloadBean(entity.getAudioUrl(), position);
        bean.setChooseStatus(DownloadBean.ChooseStatus.unableSelected);
        bean.setDownloadedSize(download.getDownloadedSize());
        bean.setFileSize(download.getFileSize());
        DownloadBean.DownloadStatus status = null;
        // map the stored download status code to the item state
        switch (download.getStatus()) {
            // For example, a record with status 4 shows as loading and 6 as pause; a code outside
            // 0 to 9 falls to the default and shows as IDIE.
            case 1:
            case 2:
            case 3:
            case 9:
                status = DownloadBean.DownloadStatus.waiting;
                break;
            case 4:
                status = DownloadBean.DownloadStatus.loading;
                break;
            case 5:
                status = DownloadBean.DownloadStatus.finish;
                break;
            case 6:
                status = DownloadBean.DownloadStatus.pause;
                break;
            case 0:
            case 7:
            case 8:
                status = DownloadBean.DownloadStatus.error;
                break;
            default:
                status = DownloadBean.DownloadStatus.IDIE;
        }
        bean.setStatus(status);
        // Overwrites the record's file size with the entity's audio size, so progress in bindItem
        // is measured against that size until updateStatus sets the downloader's size.
        bean.setFileSize(entity.getAudio_size());
        entity.setDownloadBean(bean);
    }

    public ViewHolder createItemView(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_download_batch, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    /**
     * Title and the duration/size line are always set; everything after depends on the entity's
     * bean and is skipped when it is missing.
     */
    public void bindItem(ViewHolder holder, final int position) {
        final SubscriptionEntity entity = entities.get(position);
        holder.tv_title.setText(entity.getTitle());
        holder.tv_size.setText("时长:" + TimeFormatUtil.formatDuration(entity.getAudio_duration()) + "   " + FileSizeUtil.formatSize(entity.getAudio_size()));
        final DownloadBean bean = entity.getDownloadBean();
        if (bean == null) return;

        // ifNeedPanel shows the circular progress view in place of the icon; ifNeedRotate hides
        // both and shows the spinner; resId 0 leaves the icon image unchanged.
        boolean ifNeedPanel;
        boolean ifNeedRotate;
        int resId = 0;
        // For example, outside selection mode a paused bean gives progress state 2, panel shown,
        // icon and spinner hidden, and progress from getPercent of its downloaded and file sizes.
        if (!selectionMode) {
            switch (bean.getStatus()) {
                case finish:
                    resId = deleteIcon;
                    ifNeedPanel = false;
                    ifNeedRotate = false;
                    break;
                case loading:
                    holder.progress_download.setState(1);
                    ifNeedPanel = true;
                    ifNeedRotate = false;
                    break;
                case pause:
                    holder.progress_download.setState(2);
                    ifNeedPanel = true;
                    ifNeedRotate = false;
                    break;
                case error:
                    holder.progress_download.setState(2);
                    ifNeedPanel = true;
                    ifNeedRotate = false;
                    break;
                // Waiting sets no icon, since the spinner covers this state.
                case waiting:
                    ifNeedPanel = true;
                    ifNeedRotate = true;
                    break;
                case IDIE:
                default:
                    resId = downloadIcon;
                    ifNeedPanel = false;
                    ifNeedRotate = false;
            }
        } else {
            // In selection mode every row shows only its checkbox icon, whatever its download
            // status.
            DownloadBean.ChooseStatus chooseStatus = bean.getChooseStatus();
            switch (chooseStatus) {
                case selected:
                    resId = selectedIcon;
                    break;
                case unableSelected:
                    resId = unableSelectedIcon;
                    break;
                case unselected:
                default:
                    resId = unselectedIcon;
                    break;
            }
            ifNeedPanel = false;
            ifNeedRotate = false;
        }

        // Depends only on the download status, so the finished marker stays visible in selection
        // mode too.
        holder.iv_downloaded.setVisibility(bean.getStatus() == DownloadBean.DownloadStatus.finish ? View.VISIBLE : View.GONE);
        holder.progress_download.setVisibility(ifNeedPanel ? View.VISIBLE : View.GONE);
        holder.iv_select.setVisibility(ifNeedPanel ? View.GONE : View.VISIBLE);
        // The spinner overrides both visibility choices made just above.
        if (ifNeedRotate) {
            holder.progress_download.setVisibility(View.GONE);
            holder.iv_select.setVisibility(View.GONE);
        }
        holder.progressBar.setVisibility(ifNeedRotate?View.VISIBLE:View.GONE);
        if(ifNeedPanel) {
            int progress = FileSizeUtil.getPercent(bean.getDownloadedSize(), bean.getFileSize());
            holder.progress_download.setProgress(progress);
        }
        if (resId != 0) {
            holder.iv_select.setImageResource(resId);
        }

        // A new listener is set on every bind, so a tap always acts on the bean and entity bound
        // last.
        holder.fl_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("专栏-听音频-下载-批量下载", "ID", String.valueOf(entity.getId()), "标题", entity.getTitle());

                if (selectionMode) {
                    switch (bean.getChooseStatus()) {
                        // Items with a download record cannot be ticked; the tap only redraws the
                        // row.
                        case unableSelected:

                            break;
                        case selected:
                            bean.setChooseStatus(DownloadBean.ChooseStatus.unselected);
                            // Totals are adjusted in place using the bean's file size rather than
                            // recounted.
                            --selectedCount;
                            selectedSize -= bean.getFileSize();
                            postSelectionChanged();
                            break;
                        case unselected:
                        default:
                            bean.setChooseStatus(DownloadBean.ChooseStatus.selected);
                            ++selectedCount;
                            selectedSize += bean.getFileSize();
                            postSelectionChanged();
                    }
                    notifyItemChanged(position);
                } else {
                    // Finished items are deleted, running or queued ones paused, and paused,
                    // failed or idle ones queued again as a new task; this branch does not redraw
                    // the row, which happens when updateStatus or an EventBus handler runs.
                    switch (bean.getStatus()) {
                        case finish:
                            deleteDownload(bean);
                            break;
                        case loading:
                        case waiting:
                            pauseDownload(bean);
                            break;
                        case pause:
                            addDownloadTask(entity);
                            break;
                        case error:
                            addDownloadTask(entity);
                            break;
                        default:
                            addDownloadTask(entity);
                    }
                }
            }
        });


        // The play icon marks the row whose audio URL matches the player's current item; a null
        // current item counts as not playing.
        AudioItem currentAudioItem = AudioPlayerManager.getInstance().getController().getCurrentItem();
        boolean isPlaying = (currentAudioItem != null && TextUtils.equals(currentAudioItem.getUri(), entity.getAudioUrl()));

        if(isPlaying) {
            holder.iv_play.setImageResource(R.drawable.ic_audio_playing);
        }else {
            holder.iv_play.setImageResource(R.drawable.ic_audio_play);
        }
    }

    // 添加下载任务
    private void addDownloadTask(SubscriptionEntity entity) {
        // Builds a download task from the entity's title, image and audio URL plus the category's
        // author, id, name, title and image, owned by the logged-in user id or "-1" when none, and
        // hands it to DownloadManager.
        SubscriptionDownload task = new SubscriptionDownload(LoginManager.getUserIdOrDefault(context, "-1"),
                entity.getTitle(),
                entity.getImageUrl(), 0,
                entity.getAudioUrl(), "" + entity.getId(),
                category.getAuthor(),
                entity.getPublished(),
                "" + category.getId(),
                category.getName(),
                category.getTitle(),
                category.getImage_url());

        DownloadManager.getInstance().add(task);
    }

    private void pauseDownload(DownloadBean bean) {
        // Pauses by URL; the bean changes when a status callback or event arrives.
        DownloadManager.getInstance().pause(bean.getUrl());
    }

    private void deleteDownload(DownloadBean bean) {
        // Deletion takes a set of URLs, here holding just this one; the user id string, "-1" when
        // not logged in, must parse as an int.
        Set<String> set = new HashSet<>();
        set.add(bean.getUrl());
        DownloadManager.getInstance().deleteDownloads(set, Integer.parseInt(LoginManager.getUserIdOrDefault(context, "-1")));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return entities == null ? 0 : entities.size();
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public long getSelectedSize() {
        return selectedSize;
    }

    /**
     * Rebuilds both totals from the beans, summing entity audio sizes; for example two ticked
     * items of sizes 300 and 500 give count 2 and size 800. Every entity must have a bean, which
     * initDownloadBeans provides.
     */
    private void recountSelection() {
        selectedCount = 0;
        selectedSize = 0L;
        forEachEntity(new EntityAction() {
            @Override
            public void apply(SubscriptionEntity entity) {
                DownloadBean b = entity.getDownloadBean();
                if (b.getChooseStatus() == DownloadBean.ChooseStatus.selected) {
                    ++selectedCount;
                    selectedSize += entity.getAudio_size();
                }
            }
        });
    }

    public void downloadSelected() {
        getSelectedCount();
        // Queues a task for each ticked entity without clearing the ticks.
        forEachEntity(new EntityAction() {
            @Override
            public void apply(SubscriptionEntity entity) {
                DownloadBean bean = entity.getDownloadBean();
                if (bean.getChooseStatus() == DownloadBean.ChooseStatus.selected) {
                    addDownloadTask(entity);
                }
            }
        });

        // The code 1 event is posted only when the running count is nonzero.
        if (selectedCount != 0)
            EventBus.getDefault().post(new DownloadEvent(1));
    }

    /**
     * Rows that are unableSelected are left as they are, so select all ticks only rows without a
     * download record; totals are then recounted, announced and every row redrawn.
     */
    public void selectAll(final boolean select) {
        forEachEntity(new EntityAction() {
            @Override
            public void apply(SubscriptionEntity entity) {
                DownloadBean b = entity.getDownloadBean();
                if (select) {
                    if (b.getChooseStatus() == DownloadBean.ChooseStatus.unselected) {
                        b.setChooseStatus(DownloadBean.ChooseStatus.selected);
                    }
                } else {
                    if (b.getChooseStatus() == DownloadBean.ChooseStatus.selected) {
                        b.setChooseStatus(DownloadBean.ChooseStatus.unselected);
                    }
                }
            }
        });

        recountSelection();
        postSelectionChanged();
        notifyDataSetChanged();

    }

    private void postSelectionChanged() {
        // Posted after each change of the selection totals.
        EventBus.getDefault().post(new DownloadEvent(0));
    }

    /**
     * Holds the row's views and handles taps on ll_play_choose; other taps go through the fl_click
     * listener set in bindItem.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.iv_play)
        ImageView iv_play;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.iv_downloaded)
        ImageView iv_downloaded;
        @BindView(R.id.tv_size)
        TextView tv_size;
        @BindView(R.id.iv_select)
        ImageView iv_select;
        @BindView(R.id.progress_download)
        DownloadCircleView progress_download;
        @BindView(R.id.fl_click)
        FrameLayout fl_click;
        @BindView(R.id.progressBar)
        SpinKitView progressBar;
        @BindView(R.id.ll_play_choose)
        LinearLayout ll_play_choose;
        @BindView(R.id.tv_playing)
        TextView tv_playing;

        public ViewHolder(View v){
            super(v);
            ButterKnife.bind(this, v);
            // The holder itself is the play-area click listener, so the tap handler reads the
            // holder's current adapter position.
            ll_play_choose.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Play taps do nothing while rows are being ticked.
            if (selectionMode) {
                return;
            }
            if(playlist == null) {
                playlist = AudioListFactory.createFromSubscriptionList(entities, category);
            }

            // getAdapterPosition returns -1 while the layout is pending, hence the bounds check
            // before indexing.
            final int position = getAdapterPosition();
            if(position >= 0 && position < entities.size()) {
                SubscriptionEntity selected = entities.get(position);
                // Only the current URL changes on the shared playlist before it is handed to the
                // player.
                playlist.setCurrentPlayUrl(selected.getAudioUrl());
                AudioPlayerManager.getInstance().getController().play(playlist);
                // The player panel is expanded only when the adapter's context is a BaseActivity3.
                if (context instanceof BaseActivity3) {
                    ((BaseActivity3) context).expandPlayer();
                    ((BaseActivity3) context).attachScrollListener();
                }
            }
        }
    }

    /**
     * Callback applied to each entity by forEachEntity.
     */
    private interface EntityAction {
        void apply(SubscriptionEntity entity);
    }

    /**
     * Walks the list by index in order; a null action does nothing, and every entity's bean must
     * be non-null for the callers' lambdas.
     */
    private void forEachEntity(EntityAction a) {
        if (a != null) {
            for (int i = 0; i < entities.size(); i++) {
                a.apply(entities.get(i));
            }
        }
    }

    /**
     * All seven downloader callbacks feed updateStatus; waiting, preparing and prepared all show
     * as waiting.
     */
    @Override
    public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
        updateStatus(downloadFileInfo, DownloadBean.DownloadStatus.waiting);
    }

    @Override
    public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
        updateStatus(downloadFileInfo, DownloadBean.DownloadStatus.waiting);
    }

    @Override
    public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
        updateStatus(downloadFileInfo, DownloadBean.DownloadStatus.waiting);
    }

    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float v, long l) {
        // Progress comes from the sizes in downloadFileInfo, so the speed and time arguments are
        // not used.
        updateStatus(downloadFileInfo, DownloadBean.DownloadStatus.loading);
    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
        updateStatus(downloadFileInfo, DownloadBean.DownloadStatus.pause);
    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
        updateStatus(downloadFileInfo, DownloadBean.DownloadStatus.finish);
    }

    @Override
    public void onFileDownloadStatusFailed(String s, DownloadFileInfo downloadFileInfo, OnFileDownloadStatusListener.FileDownloadStatusFailReason fileDownloadStatusFailReason) {
        // The failure reason is not kept; any failure shows as error and the tap queues the item
        // again.
        updateStatus(downloadFileInfo, DownloadBean.DownloadStatus.error);
    }

    /**
     * Copies status and both sizes from the downloader and makes the bean unselectable; if it was
     * ticked, totals are recounted and announced before the row redraw, so a ticked item that
     * starts downloading takes the count from 3 to 2.
     */
    private void updateStatus(DownloadFileInfo info, DownloadBean.DownloadStatus status) {
        if (info == null) return;
        DownloadBean bean = findBeanByUrl(info.getUrl());
        if (bean == null) return;
        bean.setStatus(status);
        bean.setFileSize(info.getFileSizeLong());
        bean.setDownloadedSize(info.getDownloadedSizeLong());
        boolean wasSelected = bean.getChooseStatus() == DownloadBean.ChooseStatus.selected;
        bean.setChooseStatus(DownloadBean.ChooseStatus.unableSelected);
        if (wasSelected) {
            recountSelection();
            postSelectionChanged();
        }
        notifyItemChanged(bean.getPosition());
    }

    /**
     * Linear search by audio URL where the first match wins; a null or empty URL, or one not in
     * the list, gives null. An entity without a bean yields a new bean at that index that is not
     * attached to the entity.
     */
    private DownloadBean findBeanByUrl(String url) {
        if (TextUtils.isEmpty(url)) return null;
        int size = entities.size();
        for (int i = 0; i < size; i++) {
            SubscriptionEntity entity = entities.get(i);
            if (url.equals(entity.getAudioUrl())) {
                DownloadBean bean = entity.getDownloadBean();
                if (bean == null) {
                    return new DownloadBean(entity.getAudioUrl(), i);
                }
                return bean;
            }
        }
        return null;
    }
}
