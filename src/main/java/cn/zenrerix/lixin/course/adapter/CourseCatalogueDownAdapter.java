/*
 * Renders a course's periods as a RecyclerView list, optionally preceded by one header view, and
 * shows each period's download state beside its lesson details. Download state comes from two
 * sources: full binds look up the period's audio or video URL among LessonDownload rows loaded for
 * the current user, while FileDownloader status callbacks find the row by URL and push a Payload
 * through notifyItemChanged for a partial rebind. In select mode the right-hand icon becomes a
 * checkbox backed by the selected array, and each change reports the count and total size to the
 * hosting CourseDownActivity. Owners must pair registerListeners with unregisterListeners.
 */
package cn.zenrerix.lixin.course.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.course.activity.CourseDownActivity;
import cn.zenrerix.lixin.course.bean.CoursePeriodListApiBean;
import cn.zenrerix.lixin.download.DownloadManager;
import cn.zenrerix.lixin.download.bean.LessonDownload;
import cn.zenrerix.lixin.download.view.DownloadCircleView;
import cn.zenrerix.lixin.util.ChineseNumberUtils;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.FileSizeUtil;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.PrefsUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.crud.DataSupport;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

/**
 * Every holder it creates is a MineHolder, including the header, so the casts in onBindViewHolder
 * hold. Adapter positions are period indexes plus headerCount.
 */
public class CourseCatalogueDownAdapter extends RecyclerView.Adapter implements OnDownloadFileChangeListener, OnFileDownloadStatusListener {
    /**
     * View type ids returned by getItemViewType; the header type is used only for position 0, and
     * only while headerView is set.
     */
    private int viewTypeHeader = 0;
    private int viewTypeItem = 1;
    private Context context;
    private List<CoursePeriodListApiBean.ListBean> periods;
    private boolean selectMode = false;
    /**
     * One flag per period, indexed by period position without the header offset. selectAll and
     * setSelectMode reallocate it to periods.size(), so the periods list must not change length
     * between those calls.
     */
    private boolean[] selected;
    /**
     * Cached results of countSelected and sumSelectedSize, refreshed together in refreshSelection.
     */
    private int selectedCount = 0;
    private int selectedSize = 0;
    private int courseType;
    private String courseCode;
    private String courseName;
    private String brandName;
    private int courseId;
    /**
     * LessonDownload rows for the current user, replaced wholesale by reloadDownloads. A period
     * with no row here is treated as not yet downloaded.
     */
    private List<LessonDownload> downloads;
    private View headerView;
    /**
     * bottomMargin is applied only to the last period's row. headerCount is 0 or 1 and is added to
     * a period index to get its adapter position.
     */
    int bottomMargin = 0;
    int headerCount = 0;

    /**
     * Resource type of the first period, recorded when that row binds. Later periods with an empty
     * resource type use it. Until the first row has bound, it is the empty string.
     */
    String lastResourceType = "";

    // 右侧操作图标
    int deleteIconRes = R.drawable.nav_icon_delete;
    int checkedIconRes = R.drawable.icon_course_checkbox_pressed;
    int uncheckedIconRes = R.drawable.icon_course_checkbox_nor;
    int disabledIconRes = R.drawable.icon_course_checkbox_disabled;

    /**
     * Statuses for which applyItemState shows the right-hand icon instead of the progress ring and
     * size text. initIdleStatuses fills it once.
     */
    Set<ItemStatus> idleStatuses = new HashSet<>();

    /**
     * Display status of one row. IDIE means there is no download row. LOADING through WAITING come
     * from a download status code. The rest are assigned by bindItem, either for select mode or
     * for periods that have not started.
     */
    enum ItemStatus {
        IDIE,
        LOADING,
        PAUSE,
        COMPLETED,
        ERROR,
        WAITING,
        UNSELECTED,
        SELECTED,
        NONE, //无任何状态标识
        COMPLETED_TEXT, // 编辑模式下已缓存
        LOADING_TEXT, // 编辑模式下缓存中
    }

