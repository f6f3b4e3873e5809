/*
 * Backs a RecyclerView of downloadable lesson groups, showing each group's title and item count.
 * It switches between a browse mode, where tapping a row opens the course download screen, and a
 * select mode, where rows are checked. Selection is kept as a set of titles shared by binding,
 * toggling and select-all code. Each change is reported to a DeleteChooseChangeListener as none,
 * some or all chosen, measured against the titles gathered by setData. Each inflated row is also
 * cached so that mode switches can slide and uncheck rows already on screen. Between initialize
 * and unregisterListener, FileDownloader status callbacks find rows by URL and post a Payload
 * change for that row.
 */
package cn.zenrerix.lixin.download.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.download.DeleteChooseChangeListener;
import cn.zenrerix.lixin.download.activity.CourseDownloadActivity;
import cn.zenrerix.lixin.download.bean.DownRecordIsGone;
import cn.zenrerix.lixin.download.bean.LessonDisplay;
import cn.zenrerix.lixin.ui.widget.CheckBoxView;
import cn.zenrerix.lixin.util.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public class LessonDownloadAdapter extends RecyclerView.Adapter
        implements OnFileDownloadStatusListener {

    private Context context;
    private List<LessonDisplay> lessons;
    private List<DownRecordIsGone> records; // 记录的显示/隐藏状态

    /**
     * Receives summaries from notifySelectionChanged; while it is null, selection changes are not
     * reported.
     */
    private DeleteChooseChangeListener chooseListener;

    /**
     * Read on every bind to place each row's checkbox, so a full redraw after changing it
     * repositions all rows.
     */
    boolean selectMode = false; // 默认非选择模式

    /**
     * Keyed by title, so rows that share a title are checked and unchecked together.
     */
    private HashSet<String> selectedTitles = new HashSet<>(); // 存储选中的标题

    /**
     * Rebuilt only by setData; its size is the total that notifySelectionChanged compares against
     * to choose between some and all.
     */
    private HashSet<String> allTitles = new HashSet<>(); // 存储所有标题，用于全选/全不选

    /**
     * One entry is added per created view holder, which lets the mode and select-all helpers reach
     * rows directly without a rebind.
     */
    private ArrayList<CheckBoxView> checkBoxViews = new ArrayList<>();

    /**
     * allTitles starts empty here, so until setData runs, any non-empty selection is reported as
     * AllChoose.
     */
    public LessonDownloadAdapter(Context context, List<LessonDisplay> lessons) {
        this.context = context;
        this.lessons = lessons;
        records = new ArrayList<>();
    }

    /**
     * 设置全选或取消全选
     */
    public void setAllChecked(boolean selected) {
        // 更新所有项的选择状态
        for (int i = 0; i < lessons.size(); i++) {
            // Only items of type 0 enter the title set, although every item's own select flag is
            // set; for example, items of types 0, 1 and 0 add two titles.
            if (selected) {
                if (lessons.get(i).getType() == 0) {
                    selectedTitles.add(lessons.get(i).getTitle());
                }
            } else {
                selectedTitles.clear(); // 全不选时清空
            }
            lessons.get(i).setSelect(selected);
        }
        // The listener is not told about this change; the rows are only redrawn from
        // selectedTitles.
        notifyDataSetChanged();
    }

    /**
     * 获取所有选中项包含的条目
     */
    public Set<String> getCheckedIds() {
        // Merges the entry lists of every lesson whose title is checked; entries shared by several
        // lessons appear once, and an empty selection gives an empty set.
        Set<String> failLessonHashSet = new HashSet<>();
        for (int i = 0; i < lessons.size(); i++) {
            if (selectedTitles.contains(lessons.get(i).getTitle())) {
                failLessonHashSet.addAll(lessons.get(i).getList());
            }

        }
        return failLessonHashSet;
    }

    /**
     * 清空选中的标题
     */
    public void clearSelection() {
        selectedTitles.clear();
    }

    /**
     * viewType is ignored, so every item type uses this one layout, inflated without a parent; its
     * root must be a CheckBoxView because it is cast directly.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = View.inflate(context, R.layout.item_download_lesson_class_two, null);
        CheckBoxView checkBoxView = (CheckBoxView) view;
        // Cached so that enterSelectMode, exitSelectMode, resetSelection and selectAllItems can
        // update rows that are already created.
        checkBoxViews.add(checkBoxView);
        return new ClassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1,
                                 int position) {
        final LessonDisplay item = lessons.get(position);
        final ClassViewHolder holder = (ClassViewHolder) holder1;

        holder.tv_name.setText(item.getTitle());
        // Builds a label such as "共 5个" for a group with five downloads.
        CharSequence stringBuilder = new StringBuilder().append("共 ").append(item.getDownCountSum()).append("个").toString();
        holder.tv_schedule.setText(stringBuilder);
        // Placement follows selectMode on every bind, so a recycled row matches the current mode.
        if (selectMode) {
            holder.checkbox.moveToRight();
        } else {
            holder.checkbox.moveToLeft();
        }
        // Listeners are replaced on each bind and capture this holder and item, so a recycled row
        // acts on its new item.
        holder.rl_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is chosen from the row's own checkbox status, not from the selectMode
                // field.
                if (holder.checkbox.getStatus() == 1) {// 选择模式下点击切换勾选
                    toggleItem(holder, item);
                } else {// 否则打开课程下载详情
                    CourseDownloadActivity.start(context, item.getCategoryId(), item.getTitle());
                    // Opening the details also flips the matching record's flag, which redraws the
                    // whole list.
                    toggleRecordGone(item.getTitle());
                }
            }
        });

        // 根据选中集合更新复选框状态
        holder.iv_checkbox.setSelected(selectedTitles.contains(item.getTitle()));
        // 为复选框添加点击事件
        holder.iv_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the box itself toggles the row whatever the row's status is.
                toggleItem(holder, item);
            }
        });
    }


    /**
     * Treats the view's selected state as the current truth, flips it, and mirrors the change into
     * selectedTitles before reporting; for example, checking a row so that 2 of 5 titles are held
     * makes the listener receive SomeChoose with 2.
     */
    private void toggleItem(ClassViewHolder holder, LessonDisplay item) {

        boolean currentState = holder.iv_checkbox.isSelected();
        holder.iv_checkbox.setSelected(!currentState);
        if (currentState) {
            selectedTitles.remove(item.getTitle()); // 未选中时从集合中移除
        } else {
            selectedTitles.add(item.getTitle()); // 选中时添加到集合中
        }

        notifySelectionChanged(); // 通知外部选择发生了变化
    }

    /**
     * Flips the gone flag of the first record whose title matches, changes nothing when none
     * matches, and redraws all rows either way.
     */
    public void toggleRecordGone(String title) {
        for (int i = 0; i < records.size(); i++) {
            DownRecordIsGone downRecord = records.get(i);
            if (downRecord.getTitle().equals(title)) {
                records.get(i).setGone(!downRecord.isGone());
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type also decides which items setAllChecked adds to the selection.
        return lessons.get(position).getType();
    }


    /**
     * Replaces the list and rebuilds allTitles, where duplicate titles count once; selectedTitles
     * is kept, so titles from an earlier list may still be held.
     */
    public void setData(List<LessonDisplay> lessons) {
        allTitles.clear();
        this.lessons = lessons;
        // 收集所有标题
        for (LessonDisplay lessonDisplay : lessons) {
            allTitles.add(lessonDisplay.getTitle());
        }
        notifyDataSetChanged();
    }

    /**
     * Registers this adapter with FileDownloader for status callbacks; pair it with
     * unregisterListener so the callbacks stop.
     */
    public void initialize() {
        FileDownloader.registerDownloadStatusListener(this);
    }

    public void unregisterListener() {
        FileDownloader.unregisterDownloadStatusListener(this);
    }

    /**
     * 通知外部选择发生了变化
     */
    private void notifySelectionChanged() {
        if (chooseListener == null || selectedTitles == null || allTitles == null) {
            return;
        }
        // Example: with 5 titles in allTitles, 0 selected gives NoneChoose with 0, 3 gives
        // SomeChoose with 3, and 5 or more gives AllChoose with that count.
        int selectedCount = selectedTitles.size();
        int allCount = allTitles.size();

        // 根据选中数量通知监听者
        if (selectedCount == 0) {
            // 全不选
            chooseListener.onChooseChanged(DeleteChooseChangeListener.ChooseStatus.NoneChoose, 0);
        } else if (selectedCount < allCount) {
            // 部分选中
            chooseListener.onChooseChanged(DeleteChooseChangeListener.ChooseStatus.SomeChoose, selectedCount);
        } else {
            // 全选
            chooseListener.onChooseChanged(DeleteChooseChangeListener.ChooseStatus.AllChoose, selectedCount);
        }
    }


    /**
     * 切换选择模式
     */
    public void toggleSelectMode() {
        // An empty list leaves the mode unchanged.
        if (lessons.size() == 0) {
            return;
        }
        if (selectMode) {
            exitSelectMode();
        } else {
            enterSelectMode();
        }
    }

    /**
     * 进入选择模式
     */
    private void enterSelectMode() {
        // Resetting first clears the set, unchecks the cached rows and reports NoneChoose before
        // the flag flips.
        resetSelection();
        this.selectMode = true;
        for (CheckBoxView checkBoxView : checkBoxViews) {
            if (checkBoxView == null) {
                break;
            }
            // Slides each cached row's box into view directly, because no redraw is requested
            // here.
            checkBoxView.moveToRight();
            ImageView ivCheckbox = (ImageView) checkBoxView.findViewById(R.id.iv_checkbox);
            ivCheckbox.setSelected(false);
        }
    }

    /**
     * 退出选择模式并重置选择
     */
    private void exitSelectMode() {
        resetSelection(); // 清除选择
        selectMode = false; // 退出选择模式
        // Moves the cached rows' boxes back and unchecks them without a redraw.
        for (CheckBoxView checkBoxView : checkBoxViews) {
            if (checkBoxView == null) {
                continue;
            }
            checkBoxView.moveToLeft();
            ImageView ivCheckbox = (ImageView) checkBoxView.findViewById(R.id.iv_checkbox);
            ivCheckbox.setSelected(false);
        }

    }

    /**
     * 重置选择（取消所有选择）
     */
    private void resetSelection() {
        // Clearing the set first means notifySelectionChanged reports NoneChoose with a count of
        // 0.
        selectedTitles.clear();
        for (CheckBoxView checkBoxView : checkBoxViews) {
            if (checkBoxView == null) {
                continue;
            }
            ImageView ivCheckbox = (ImageView) checkBoxView.findViewById(R.id.iv_checkbox);
            if (ivCheckbox == null) {
                continue;
            }
            ivCheckbox.setSelected(false);
        }
        notifySelectionChanged(); // 通知外部选择发生了变化
    }


    /**
     * 选中所有项
     */
    private void selectAllItems() {
        // Adds every title from setData's list, including titles of types that setAllChecked would
        // skip.
        selectedTitles.addAll(allTitles);
        for (CheckBoxView checkBoxView : checkBoxViews) {
            if (checkBoxView == null) {
                continue;
            }
            ImageView ivCheckbox = (ImageView) checkBoxView.findViewById(R.id.iv_checkbox);
            if (ivCheckbox == null) {
                continue;
            }
            ivCheckbox.setSelected(true);
        }
        notifySelectionChanged(); // 通知外部选择发生了变化
    }

    /**
     * 退出选择模式
     */
    public void cancelSelectMode() {
        // Always ends outside select mode, even if already out, and skips the empty-list check
        // that toggleSelectMode makes.
        exitSelectMode();
    }

    /**
     * 获取当前是否处于选择模式的标志
     */
    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * 全选或取消全选
     */
    public void toggleSelectAll() {
        // Example: with 2 of 5 titles chosen, all five are selected; with 5 of 5, the selection is
        // cleared, so repeated calls alternate.
        if (selectedTitles.size() < allTitles.size()) {
            selectAllItems();
        }else {
            resetSelection();
        }
    }


    /**
     * Holds one row's views, which ButterKnife.bind fills through the generated binding class; the
     * row's working click handlers are attached in onBindViewHolder.
     */
    class ClassViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {//普通选项viewholder


        @BindView(R.id.iv_icon)
        ImageView iv_icon;//图标
        @BindView(R.id.tv_name)
        TextView tv_name;//名字
        @BindView(R.id.tv_schedule)
        TextView tv_schedule;//对应条目
        @BindView(R.id.rl_info)
        RelativeLayout rl_info;//点击切换课程下载详情
        @BindView(R.id.iv_checkbox)
        ImageView iv_checkbox;//勾选按钮
        @BindView(R.id.checkbox)
        CheckBoxView checkbox;//按钮布局

        public ClassViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Snapshot of one download's status, URL, speed, remaining time, retries, failure text and
     * sizes, passed with notifyItemChanged for a single position; -1 and null mark values that a
     * callback does not supply.
     */
    public class Payload {
        private int mStatus = 0;
        private String mUrl;

        public Payload(int status, String url, float downloadSpeed, long remainingTime, int retryTimes, String failReason,
                       long fileSize, long downloadedSize) {
            this.mStatus = status;
            this.mUrl = url;
            this.mDownloadSpeed = downloadSpeed;
            this.mRemainingTime = remainingTime;
            this.mRetryTimes = retryTimes;
            this.mFailReason = failReason;

            this.mFileSize = fileSize;
            this.mDownloadedSize = downloadedSize;
        }

        private float mDownloadSpeed; // 下载速度
        private long mRemainingTime; // 下载剩余时间
        private int mRetryTimes;
        private String mFailReason; // 下载失败的原因

        private long mFileSize; // 下载文件的大小
        private long mDownloadedSize; // 已下载文件的大小

        @Override
        public String toString() {
            return "Payload{" +
                    "mStatus=" + mStatus +
                    ", mUrl='" + mUrl + '\'' +
                    ", mDownloadSpeed=" + mDownloadSpeed +
                    ", mRemainingTime=" + mRemainingTime +
                    ", mRetryTimes=" + mRetryTimes +
                    ", mFailReason=" + mFailReason +
                    '}';
        }
    }

    @Override
    public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
        // Each status callback maps the file to a row by URL and, when a row is found, posts a
        // change for that position only.
        int index = findPosition(downloadFileInfo);
        if (index >= 0 && index < getItemCount()) {
            LessonDownloadAdapter.this.notifyItemChanged(index,
                    new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl()
                            , -1, -1, -1, null,
                            downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
        }
    }

    @Override
    public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
        int index = findPosition(downloadFileInfo);
        if (index >= 0 && index < getItemCount()) {
            LessonDownloadAdapter.this.notifyItemChanged(index,
                    new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl()
                            , -1, -1, -1, null,
                            downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
        }
    }

    @Override
    public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
        int index = findPosition(downloadFileInfo);
        if (index >= 0 && index < getItemCount()) {
            LessonDownloadAdapter.this.notifyItemChanged(index,
                    new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl()
                            , -1, -1, -1, null,
                            downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
        }
    }

    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
        int index = findPosition(downloadFileInfo);
        if (index >= 0 && index < getItemCount()) {
            // Only this callback carries real speed and remaining time; the other callbacks pass
            // -1.
            LessonDownloadAdapter.this.notifyItemChanged(index,
                    new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl()
                            , downloadSpeed, remainingTime, -1, null,
                            downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
        }
    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
        int index = findPosition(downloadFileInfo);
        if (index >= 0 && index < getItemCount()) {
            LessonDownloadAdapter.this.notifyItemChanged(index,
                    new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl()
                            , -1, -1, -1, null,
                            downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
        }
    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
        int index = findPosition(downloadFileInfo);
        if (index >= 0 && index < getItemCount()) {
            LessonDownloadAdapter.this.notifyItemChanged(index,
                    new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl()
                            , -1, -1, -1, null,
                            downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
        }
    }

    @Override
    public void onFileDownloadStatusFailed(String s, DownloadFileInfo downloadFileInfo, OnFileDownloadStatusListener.FileDownloadStatusFailReason fileDownloadStatusFailReason) {
        // With no file info no row can be found, so only the fail reason is logged.
        if (downloadFileInfo == null) {
            LogUtil.debug("123", fileDownloadStatusFailReason.toString());
            return;
        }
        // This default is kept when context is null; otherwise the generic error string replaces
        // it, and a matching reason type replaces that in turn, so a timeout reason gives the
        // network timeout string.
        String failReason = "下载异常";

        if (context != null) {
            failReason = context.getString(R.string.advanced_use__download_error);
            if (fileDownloadStatusFailReason != null) {
                if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(fileDownloadStatusFailReason.getType())) {
                    failReason = context.getString(R.string.advanced_use__check_network);
                } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(fileDownloadStatusFailReason.getType())) {
                    failReason = context.getString(R.string.advanced_use__url_illegal);
                } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(fileDownloadStatusFailReason.getType())) {
                    failReason = context.getString(R.string.advanced_use__network_timeout);
                } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(fileDownloadStatusFailReason.getType())) {
                    failReason = context.getString(R.string.advanced_use__storage_space_is_full);
                } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_CAN_NOT_WRITE.equals(fileDownloadStatusFailReason.getType())) {
                    failReason = context.getString(R.string.advanced_use__storage_space_can_not_write);
                } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_FILE_NOT_DETECT.equals(fileDownloadStatusFailReason.getType())) {
                    failReason = context.getString(R.string.advanced_use__file_not_detect);
                } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_BAD_HTTP_RESPONSE_CODE.equals(fileDownloadStatusFailReason.getType())) {
                    failReason = context.getString(R.string.advanced_use__http_bad_response_code);
                } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_HTTP_FILE_NOT_EXIST.equals(fileDownloadStatusFailReason.getType())) {
                    failReason = context.getString(R.string.advanced_use__http_file_not_exist);
                } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_SAVE_FILE_NOT_EXIST.equals(fileDownloadStatusFailReason.getType())) {
                    failReason = context.getString(R.string.advanced_use__save_file_not_exist);
                }
            }
            LogUtil.debug("123", failReason + "，url：" + s);
        }
        // The row is still updated when context is null, carrying the default text.
        int index = findPosition(downloadFileInfo);
        if (index >= 0 && index < getItemCount()) {
            LessonDownloadAdapter.this.notifyItemChanged(index,
                    new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl()
                            , -1, -1, -1, failReason,
                            downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
        }
    }

    /**
     * Linear scan that returns the first lesson whose URL equals the file's URL, skipping lessons
     * that are null or have an empty URL; -1 means no row, and the callers' range checks filter it
     * out.
     */
    private int findPosition(DownloadFileInfo downloadFileInfo) {
        if (downloadFileInfo == null) return -1;
        for (int i = 0; i < lessons.size(); i++) {
            LessonDisplay holder = lessons.get(i);
            if (holder == null || TextUtils.isEmpty(holder.getUrl())) continue;
            if (holder.getUrl().equals(downloadFileInfo.getUrl())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * status 为 true 时退出选择模式，否则进入选择模式
     */
    public void setFolded(boolean status) {
        // An empty list changes nothing; otherwise the helper called below sets the final mode, so
        // true ends with select mode off and false ends with it on, both after the selection is
        // cleared.
        if (lessons.size() == 0) {
            return;
        }
        selectMode = status;
        if (selectMode) {
            exitSelectMode();
        } else {
            enterSelectMode();
        }
        // A full redraw follows so that rows bound later also take the new checkbox position.
        notifyDataSetChanged();
    }
}
