/*
 * Shows SubscriptionDisplay rows in a RecyclerView with a select mode for batch choosing, and
 * turns file download status events into row refreshes. Every inflated row root is a CheckBoxView
 * kept in checkBoxViews, so select-all, deselect-all and mode switches can update rows already
 * created without a rebind. Selection is kept by title in selectedTitles and compared with
 * allTitles, which the constructor and setData rebuild, to report none, some or all chosen to
 * deleteListener. Download callbacks arrive after initialize registers the adapter; each finds the
 * row with the matching URL and calls notifyItemChanged with a Payload.
 */
package cn.zenrerix.lixin.download.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.download.DeleteChooseChangeListener;
import cn.zenrerix.lixin.download.DownloadActionListener;
import cn.zenrerix.lixin.download.activity.SubDownloadActivity;
import cn.zenrerix.lixin.download.bean.SubscriptionDisplay;
import cn.zenrerix.lixin.ui.widget.CheckBoxView;
import cn.zenrerix.lixin.util.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public class SubscriptionDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnFileDownloadStatusListener {

    /**
     * Used to inflate rows, start the detail screen and load the failure message strings.
     */
    private Context context;
    //存有所有层级数据的集合
    private List<SubscriptionDisplay> displays = new ArrayList<>();
    //点击过的栏目id集合
    private HashSet<String> clickedCategoryIds = new HashSet<>();
    /**
     * Receives root clicks from CategoryHolder with the clicked row's category id; clicks are
     * ignored while it is null.
     */
    private DownloadActionListener itemClickListener;
    //是否为select模式
    boolean selectMode = false;
    //选中的item标题集合
    private HashSet<String> selectedTitles = new HashSet<>();
    /**
     * A set, so rows sharing a title count once; the all-chosen test compares selectedTitles
     * against its size.
     */
    private HashSet<String> allTitles = new HashSet<>();

    /**
     * Grows by one with every onCreateViewHolder call; recycled holders reuse their root, so it
     * holds each created row view once.
     */
    private ArrayList<CheckBoxView> checkBoxViews = new ArrayList<>();
    private DeleteChooseChangeListener deleteListener;

    /**
     * Fills allTitles from the initial rows so toggleAll and updateChooseStatus have a total to
     * compare against.
     */
    public SubscriptionDownloadAdapter(Context context, List<SubscriptionDisplay> displays) {
        this.context = context;
        this.displays = displays;
        allTitles.clear();
        for (SubscriptionDisplay sub : displays) {
            allTitles.add(sub.getTitle());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Every view type gets this same layout; the cast needs the layout root to be a
        // CheckBoxView.
        CheckBoxView root = (CheckBoxView) View.inflate(context, R.layout.item_download_subscription_category_two, null);
        checkBoxViews.add(root);
        return new CategoryHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final SubscriptionDisplay display = displays.get(position);
        final CategoryHolder holder = (CategoryHolder) viewHolder;
        holder.tv_name.setText(display.getName());
        holder.tv_title.setText(display.getTitle());
        // For example, a download count sum of 3 gives the text "共 3个".
        String downCountSum =
                "共 " + display.getDownCountSum() + "个";
        // Set on every bind because a recycled row may still show the other mode's checkbox
        // position.
        if (selectMode) {
            holder.checkbox.moveToRight();
        } else {
            holder.checkbox.moveToLeft();
        }

        holder.tv_schedule.setText(downCountSum);
        holder.ll_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 状态1时点击切换选中，否则进入详情
                if (holder.checkbox.getStatus() == 1) {
                    toggleItemSelection(holder, display);
                } else {
                    // Only reached outside select mode, where a tap opens the row's detail instead
                    // of toggling it.
                    SubDownloadActivity.start(context,display.getName(), display.getName());
                    //标记点击事件
                    clickedCategoryIds.add(display.getCategoryId());
                }
            }
        });
        // Restores the check state from selectedTitles, since a recycled view may carry the
        // selection of the row it showed before.
        boolean b = selectedTitles.contains(display.getTitle());
        holder.iv_checkbox.setSelected(b);
        holder.iv_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleItemSelection(holder, display);
            }
        });
    }

    //切换item是否被选中的状态
    private void toggleItemSelection(CategoryHolder holder, SubscriptionDisplay display) {
        // Reads the view's current state, which the bind keeps equal to selectedTitles; for
        // example, an unchecked box becomes checked and its title is added.
        boolean selected = holder.iv_checkbox.isSelected();
        holder.iv_checkbox.setSelected(!selected);
        if (selected) {
            selectedTitles.remove(display.getTitle());
        } else {
            selectedTitles.add(display.getTitle());
        }
        // Reports the new count so the host can update its none, some or all chosen display.
        updateChooseStatus();
    }

    //增量刷新
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The base implementation calls the two-argument bind, so the full bind runs first and the
        // texts below are set again from displays; the Payload itself is not read here.
        super.onBindViewHolder(holder, position, payloads);
        final SubscriptionDisplay display = displays.get(position);
        if (holder instanceof CategoryHolder) {
            ((CategoryHolder) holder).tv_name.setText(display.getName());
            ((CategoryHolder) holder).tv_title.setText(display.getTitle());
            String downCountSum =
                    "共 " + display.getDownCountSum() + "个";
            ((CategoryHolder) holder).tv_schedule.setText(downCountSum);
        }

    }

    @Override
    public int getItemCount() {
        return displays.size();
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder ignores this value, so all types share one layout.
        return displays.get(position).getType();
    }

    public class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_name)
        public TextView tv_name;
        @BindView(R.id.tv_title)
        public TextView tv_title;
        @BindView(R.id.tv_schedule)
        public TextView tv_schedule;
        @BindView(R.id.ll_category)
        LinearLayout ll_category;
        @BindView(R.id.iv_checkbox)
        ImageView iv_checkbox;
        @BindView(R.id.checkbox)
        CheckBoxView checkbox;

        public CategoryHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
            // Root clicks go to itemClickListener; taps on ll_category and iv_checkbox are handled
            // by their own listeners set in onBindViewHolder.
            root.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // Position is read at click time rather than captured at bind, so it matches the
                // row's current place in displays.
                int position = getAdapterPosition();
                itemClickListener.onItemClick(view, displays.get(position).getCategoryId());
            }
        }
    }

    /**
     * Snapshot of a download event sent as the notifyItemChanged payload; speed, remaining time
     * and retry count are -1 when the event does not supply them, and the fail reason is null
     * except on failure.
     */
    public class Payload {
        private int mStatus = 0;
        private String mUrl;

        private float mDownloadSpeed;
        private long mRemainingTime;
        private int mRetryTimes;
        private String mFailReason;
        private long fileSize;
        private long downloadedSize;

        public Payload(int status, String url, float mDownloadSpeed, long mRemainingTime, int mRetryTimes, String failReason, long fileSize, long downloadedSize) {
            this.mStatus = status;
            this.mUrl = url;
            this.mDownloadSpeed = mDownloadSpeed;
            this.mRemainingTime = mRemainingTime;
            this.mRetryTimes = mRetryTimes;
            this.mFailReason = failReason;
            this.fileSize = fileSize;
            this.downloadedSize = downloadedSize;
        }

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

    public void setItemClickListener(DownloadActionListener listener) {
        itemClickListener = listener;
    }

    // 切换select模式
    public void toggleSelectAll() {
        // With no rows there is nothing to select, so the mode stays as it is.
        if (displays.size() == 0)
            return;
        if (selectMode) {
            exitSelectMode();
        } else {
            enterSelectMode();
        }

    }

    public void cancelSelectAll() {
        // Leaves select mode and clears all selections, whatever the current mode.
        exitSelectMode();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void toggleAll() {
        // For example, with 2 of 3 titles chosen this selects all; with 3 of 3 it clears all.
        if (selectedTitles.size() < allTitles.size()) {
            selectAll();
        } else {
            deselectAll();
        }
    }

    public void setData(List<SubscriptionDisplay> displays) {
        // allTitles is rebuilt for the new rows, but selectedTitles is kept, so titles still
        // present stay selected.
        allTitles.clear();
        this.displays = displays;
        for (SubscriptionDisplay sub : this.displays) {
            allTitles.add(sub.getTitle());
        }
        notifyDataSetChanged();
    }

    /**
     * Gathers the list entries of every row whose title is selected; the set merges entries shared
     * by rows, and rows that share a selected title all contribute.
     */
    public Set<String> getCheckedIds() {
        Set<String> selectedUrls = new HashSet<>();
        for (SubscriptionDisplay sub : displays) {
            if(selectedTitles.contains(sub.getTitle())){
                selectedUrls.addAll(sub.getList());
            }
        }
        return selectedUrls;
    }

    public void clearSelection() {
        selectedTitles.clear();
    }


    public void initialize() {
        // The adapter must be registered before any download callbacks reach it.
        FileDownloader.registerDownloadStatusListener(this);
    }
    public void reregisterDownloadListener() {
        FileDownloader.registerDownloadStatusListener(this);
    }

    @Override
    public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
        // An event for a URL not in displays gives -1 and causes no refresh.
        int position = findPosition(downloadFileInfo);
        if (position >= 0 && position < getItemCount()) notifyItemChanged(position, new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), -1, -1, -1, null, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
    }

    @Override
    public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
        int position = findPosition(downloadFileInfo);
        if (position >= 0 && position < getItemCount()) notifyItemChanged(position, new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), -1, -1, -1, null, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
    }

    @Override
    public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
        int position = findPosition(downloadFileInfo);
        if (position >= 0 && position < getItemCount()) notifyItemChanged(position, new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), -1, -1, -1, null, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
    }

    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
        int position = findPosition(downloadFileInfo);
        if (position >= 0 && position < getItemCount()) notifyItemChanged(position, new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), downloadSpeed, remainingTime, -1, null, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
        int position = findPosition(downloadFileInfo);
        if (position >= 0 && position < getItemCount()) notifyItemChanged(position, new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), -1, -1, -1, null, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
        int position = findPosition(downloadFileInfo);
        if (position >= 0 && position < getItemCount()) notifyItemChanged(position, new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), -1, -1, -1, null, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
    }

    @Override
    public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, OnFileDownloadStatusListener.FileDownloadStatusFailReason failReason) {
        // With no file info there is no row to update, so only the reason is logged.
        if (downloadFileInfo == null) {
            LogUtil.debug("123", failReason.toString());
            return;
        }
        // Used as is when context is null; otherwise replaced by the generic error string, then by
        // a type-specific string when the fail type matches one of the listed types.
        String failMessage = "下载异常";
        if (context != null) {
            failMessage = context.getString(R.string.advanced_use__download_error);

            if (failReason != null) {

                String failType = failReason.getType();

                if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(failType)) {
                    failMessage = context.getString(R.string.advanced_use__check_network);
                } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failType)) {
                    failMessage = context.getString(R.string.advanced_use__url_illegal);
                } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(failType)) {
                    failMessage = context.getString(R.string.advanced_use__network_timeout);
                } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(failType)) {
                    failMessage = context.getString(R.string.advanced_use__storage_space_is_full);
                } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_CAN_NOT_WRITE.equals(failType)) {
                    failMessage = context.getString(R.string.advanced_use__storage_space_can_not_write);
                } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_FILE_NOT_DETECT.equals(failType)) {
                    failMessage = context.getString(R.string.advanced_use__file_not_detect);
                } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_BAD_HTTP_RESPONSE_CODE.equals(failType)) {
                    failMessage = context.getString(R.string.advanced_use__http_bad_response_code);
                } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_HTTP_FILE_NOT_EXIST.equals(failType)) {
                    failMessage = context.getString(R.string.advanced_use__http_file_not_exist);
                } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_SAVE_FILE_NOT_EXIST.equals(failType)) {
                    failMessage = context.getString(R.string.advanced_use__save_file_not_exist);
                }
            }
            LogUtil.debug("123", failMessage + "，url：" + url);
        }
        int position = findPosition(downloadFileInfo);
        // Same refresh as the other events, but carries the chosen failure message.
        if (position >= 0 && position < getItemCount()) notifyItemChanged(position, new Payload(downloadFileInfo.getStatus(), downloadFileInfo.getUrl(), -1, -1, -1, failMessage, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong()));
    }

    //查找某个url对应的数据项的位置
    private int findPosition(DownloadFileInfo downloadFileInfo) {
        // Scans from the top and returns the first row whose non-empty URL equals the event's URL;
        // rows without a URL never match.
        if (downloadFileInfo == null) {
            return -1;
        }
        SubscriptionDisplay temp = null;
        for (int i = 0; i < displays.size(); i++) {
            temp = displays.get(i);
            if (temp != null && !TextUtils.isEmpty(temp.getUrl()) && temp.getUrl().equals(downloadFileInfo.getUrl())) {
                return i;
            }
        }
        return -1;
    }

    //当本地选中状态改变时，通知上层
    private void updateChooseStatus() {
        // Without a listener there is no one to notify.
        if (deleteListener == null || selectedTitles == null || allTitles == null) {
            return;
        }
        int selectedSize = selectedTitles.size();
        int allSize = allTitles.size();
        // For example, 0 selected reports NoneChoose with 0, 2 of 5 reports SomeChoose with 2, and
        // 5 of 5 reports AllChoose with 5.
        if (selectedSize == 0) {
            deleteListener.onChooseChanged(DeleteChooseChangeListener.ChooseStatus.NoneChoose, 0);
        } else if (selectedSize < allSize) {
            deleteListener.onChooseChanged(DeleteChooseChangeListener.ChooseStatus.SomeChoose, selectedSize);
        } else {
            deleteListener.onChooseChanged(DeleteChooseChangeListener.ChooseStatus.AllChoose, selectedSize);
        }
    }

    //全不选
    private void deselectAll() {
        // Only created row views are updated here; rows bound later take their state from
        // selectedTitles.
        selectedTitles.clear();
        for (CheckBoxView checkView : checkBoxViews) {
            if (checkView != null) {
                ImageView iv_checkbox = checkView.findViewById(R.id.iv_checkbox);
                if (iv_checkbox != null) iv_checkbox.setSelected(false);
            }
        }
        updateChooseStatus();
    }

    //全选
    private void selectAll() {
        // Adds every known title, so getCheckedIds then covers every row.
        selectedTitles.addAll(allTitles);
        for (CheckBoxView checkView : checkBoxViews) {
            if (checkView != null) {
                ImageView iv_checkbox = checkView.findViewById(R.id.iv_checkbox);
                if (iv_checkbox != null) iv_checkbox.setSelected(true);
            }
        }
        updateChooseStatus();
    }

    /**
     * 进入select模式
     */
    private void enterSelectMode() {
        // Clears the selection first so select mode always starts with nothing chosen.
        deselectAll();
        selectMode = true;
        // Moves the checkboxes of rows already created; rows bound later follow selectMode in
        // onBindViewHolder.
        for (CheckBoxView checkView : checkBoxViews) {
            if (checkView == null) {
                return;
            }
            checkView.moveToRight();
            ImageView iv_checkbox = checkView.findViewById(R.id.iv_checkbox);
            iv_checkbox.setSelected(false);
        }
    }

    /**
     * 退出select模式
     */
    private void exitSelectMode() {
        // Clears the selection so nothing stays chosen once select mode ends.
        deselectAll();
        selectMode = false;
        for (CheckBoxView checkView : checkBoxViews) {
            if (checkView != null) {
                checkView.moveToLeft();
                ImageView iv_checkbox = checkView.findViewById(R.id.iv_checkbox);
                iv_checkbox.setSelected(false);
            }
        }
    }

    /**
     * 设置select模式的状态，true时退出select模式
     */
    public void setFolded(boolean enable) {
        // 若还没有数据则直接结束
        if (displays.size() == 0)
            return;
        // true leaves select mode and false enters it.
        if (enable) {
            exitSelectMode();
        } else {
            enterSelectMode();
        }
        // Rebinds every row so each checkbox position matches the new mode.
        notifyDataSetChanged();

    }

    /**
     * 设置是全选还是全不选
     */
    public void setAllChecked(boolean selected) {
        // Same as toggleAll but with the outcome chosen by the caller; both paths report the new
        // status.
        if (selected) {
            selectAll();
        } else {
            deselectAll();
        }
    }

}