    /**
     * For the header view no Butter Knife binding happens, so every field stays null. bindItem
     * returns before touching them at the header position.
     */
    class MineHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.course_catalogue_view_dashed)
        View course_catalogue_view_dashed;
        @BindView(R.id.course_catalogue_view_circle)
        View course_catalogue_view_circle;
        @BindView(R.id.course_catalogue_view_circle2)
        View course_catalogue_view_circle2;
        @BindView(R.id.course_catalogue_tv_title)
        TextView course_catalogue_tv_title;
        @BindView(R.id.course_catalogue_tv_content)
        TextView course_catalogue_tv_content;
        @BindView(R.id.course_catalogue_tv_time)
        TextView course_catalogue_tv_time;
        @BindView(R.id.course_catalogue_tv_down)
        TextView course_catalogue_tv_down;
        @BindView(R.id.course_catalogue_tv_label)
        ImageView course_catalogue_tv_label;
        @BindView(R.id.course_catalogue_img_type)
        ImageView course_catalogue_img_type;
        @BindView(R.id.course_catalogue_img_down)
        ImageView course_catalogue_img_down;
        @BindView(R.id.course_catalogue_rl_down)
        RelativeLayout course_catalogue_rl_down;
        @BindView(R.id.ll_item)
        LinearLayout ll_item;
        @BindView(R.id.progress)
        DownloadCircleView progress;
        @BindView(R.id.tv_tip)
        TextView tv_tip;
        @BindView(R.id.tv_download_status)
        TextView tv_download_status;

        public MineHolder(View itemView) {
            super(itemView);
            if (itemView == headerView){
                return;
            }

            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * The cast holds because createMineHolder only creates MineHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MineHolder) holder, position);
    }


    /**
     * Receives the Payload objects passed to notifyItemChanged. An empty list falls back to a full
     * bind inside bindItemWithPayload.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemWithPayload((MineHolder) holder, position, payloads);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMineHolder(parent, viewType);
    }

    /**
     * The selection array is sized from periods here, so periods must be non-null. A null
     * brandName is replaced by a default before it is copied into new LessonDownload records. The
     * first reloadDownloads runs in the constructor, so the user id must already be readable
     * through PrefsUtil.
     */
    public CourseCatalogueDownAdapter(Context context, List<CoursePeriodListApiBean.ListBean> periods, int courseType, String courseCode, String courseName, String brandName, int courseId) {
        this.courseId = courseId;
        this.periods = periods;
        this.context = context;
        this.courseType = courseType;
        this.selected = new boolean[periods.size()];
        this.courseCode = courseCode;
        this.courseName = courseName;

        this.brandName = brandName;

        if (brandName == null) {
            this.brandName = "示例品牌";
        }

        initIdleStatuses();
        reloadDownloads();
    }

    /**
     * Subscribes this adapter to global FileDownloader events. Each call needs a matching
     * unregisterListeners, so callbacks stop once the owning screen no longer shows this list.
     */
    public void registerListeners() {
        FileDownloader.registerDownloadStatusListener(this);
        FileDownloader.registerDownloadFileChangeListener(this);
    }

    public void unregisterListeners() {
        FileDownloader.unregisterDownloadStatusListener(this);
        FileDownloader.unregisterDownloadFileChangeListener(this);
    }

    /**
     * Runs a LitePal query on the calling thread and then redraws every row. It runs on each file
     * create, update or delete callback, and whenever select mode is toggled.
     */
    public void reloadDownloads() {
        downloads = DataSupport
                .where("userId=?", PrefsUtil.getUserId(context))
                .find(LessonDownload.class);

        notifyDataSetChanged();
    }

    /**
     * Linear scan over the loaded rows. An empty or null URL never matches, and the first row with
     * the given URL wins.
     */
    private LessonDownload findDownloadByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (downloads != null) {
            for (LessonDownload lesson : downloads) {
                if (url.equals(lesson.getUrl())) {
                    return lesson;
                }
            }
        }

        return null;
    }

    /**
     * With no download row, the status is IDIE with code -1, and the file size comes from the
     * first period whose URL matches, or 0 if none does. With a row, its status maps 1 to WAITING,
     * 2 to 4 to LOADING, 5 to COMPLETED, 6 to PAUSE, and anything else to ERROR; the row also
     * supplies both sizes. For example, a row with status 3 and 400 of 1000 bytes becomes LOADING,
     * and applyItemState shows 40%.
     */
    private ItemState buildItemState(String url) {
        ItemState state = new ItemState();
        ItemStatus status;
        LessonDownload lesson = findDownloadByUrl(url);
        if (lesson == null) {
            status = ItemStatus.IDIE;
            state.setStatusCode(-1);
            if (url != null) {
                long size = 0;
                for (CoursePeriodListApiBean.ListBean item: periods) {
                    if (url.equals(getPeriodUrl(item))) {
                        size = getPeriodSize(item);
                        break;
                    }
                }

                state.setFileSize(size);
            }
        } else {
            int statusCode = lesson.getStatus();
            // Default text shown for ERROR; only the WAITING case replaces it.
            state.setErrorText("请重试");
            switch (statusCode) {
                case 1:
                    status = ItemStatus.WAITING;
                    state.setErrorText("等待中");
                    break;
                case 2:
                    status = ItemStatus.LOADING;
                    break;
                case 3:
                    status = ItemStatus.LOADING;
                    break;
                case 4:
                    status = ItemStatus.LOADING;
                    break;
                case 5:
                    status = ItemStatus.COMPLETED;
                    break;
                case 6:
                    status = ItemStatus.PAUSE;
                    break;
                default:
                    status = ItemStatus.ERROR;
            }
            state.setDownloadedSize(lesson.getDownloadedSize());
            state.setFileSize(lesson.getFileSize());

            state.setStatusCode(statusCode);
        }

        state.setUrl(url);
        state.setStatus(status);

        return state;
    }

    /**
     * A period's URL is its audio URL only when the resource type is exactly "audio". Any other
     * value, including empty, selects the video URL. getPeriodSize uses the same rule, so URL and
     * size always refer to the same medium.
     */
    private String getPeriodUrl(CoursePeriodListApiBean.ListBean item) {
        if (item == null) {
            return null;
        }

        String url;

        if ("audio".equals(item.getResource_type())) {
            url = item.getAudio_url();
        } else {
            url = item.getVideo_url();
        }

        return url;
    }

    /**
     * A null item gives 0, so a gap in periods adds nothing to sumSelectedSize.
     */
    private int getPeriodSize(CoursePeriodListApiBean.ListBean item) {
        if (item == null) {
            return 0;
        }

        int size;

        if ("audio".equals(item.getResource_type())) {
            size = item.getAudio_size();
        } else {
            size = item.getVideo_size();
        }

        return size;
    }

    /**
     * Uses the same status mapping as buildItemState, but every field comes from the callback's
     * Payload. errorText is the failure message, which only the failure callback fills; it is null
     * otherwise, and WAITING overwrites it.
     */
    private ItemState buildItemStateFromPayload(Payload payload) {
        int statusCode = payload.status;
        ItemStatus status;
        ItemState state = new ItemState();

        state.setErrorText(payload.failReason);
        switch (statusCode) {
            case 1:
                status = ItemStatus.WAITING;
                state.setErrorText("等待中");
                break;
            case 2:
                status = ItemStatus.LOADING;
                break;
            case 3:
                status = ItemStatus.LOADING;
                break;
            case 4:
                status = ItemStatus.LOADING;
                break;
            case 5:
                status = ItemStatus.COMPLETED;
                break;
            case 6:
                status = ItemStatus.PAUSE;
                break;
            default:
                status = ItemStatus.ERROR;
        }

        state.setUrl(payload.url);
        state.setFileSize(payload.fileSize);
        state.setDownloadedSize(payload.downloadedSize);
        state.setStatus(status);
        state.setStatusCode(statusCode);

        return state;
    }

    /**
     * Setting a header shifts every period position by one. The view is used as given, so this
     * adapter never inflates or binds it.
     */
    public void setHeaderView(View view) {
        this.headerView = view;
        headerCount = 1;
        notifyDataSetChanged();
    }

    /**
     * Download rows are reloaded first so that selectAll and bindItem see current statuses. All
     * selections are then cleared, and a zero count and size are reported to the activity.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        reloadDownloads();
        this.selected = new boolean[periods.size()];
        refreshSelection();
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Passing false only clears. Passing true selects just the periods that have started and have
     * no download row. For example, with three periods where the second is already downloaded and
     * the third has not started, only index 0 is selected.
     */
    public void selectAll(boolean select) {
        selected = new boolean[periods.size()];

        if (select) {
            for (int i = 0; i < periods.size(); i++) {
                CoursePeriodListApiBean.ListBean item = periods.get(i);
                boolean canDownload = item.getStarted() == 1;
                if (findDownloadByUrl(getPeriodUrl(item)) == null && canDownload) {
                    selected[i] = true;
                }
            }
        }

        refreshSelection();
        notifyDataSetChanged();
    }

    /**
     * The context given to the constructor must be a CourseDownActivity, or this cast throws on
     * the first selection change.
     */
    private void refreshSelection() {
        selectedCount = countSelected();
        selectedSize = sumSelectedSize();

         ((CourseDownActivity) context).onSelectionChanged(selectedCount, selectedSize);
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public int getSelectedSize() {
        return selectedSize;
    }

    /**
     * Builds fresh LessonDownload records, in period order, for each checked period. Nothing is
     * saved or queued here.
     */
    public List<LessonDownload> getSelectedDownloads() {
        List<LessonDownload> result = new ArrayList<>();

        for (int i = 0; i < selected.length; i++) {
            boolean isSelected = selected[i];
            if (isSelected) {
                LessonDownload lesson = buildLessonDownload(periods.get(i));
                result.add(lesson);
            }
        }

        return result;
    }

    private int countSelected() {
        int count = 0;

        for (int i = 0; i < selected.length; i++) {
            boolean isSelected = selected[i];
            if (isSelected) {
                count++;
            }
        }

        return count;
    }

    /**
     * The int sum of per-period sizes as returned by getPeriodSize, so it shares their unit. A
     * null period contributes nothing.
     */
    private int sumSelectedSize() {
        int size = 0;

        for (int i = 0; i < selected.length; i++) {
            boolean isSelected = selected[i];
            if (isSelected) {
                CoursePeriodListApiBean.ListBean item = periods.get(i);
                if (item != null) {
                    size += getPeriodSize(item);
                }
            }
        }

        return size;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    /**
     * Position 0 is the header only while headerView is set. With no header, every position,
     * including 0, is a period row.
     */
    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return viewTypeItem;
        }

        if (position == 0) {
            return viewTypeHeader;
        }

        return viewTypeItem;
    }

    /**
     * The header holder wraps the supplied view directly. Every other row inflates
     * fragment_course_catalogue_item_down without attaching it to parent, leaving attachment to
     * RecyclerView.
     */
    public MineHolder createMineHolder(ViewGroup parent, int viewType) {
        if (headerView != null && viewType == viewTypeHeader) {
            return new CourseCatalogueDownAdapter.MineHolder(headerView);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.fragment_course_catalogue_item_down, parent, false);
        return new CourseCatalogueDownAdapter.MineHolder(view);
    }

    public void bindItem(MineHolder holder, final int position){
        if(getItemViewType(position) == viewTypeHeader){
            return;
        }
        // Converts the adapter position into a period index, the index used by both selected and
        // periods.
        final int finalPosition =  position - headerCount;

        CoursePeriodListApiBean.ListBean item = periods.get(finalPosition);
        ItemState state = buildItemState(getPeriodUrl(item));
        ItemStatus status = state.getStatus();

        // 编辑状态
        if (selectMode) {
            // 未下载
            if (status == ItemStatus.IDIE && item.getStarted() == 1) {
                // In select mode, only started periods with no download row get a checkbox.
                // Completed ones get the disabled icon as COMPLETED_TEXT; queued, loading, paused
                // or failed ones get it as LOADING_TEXT; periods that have not started show no
                // icon.
                if (selected[finalPosition]) {
                    state.setStatus(ItemStatus.SELECTED);
                } else {
                    state.setStatus(ItemStatus.UNSELECTED);
                }
            } else if (status == ItemStatus.COMPLETED && item.getStarted() == 1) { // 已下载
                state.setStatus(ItemStatus.COMPLETED_TEXT);
            } else { // 不可选择
                if (item.getStarted() == 1) {
                    // 已在下载队列中
                    state.setStatus(ItemStatus.LOADING_TEXT);
                } else {
                    state.setStatus(ItemStatus.NONE);
                }
            }
        } else if (item.getStarted() != 1) { // 非编辑状态不可下载的课程
            // Outside select mode, a period that has not started shows no icon, whatever its
            // download row says.
            state.setStatus(ItemStatus.NONE);
        }

        applyItemState(holder, state);

        // The first period always gets the top offset of 57 on the dashed view and the label 试学,
        // even when it is also the last period. A one-item list therefore never receives
        // bottomMargin.
        if (finalPosition == 0) {
            lastResourceType = item.getResource_type();
            setRelativeMargins(holder.course_catalogue_view_dashed, 0, 57, 0, 0);
            setLinearMargins(holder.ll_item, 0, 0, 0, 0);
            holder.course_catalogue_tv_title.setText("试学");
        } else if (finalPosition == getItemCount() - 1 - headerCount) {

            int height = 0;
            // measure(0, 0) passes UNSPECIFIED on both axes, giving the row's natural height
            // before layout. The dashed view's bottom margin is that height minus 57; for example,
            // a 150 px row leaves 93.
            holder.ll_item.measure(0, 0);
            height = holder.ll_item.getMeasuredHeight();

            setRelativeMargins(holder.course_catalogue_view_dashed, 0, 0, 0, height - 57);
            // Only the last row carries bottomMargin. The other branches reset it to 0 because
            // rows are recycled.
            setLinearMargins(holder.ll_item, 0, 0, 0, bottomMargin);
            holder.course_catalogue_tv_title.setText("第" + ChineseNumberUtils.toChinese(item.getDay()) + "课");

        } else {
            // Explicit zero margins undo offsets that a recycled holder may still carry from a
            // first or last row.
            setRelativeMargins(holder.course_catalogue_view_dashed, 0, 0, 0, 0);
            setLinearMargins(holder.ll_item, 0, 0, 0, 0);
            holder.course_catalogue_tv_title.setText("第" + ChineseNumberUtils.toChinese(item.getDay()) + "课");
        }

        holder.course_catalogue_tv_content.setText(item.getTitle());

        if (item.getDay() == 0) {
            holder.course_catalogue_tv_label.setVisibility(View.VISIBLE);
        } else {
            holder.course_catalogue_tv_label.setVisibility(View.GONE);
        }

        // Picks the circle background from start state, day, study type and course type. A
        // started, non-zero-day period whose study type is not 0, 1 or 2 gets no new background
        // here and keeps whatever the view last had. The today case below can still override this
        // choice.
        if (item.getStarted() == 0) {
            holder.course_catalogue_view_circle.setBackgroundResource(R.drawable.course_border_circle1);
        } else if (item.getStarted() == 1) {
            if (item.getDay() == 0) {
                holder.course_catalogue_view_circle.setBackgroundResource(R.drawable.course_border_circle);
            } else {
                if (item.getStudy_type() == 0) {
                    if (courseType == 1) {
                        holder.course_catalogue_view_circle.setBackgroundResource(R.drawable.course_border_circle1);
                    } else {
                        holder.course_catalogue_view_circle.setBackgroundResource(R.drawable.course_border_circle);
                    }
                } else if (item.getStudy_type() == 1) {
                    if (courseType == 1) {
                        holder.course_catalogue_view_circle.setBackgroundResource(R.drawable.course_border_circle_green);
                    } else {
                        holder.course_catalogue_view_circle.setBackgroundResource(R.drawable.course_border_circle);
                    }
                } else if (item.getStudy_type() == 2) {
                    if (courseType == 1) {
                        holder.course_catalogue_view_circle.setBackgroundResource(R.drawable.course_border_circle_green);
                    } else {
                        holder.course_catalogue_view_circle.setBackgroundResource(R.drawable.course_border_circle);
                    }
                }
            }
        }

        int selecActiveState;// 根据状态判断样式：0 默认，1 当天日课，2 未开始

        if (item.getToday() == 1 && courseType == 2) {// 当天日课
            selecActiveState = 1;
        } else if (item.getStarted() != 1 && item.getDay() != 0) {
            selecActiveState = 2;
        } else {
            selecActiveState = 0;
        }

        holder.course_catalogue_view_circle2.setVisibility(selecActiveState == 1 ? View.VISIBLE : View.GONE);

        // The today style replaces whichever circle background the branches above chose.
        if (selecActiveState == 1) {
            holder.course_catalogue_view_circle.setBackgroundResource(R.drawable.course_border_circle_b1);
        }

        // The three text views carry the style through two flags: selected is true only for
        // today's lesson, and enabled is true only for not-started periods.
        holder.course_catalogue_tv_title.setSelected(selecActiveState == 1);
        holder.course_catalogue_tv_time.setSelected(selecActiveState == 1);
        holder.course_catalogue_tv_content.setSelected(selecActiveState == 1);
        holder.course_catalogue_tv_title.setEnabled(selecActiveState == 2 ? true : false);
        holder.course_catalogue_tv_time.setEnabled(selecActiveState == 2 ? true : false);
        holder.course_catalogue_tv_content.setEnabled(selecActiveState == 2 ? true : false);

        String recourceType;
        // Resource type must not be null here. An empty value borrows the type stored in
        // lastResourceType, which depends on the first period's row having bound earlier.
        recourceType = item.getResource_type().equals("") ? lastResourceType : item.getResource_type();

        // 根据状态判断视音频图标样式
        if (item.getStarted() == 1) {
            if (item.getToday() == 1 && courseType == 2) {// 当天日课的时候资源类型
                if (recourceType.equals("audio")) {
                    holder.course_catalogue_img_type.setImageResource(R.drawable.icon_course_audio_selected);
                } else {
                    holder.course_catalogue_img_type.setImageResource(R.drawable.icon_course_video_selected);
                }
            } else {
                if (recourceType.equals("audio")) {
                    holder.course_catalogue_img_type.setImageResource(R.drawable.icon_course_audio_nor);
                } else {
                    holder.course_catalogue_img_type.setImageResource(R.drawable.icon_course_video_nor);
                }
            }
        } else {
            // Periods that have not started always get the disabled icons, regardless of today or
            // course type.
            if (recourceType.equals("audio")) {
                holder.course_catalogue_img_type.setImageResource(R.drawable.icon_course_audio_disabled);
            } else {
                holder.course_catalogue_img_type.setImageResource(R.drawable.icon_course_video_disabled);
            }
        }

    }

    public void bindItemWithPayload(MineHolder holder, final int position, List<Object> payloads){
        // A bind with no payloads is a normal full bind, for example after notifyDataSetChanged or
        // when the row is first shown.
        if (payloads.size() == 0) {
            bindItem(holder, position);
            return;
        }

        Payload payload = null;
        // Scans from the newest payload backwards. An entry of another type throws in the cast, is
        // logged and skipped; the first Payload found ends the search, so only the latest one is
        // applied.
        for (int i = payloads.size() - 1; i >= 0; i--) {
            try {
                payload = (Payload) payloads.get(i);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (payload != null) {
                break;
            }
        }

        // A payload list that holds no Payload leaves the row untouched rather than doing a full
        // bind.
        if (payload == null) {
            return;
        }

        ItemState state = buildItemStateFromPayload(payload);
        // In select mode the checkbox state from the last full bind is kept, so progress callbacks
        // do not overwrite it.
        if (!selectMode) {
            applyItemState(holder, state);
        }

        // Status 5 still reveals the completed marker in select mode, where applyItemState was
        // skipped.
        if (payload.status == 5) {
            holder.tv_download_status.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return headerView == null ? periods.size() : periods.size() + 1;
    }

    /**
     * All three file-change callbacks reload every download row from the database and redraw the
     * whole list, so a created or deleted file changes status and size at once.
     */
    @Override
    public void onDownloadFileCreated(DownloadFileInfo downloadFileInfo) {
        reloadDownloads();
    }

    @Override
    public void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type) {
        reloadDownloads();
    }

    @Override
    public void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo) {
        reloadDownloads();
    }

    /**
     * The view's current layout params must be RelativeLayout.LayoutParams, meaning its parent
     * must be a RelativeLayout, or the cast throws. Setting the params back is what applies the
     * new margins.
     */
    private void setRelativeMargins(View view, int l, int t, int r, int b) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(l, t, r, b);
        view.setLayoutParams(params);
    }

    /**
     * Same as setRelativeMargins, but for a view whose parent is a LinearLayout.
     */
    private void setLinearMargins(View view, int l, int t, int r, int b) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(l, t, r, b);
        view.setLayoutParams(params);
    }

    /**
     * Shared by full and payload binds. It resets text colour, tip text and the completed marker
     * each time, so a recycled row does not keep values from its previous item. It then replaces
     * the click listener with one that captures this state.
     */
    private void applyItemState(MineHolder holder, ItemState state) {
        final ItemStatus status = state.getStatus();
        // 4 is the value of View.INVISIBLE, so hidden views still keep their space in the row.
        int viewStatus = 4;

        // IDIE is not in idleStatuses, so a row that is not yet downloaded shows the size text
        // with an empty ring and hides the icon.
        boolean isIdieView = idleStatuses.contains(status);

        holder.progress.setVisibility(isIdieView ? viewStatus : View.VISIBLE);
        holder.course_catalogue_tv_down.setVisibility(isIdieView ? viewStatus : View.VISIBLE);
        holder.course_catalogue_img_down.setVisibility(isIdieView ? View.VISIBLE : viewStatus);

        double downloadProgress = 0f;
        int percentage = 0;

        // Progress is downloaded over total, truncated to a whole percent. For example, 3,000 of
        // 8,000 bytes gives 0.375 and shows 37. A file size of 0 leaves both at 0 instead of
        // dividing by zero.
        if (state.getFileSize() != 0) {
            downloadProgress = state.getDownloadedSize() * 1.0 / state.getFileSize();
            percentage = (int) (downloadProgress * 100);
        }

        holder.course_catalogue_tv_down.setTextColor(Color.parseColor("#FF8533"));
        holder.tv_tip.setText("");

        // Code 5 is the completed code in both status mappings. Rows without a download row carry
        // -1 and never show the marker.
        if (state.getStatusCode() == 5) {
            holder.tv_download_status.setVisibility(View.VISIBLE);
        } else {
            holder.tv_download_status.setVisibility(View.GONE);
        }

        switch (status) {
            case IDIE:
                // With no download row, this is the period's listed size, or 0 when no period URL
                // matched.
                holder.course_catalogue_tv_down.setText(FileSizeUtil.formatSize(state.getFileSize()));
                holder.progress.setState(0);
                break;
            case LOADING:
                holder.progress.setState(1);
                holder.progress.setProgress(percentage);
                holder.course_catalogue_tv_down.setTextColor(Color.parseColor("#FF8533"));
                holder.course_catalogue_tv_down.setText(percentage + "%");
                break;
            case WAITING:
                holder.progress.setState(1);
                holder.progress.setProgress(percentage);
                holder.course_catalogue_tv_down.setTextColor(Color.parseColor("#FF8533"));
                holder.course_catalogue_tv_down.setText(state.getErrorText());
                break;
            case PAUSE:
                holder.progress.setState(2);
                holder.progress.setProgress(percentage);
                holder.course_catalogue_tv_down.setTextColor(Color.parseColor("#FF8533"));
                holder.course_catalogue_tv_down.setText("已暂停");
                break;
            // The text comes from the state: 请重试 after a full bind, or the mapped failure message
            // after a failure callback.
            case ERROR:
                holder.progress.setState(2);
                holder.progress.setProgress(percentage);
                holder.course_catalogue_tv_down.setTextColor(Color.parseColor("#FF8533"));
                holder.course_catalogue_tv_down.setText(state.getErrorText());
                break;
            // For completed, selection and no-icon statuses only the right-hand icon changes. The
            // idleStatuses check above has already hidden the progress ring and size text.
            case COMPLETED:
                holder.course_catalogue_img_down.setImageResource(deleteIconRes);
                holder.tv_tip.setText(FileSizeUtil.formatSize(state.getFileSize()));
                break;
            case SELECTED:
                holder.course_catalogue_img_down.setImageResource(checkedIconRes);
                break;
            case UNSELECTED:
                holder.course_catalogue_img_down.setImageResource(uncheckedIconRes);
                break;
            case NONE:
                holder.course_catalogue_img_down.setImageDrawable(null);
                break;
            case COMPLETED_TEXT:
                holder.course_catalogue_img_down.setImageResource(disabledIconRes);
                break;
            case LOADING_TEXT:
                holder.course_catalogue_img_down.setImageResource(disabledIconRes);
                break;
            default:
                break;
        }

        // Period index of this row, read when the state is applied and captured by the listener.
        final int finalPosition = holder.getAdapterPosition() - headerCount;
        holder.course_catalogue_rl_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status and state are the values captured at the last apply, so a click acts on
                // what the row last showed.
                final String url = state.getUrl();
                if (!selectMode) {
                    DownloadManager downloadManager = DownloadManager.getInstance();
                    // Outside select mode, the click acts on the captured status: it resumes
                    // failed or paused downloads, pauses waiting or loading ones, asks before
                    // deleting completed ones, and queues a new download for rows with no download
                    // row.
                    if (status == ItemStatus.ERROR || status == ItemStatus.PAUSE) { //下载失败、下载暂停
                        downloadManager.resume(url);
                    } else if (status == ItemStatus.LOADING || status == ItemStatus.WAITING) {//等待中、下载中
                        downloadManager.pause(url);
                    } else if (status == ItemStatus.COMPLETED) {//已完成
                        Set<String> urls = new HashSet<>();
                        urls.add(url);
                        confirmDeleteCache(urls);
                    } else if (status == ItemStatus.IDIE) {    //未开始下载
                        // findLessonByUrl returns null when no period has this URL, including a
                        // null URL, and then nothing is queued.
                        LessonDownload lesson = findLessonByUrl(url);
                        if (lesson != null) {
                            DownloadManager.getInstance().add(lesson);
                        }
                    }
                } else {
                    // In select mode only checkbox rows react. The flag flip reads selected rather
                    // than the captured status, and reapplying the state installs a fresh listener
                    // carrying the new status.
                    if (status == ItemStatus.UNSELECTED || status == ItemStatus.SELECTED) {
                        if (selected[finalPosition]) {
                            state.setStatus(ItemStatus.UNSELECTED);
                            selected[finalPosition] = false;
                            refreshSelection();
                            applyItemState(holder, state);
                        } else {
                            state.setStatus(ItemStatus.SELECTED);
                            selected[finalPosition] = true;
                            refreshSelection();
                            applyItemState(holder, state);
                        }
                    }
                }
            }
        });
    }

    /**
     * 删除确认
     */
    private void confirmDeleteCache(final Set<String> urls) {
        // Deletion runs only from the dialog's confirm callback. The stored user id must be empty
        // or numeric: empty gives -1, and any other text makes parseInt throw.
        DialogUtil.showConfirmDialog(context, "是否确认删除该缓存？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String userId = PrefsUtil.getUserId(context);
                int id = !TextUtils.isEmpty(userId) ? Integer.parseInt(userId) : -1;
                DownloadManager.getInstance().deleteDownloads(urls, id);
            }
        });

    }

    /**
     * 通过url找课程
     */
    private LessonDownload findLessonByUrl(String url) {
        // A null url matches no period, so the result is null.
        CoursePeriodListApiBean.ListBean item = null;
        for (CoursePeriodListApiBean.ListBean period : periods) {
            if (url != null && url.equals(getPeriodUrl(period))) {
                item = period;
                break;
            }
        }
        return buildLessonDownload(item);
    }

    /**
     * Builds an unsaved record for the current user from the period, using the literal zero and
     * null arguments as starting values. It stores the period id as text, together with the
     * adapter's brand, course id, code and name. A null period gives null.
     */
    private LessonDownload buildLessonDownload(CoursePeriodListApiBean.ListBean period) {
        if (period != null) {
            String url = getPeriodUrl(period);

            return new LessonDownload(
                    PrefsUtil.getUserId(context),
                    0,
                    period.getTitle(),
                    0,
                    0L,
                    0L,
                    url,
                    null,
                    "" + period.getId(),
                    brandName,
                    "",
                    String.valueOf(courseId),
                    courseCode,
                    courseName,
                    period.getDay(),
                    period.getResource_type());
        }

        return null;
    }

    /**
     * Among the download statuses only COMPLETED is idle, so completed rows show the delete icon
     * instead of the ring.
     */
    private void initIdleStatuses() {
        idleStatuses.add(ItemStatus.UNSELECTED);
        idleStatuses.add(ItemStatus.SELECTED);
        idleStatuses.add(ItemStatus.NONE);
        idleStatuses.add(ItemStatus.COMPLETED);
        idleStatuses.add(ItemStatus.COMPLETED_TEXT);
        idleStatuses.add(ItemStatus.LOADING_TEXT);   //开启编辑模式之后，可缓存的课不可点击，占座处理
    }

    /**
     * Snapshot of one FileDownloader callback, handed to notifyItemChanged. A value of -1 in the
     * speed, time or retry field, or a null failReason, means the callback had no such value.
     * buildItemStateFromPayload reads only status, url, failReason and the two sizes.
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

        /**
         * The two size fields are left out of the text.
         */
        @Override
        public String toString() {
            return "Payload{" +
                    "mStatus=" + status +
                    ", mUrl='" + url + '\'' +
                    ", mDownloadSpeed=" + downloadSpeed +
                    ", mRemainingTime=" + remainingTime +
                    ", mRetryTimes=" + retryTimes +
                    ", mFailReason=" + failReason + "}";
        }
    }

    /**
     * Mutable per-bind record of a row's status, sizes, message and URL. bindItem and the click
     * listener change its status after it is built.
     */
    public class ItemState {
        private ItemStatus status;
        private long fileSize;
        private long downloadedSize;
        private String errorText;
        private String url;
        private int statusCode;

        public int getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public ItemStatus getStatus() {
            return status;
        }

        public void setStatus(ItemStatus status) {
            this.status = status;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public long getDownloadedSize() {
            return downloadedSize;
        }

        public void setDownloadedSize(long downloadedSize) {
            this.downloadedSize = downloadedSize;
        }

        public String getErrorText() {
            return errorText;
        }

        public void setErrorText(String errorText) {
            this.errorText = errorText;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    //  下载状态监听，状态变化时调用notifyItemChanged刷新对应条目
    @Override
    public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
        // Each status callback finds the row by URL, ignores files that match no period, and posts
        // a Payload so only this row is rebound through bindItemWithPayload. Status and sizes are
        // read from the file info at call time.
        int position = indexOfUrl(downloadFileInfo);

        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position, new Payload(
                downloadFileInfo.getStatus(),
                downloadFileInfo.getUrl(),
                -1,
                -1,
                -1,
                null,
                downloadFileInfo.getFileSizeLong(),
                downloadFileInfo.getDownloadedSizeLong()
            ));
        }
    }

    @Override
    public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
        int position = indexOfUrl(downloadFileInfo);

        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position, new Payload(
                    downloadFileInfo.getStatus(),
                    downloadFileInfo.getUrl(),
                    -1,
                    -1,
                    -1,
                    null,
                    downloadFileInfo.getFileSizeLong(),
                    downloadFileInfo.getDownloadedSizeLong()
            ));
        }
    }

    @Override
    public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
        int position = indexOfUrl(downloadFileInfo);

        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position, new Payload(
                    downloadFileInfo.getStatus(),
                    downloadFileInfo.getUrl(),
                    -1,
                    -1,
                    -1,
                    null,
                    downloadFileInfo.getFileSizeLong(),
                    downloadFileInfo.getDownloadedSizeLong()
            ));
        }
    }

    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
        int position = indexOfUrl(downloadFileInfo);

        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position, new Payload(
                    downloadFileInfo.getStatus(),
                    downloadFileInfo.getUrl(),
                    downloadSpeed,
                    remainingTime,
                    -1,
                    null,
                    downloadFileInfo.getFileSizeLong(),
                    downloadFileInfo.getDownloadedSizeLong()
            ));
        }
    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
        int position = indexOfUrl(downloadFileInfo);

        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position, new Payload(
                    downloadFileInfo.getStatus(),
                    downloadFileInfo.getUrl(),
                    -1,
                    -1,
                    -1,
                    null,
                    downloadFileInfo.getFileSizeLong(),
                    downloadFileInfo.getDownloadedSizeLong()
            ));
        }
    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
        int position = indexOfUrl(downloadFileInfo);

        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position, new Payload(
                    downloadFileInfo.getStatus(),
                    downloadFileInfo.getUrl(),
                    -1,
                    -1,
                    -1,
                    null,
                    downloadFileInfo.getFileSizeLong(),
                    downloadFileInfo.getDownloadedSizeLong()
            ));
        }
    }

    @Override
    public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
        // Without file info there is no URL to match a row, so the failure is only logged.
        if(downloadFileInfo == null){
            LogUtil.debug("123", failReason.toString());
            return;
        }

        // Fallback message used when context is null. With a context it becomes the generic error
        // string, then a specific string for each recognised failure type.
        String failedMessage = "下载异常";

        if (context != null) {
            failedMessage = context.getString(R.string.advanced_use__download_error);
            if (failReason != null) {
                String type = failReason.getType();
                if (FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(type)) {
                    failedMessage = context.getString(R.string.advanced_use__check_network);
                } else if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(type)) {
                    failedMessage = context.getString(R.string.advanced_use__url_illegal);
                } else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(type)) {
                    failedMessage = context.getString(R.string.advanced_use__network_timeout);
                } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(type)) {
                    failedMessage = context.getString(R.string.advanced_use__storage_space_is_full);
                } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_CAN_NOT_WRITE.equals(type)) {
                    failedMessage = context.getString(R.string.advanced_use__storage_space_can_not_write);
                } else if (FileDownloadStatusFailReason.TYPE_FILE_NOT_DETECT.equals(type)) {
                    failedMessage = context.getString(R.string.advanced_use__file_not_detect);
                } else if (FileDownloadStatusFailReason.TYPE_BAD_HTTP_RESPONSE_CODE.equals(type)) {
                    failedMessage = context.getString(R.string.advanced_use__http_bad_response_code);
                } else if (FileDownloadStatusFailReason.TYPE_HTTP_FILE_NOT_EXIST.equals(type)) {
                    failedMessage = context.getString(R.string.advanced_use__http_file_not_exist);
                } else if (FileDownloadStatusFailReason.TYPE_SAVE_FILE_NOT_EXIST.equals(type)) {
                    failedMessage = context.getString(R.string.advanced_use__save_file_not_exist);
                }
            }

            LogUtil.debug("123", failedMessage + "，url：" + url);
        }

        // The message travels in the Payload as failReason and becomes the row's error text.
        int position = indexOfUrl(downloadFileInfo);

        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position, new Payload(
                    downloadFileInfo.getStatus(),
                    downloadFileInfo.getUrl(),
                    -1,
                    -1,
                    -1,
                    failedMessage,
                    downloadFileInfo.getFileSizeLong(),
                    downloadFileInfo.getDownloadedSizeLong()
            ));
        }
    }

    /**
     * Returns the first period whose download URL equals the file's URL, shifted by headerCount.
     * Returns -1 for null info or no match.
     */
    private int indexOfUrl(DownloadFileInfo downloadFileInfo) {
        if (downloadFileInfo == null) {
            return -1;
        }

        CoursePeriodListApiBean.ListBean item;

        for (int i = 0; i < periods.size(); i++) {
            item = periods.get(i);
            // Periods with an empty URL are skipped so they never match. The URL is derived from
            // the resource type exactly as in the binds.
            if (item != null
                    && !TextUtils.isEmpty(getPeriodUrl(item))
                    && getPeriodUrl(item).equals(downloadFileInfo.getUrl()))
                return i + headerCount;
        }

        return -1;
    }
}
