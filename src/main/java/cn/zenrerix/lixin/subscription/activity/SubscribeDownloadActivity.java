/*
 * Lists a category's downloadable items and lets the user pick several and download them as a
 * batch. The activity builds a SubscribeDownloadAdapter from the category in the launch intent. A
 * menu item toggles batch mode, which puts the adapter into selection mode and shows a bottom bar
 * with a select-all toggle, a count and size summary, and a confirm button that asks before the
 * adapter downloads. The batchMode and allSelected flags are shared by the menu, bar and event
 * handlers. The list is redrawn on audio-player track changes and on some bus events, and every
 * listener is released in onDestroy.
 */
package cn.zenrerix.lixin.subscription.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.common.AnalyticsHelper;
import cn.zenrerix.lixin.event.download.DownloadEvent;
import cn.zenrerix.lixin.common.base.BaseActivity3;
import cn.zenrerix.lixin.model.CategoryEntity;
import cn.zenrerix.lixin.subscription.adapter.SubscribeDownloadAdapter;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.inf.AudioItem;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayListener;
import cn.zenrerix.lixin.ui.recyclerview.LineItemDecoration;
import cn.zenrerix.lixin.util.ClickGuard;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.FileSizeUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专栏下载列表
 */
public class SubscribeDownloadActivity extends BaseActivity3 {
    /**
     * Created in initRecyclerView; the null checks elsewhere let methods run as no-ops if it is
     * missing.
     */
    private SubscribeDownloadAdapter adapter;

    /**
     * Filled by the generated view binding; the bottom-bar views below are looked up by hand in
     * initBatchBar instead.
     */
    @BindView(R.id.recyclerView)
    protected RecyclerView rl_down_list;
    protected RelativeLayout rlBatch;
    protected TextView tvAll, tvSize;
    protected ImageView ivConfirm;
    private CategoryEntity category;
    /**
     * True while the list is in selection mode and the bottom bar is visible; also decides the
     * menu item's title.
     */
    private boolean batchMode;
    /**
     * Tracks the select-all button's state so each tap flips it; reset to false whenever batch
     * mode is toggled.
     */
    private boolean allSelected;

    /**
     * The category goes under "OBJ" only when non-null; initViews substitutes an empty
     * CategoryEntity when it is absent.
     */
    public static void start(Context context, CategoryEntity category) {
        Intent intent = new Intent(context, SubscribeDownloadActivity.class);
        if (category != null) {
            intent.putExtra("OBJ", category);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_view;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Falling back to an empty entity means later code never has to check category for null.
        category = (CategoryEntity) getIntent().getSerializableExtra("OBJ");
        if (category == null) {
            category = new CategoryEntity();
        }

        setTitle(category.getName());

        // The adapter must exist before the player listener is registered, because the listener's
        // callback rebinds it.
        initRecyclerView();

        registerPlayer();

        initBatchBar();
    }

    private void initBatchBar() {
        ViewGroup flContainer = (ViewGroup) findViewById(R.id.fl_bottom_container);
        // With a non-null root, inflate attaches the layout to the container and returns the
        // container, so the lookups below search inside it.
        View view = getLayoutInflater().inflate(R.layout.include_download_batch, flContainer);

        rlBatch = (RelativeLayout) view.findViewById(R.id.rl_batch);
        tvSize = (TextView) view.findViewById(R.id.tv_size);
        tvAll = (TextView) view.findViewById(R.id.tv_all);
        // The activity itself is the click listener; both buttons are routed through onClick.
        tvAll.setOnClickListener(this);
        ivConfirm = (ImageView) view.findViewById(R.id.iv_confirm);
        ivConfirm.setOnClickListener(this);
    }

    @Override
    public View getContentView() {
        return rl_down_list;
    }

    @Override
    protected void onDestroy() {
        // Runs before super so the adapter and player listeners are released while the activity is
        // still intact.
        unregisterPlayer();
        super.onDestroy();
    }

    private void registerPlayer() {
        registerEventBus();
        AudioPlayerManager.getInstance().addListener(playerListener);
    }

    private void unregisterPlayer() {
        if (adapter != null) {
            adapter.unregisterListeners();
        }
        unregisterEventBus();
        AudioPlayerManager.getInstance().removeListener(playerListener);
    }

    private void initRecyclerView() {
        adapter = new SubscribeDownloadAdapter(mContext, category);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rl_down_list.setLayoutManager(layoutManager);
        rl_down_list.addItemDecoration(new LineItemDecoration(this, 1));
        rl_down_list.setAdapter(adapter);

        SimpleItemAnimator animator = (SimpleItemAnimator) rl_down_list.getItemAnimator();
        // Turns off change animations so rows refreshed by notifyDataSetChanged redraw in place
        // instead of cross-fading.
        animator.setSupportsChangeAnimations(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_batch_download, menu);

        MenuItem item = menu.findItem(R.id.action_batch);
        // Rebuilt after each supportInvalidateOptionsMenu call, so the title always matches the
        // current batchMode.
        item.setTitle(batchMode ? getString(R.string.download_batch_cancel) : getString(R.string.download_batch));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_batch) {
            toggleBatchMode();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Entering or leaving batch mode always resets select-all to off with its "选择全部" label, then
     * refreshes the menu title and the count/size summary.
     */
    private void toggleBatchMode() {
        batchMode = !batchMode;

        if (adapter != null) {
            adapter.setSelectionMode(batchMode);
            adapter.notifyDataSetChanged();
        }
        rlBatch.setVisibility(batchMode ? View.VISIBLE : View.GONE);

        allSelected = false;
        tvAll.setText("选择全部");

        supportInvalidateOptionsMenu();

        refreshBatchSummary();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_confirm:
                // Repeated taps are dropped unless ClickGuard allows them; the statistics event is
                // sent once the confirm dialog is shown, not after the user agrees.
                if (ClickGuard.isClickAllowed()) {
                    confirmDownload();

                    if (category != null) {
                        StatisticsUtil.trackCategoryEvent(String.valueOf(category.getId()), category.getName(), "专栏-听音频-下载-批量下载");
                    }
                }
                break;
            case R.id.tv_all:
                toggleSelectAll();
                break;
        }
    }

    public void confirmDownload() {
        if (adapter == null) {
            return;
        }

        // Built from the adapter's current selection, e.g. 3 items totalling a formatted size, so
        // the dialog shows what will actually be queued.
        String msg = "一共" + adapter.getSelectedCount() + "个下载任务，"
                + "共" + FileSizeUtil.formatSize(adapter.getSelectedSize()) + "，"
                + "是否开始下载？";

        DialogUtil.showConfirmDialog(this, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Nothing is downloaded until the user confirms in this dialog.
                startDownload();
            }
        });
    }

    private void startDownload() {
        if (adapter != null) {
            adapter.downloadSelected();
        }
    }

    public void toggleSelectAll() {
        if (adapter == null) {
            return;
        }

        // The summary is refreshed before the count is checked. For a list with nothing
        // selectable, false becomes true, selectAll(true) selects 0 items, a toast appears, and
        // the flag goes back to false, leaving the label "选择全部".
        allSelected = !allSelected;

        adapter.selectAll(allSelected);

        refreshBatchSummary();

        if (allSelected && adapter.getSelectedCount() == 0) {
            ToastUtil.showShort("没有可选择的下载");
            allSelected = !allSelected;//回滚
        }

        tvAll.setText(allSelected ? "取消全选" : "选择全部");
    }

    private void refreshBatchSummary() {
        if (adapter != null) {
            tvSize.setText("共" + adapter.getSelectedCount() + "个/" + FileSizeUtil.formatSize(adapter.getSelectedSize()));
        }
    }

    /**
     * Only track changes matter here: a change rebinds every row, and the other player callbacks
     * are deliberately empty.
     */
    private AudioPlayListener playerListener = new AudioPlayListener() {
        @Override
        public void onAudioChanged(AudioItem audioItem) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onPlayStart() {

        }

        @Override
        public void onPlayPause() {

        }

        @Override
        public void onPlayStop() {

        }

        @Override
        public void onProgress(long position, long duration) {

        }

        @Override
        public void onPlayComplete() {

        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismissBatch(DownloadEvent event) {
        // Type 0 only refreshes the summary. Type 1 forces batchMode to true so that the toggle
        // always leaves batch mode, whatever state it was in. Any other type is ignored.
        switch (event.getType()) {
            case 0:
                refreshBatchSummary();
                break;
            case 1:
                batchMode = true;
                toggleBatchMode();
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollViewChangeEvent(AnalyticsHelper event) {
        // The base class handles the event first; this override adds only a full list rebind for
        // type 2.
        super.onScrollViewChangeEvent(event);
        if (event == null) {
            return;
        }

        if (event.type == 2) {
            adapter.notifyDataSetChanged();
        }
    }
}
