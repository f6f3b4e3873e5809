/*
 * Lists the audio items of one subscription and plays them through the shared audio player. The
 * base fragment supplies the adapter field, the shared state and the first load. This subclass
 * builds an AudiosAdapter for the subscription id and keeps the sort label in step with
 * sortEnabled. It also passes the player's current item to the adapter and redraws it. The player
 * listener is added in onResume and removed in onPause, and onResume also pushes the current item,
 * so changes made while paused are caught up on return.
 */
package cn.zenrerix.lixin.subscription.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.common.AnalyticsHelper;
import cn.zenrerix.lixin.event.download.DownloadEvent;
import cn.zenrerix.lixin.common.MyApplication;
import cn.zenrerix.lixin.common.base.BaseActivity3;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.base.PermissionsManager;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.model.SubscriptionEntity;
import cn.zenrerix.lixin.study.record.StudyRecorder;
import cn.zenrerix.lixin.subscription.activity.SubscribeDownloadActivity;
import cn.zenrerix.lixin.subscription.activity.SubscribedActivity;
import cn.zenrerix.lixin.subscription.adapter.AudiosAdapter;
import cn.zenrerix.lixin.subscription.player.AudioPlayListenerAdapter;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.inf.AudioItem;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayController;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayListener;
import cn.zenrerix.lixin.ui.recyclerview.LineItemDecoration;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudiosFragment extends BaseSubscriptionFragment {

    @BindView(R.id.iv_sort)
    protected ImageView mIVSort;

    @BindView(R.id.tv_sort)
    protected TextView mTVSort;

    @BindView(R.id.tv_download)
    protected TextView mDownload;

    @BindView(R.id.rl_top)
    protected View mRLTop;


    /**
     * Set in onViewCreated. onResume and the event handlers read it, so they rely on the view
     * having been created first.
     */
    private AudioPlayController audioPlayController;
    /**
     * The same object as the base adapter field, kept with its concrete type for setAudioEntity.
     * It is null until createAdapter runs.
     */
    private AudiosAdapter audiosAdapter;

    @Override
    protected BaseRecyclerViewAdapter createAdapter() {
        audiosAdapter = new AudiosAdapter(getActivity());
        audiosAdapter.setCategoryId(subId);
        return audiosAdapter;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new LineItemDecoration(getActivity(), 1);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        audioPlayController = AudioPlayerManager.getInstance().getController();

        setRefreshEnabled(false);

        bindClickListeners();
        updateSortState();
        // The sort label is set before loading, so the first load starts from the saved order.
        // The first load is started by the base, in initView.
    }

    @Override
    public void onResume() {
        super.onResume();
        AudioPlayerManager.getInstance().addListener(playerListener);
        // The listener only hears changes while resumed. The current item is therefore read once
        // here, so rows are redrawn for anything that changed in between.
        updateAudio(audioPlayController.getCurrentItem());
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioPlayerManager.getInstance().removeListener(playerListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        if (adapter == null) return;
        // Only event type 2 redraws the list. Any other type is ignored, and so is any event that
        // arrives before the adapter exists.
        if (event.getType() == 2) adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollViewChangeEvent(AnalyticsHelper event) {
        if (event == null) return;

        // Only type 2 is handled: it re-reads the player's current item and redraws the list.
        switch (event.type) {
            case 2:
                updateAudio(audioPlayController.getCurrentItem());
                break;
        }
    }

    private void bindClickListeners() {
        mTVSort.setOnClickListener(this);
        mIVSort.setOnClickListener(this);
        mDownload.setOnClickListener(this);
        mDownload.setVisibility(View.GONE);
    }

    private void updateSortState() {
        // true gives the order label with the ic_sort_reverse icon; false gives the reverse label
        // with the ic_sort_order icon.
        int sortTextResId = sortEnabled ? R.string.order : R.string.reverse;
        int sortImageResId = sortEnabled ? R.drawable.ic_sort_reverse : R.drawable.ic_sort_order;
        mTVSort.setText(getString(sortTextResId));
        mIVSort.setImageResource(sortImageResId);
    }

    @Override
    protected void showList(List<?> data) {
        super.showList(data);
        mRLTop.setVisibility(View.VISIBLE);
        FragmentActivity activity = getActivity();
        // The tab count is only pushed when the host is SubscribedActivity. It is read after
        // super.showList has run.
        if (activity instanceof SubscribedActivity) {
            ((SubscribedActivity) activity).updateTabStrip(adapter.getDataSize());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_sort || v.getId() == R.id.tv_sort) {
            // The flag is saved under sub_view_sort and the label updated before refreshData. That
            // way the reload and the stored preference both use the new order.
            sortEnabled = !sortEnabled;
            StatisticsUtil.onEvent(sortEnabled ? "专栏-正序" : "专栏-倒序");
            PrefsUtil.putBoolean(getActivity(), "mqc_private", "sub_view_sort", sortEnabled);
            updateSortState();
            refreshData();
        } else if (v.getId() == R.id.tv_download) {
            // Without a logged-in user the click ends here, before the event is logged.
            if (!LoginManager.checkLogin(context)) return;
            if (category != null)
                StatisticsUtil.onEvent(new String[]{"专栏-听音频-下载", "ID", subId, "标题", category.getName()});
            FragmentActivity activity = getActivity();
            // Storage permission is requested through the host activity, with launchDownload as
            // the callback. A host other than SubscribedActivity gets no request and no download.
            if (activity instanceof SubscribedActivity) {
                Set<PermissionsManager.PermissionsType> permissions = new HashSet<>();
                permissions.add(PermissionsManager.PermissionsType.storage);
                ((SubscribedActivity) activity).requestPermissionsCustom(permissions, new Runnable() {
                    @Override
                    public void run() {
                        launchDownload();
                    }
                });
            }
        }
    }

    private void launchDownload() {
        // Hands the whole loaded list to the download screen through category. getData must return
        // an ArrayList or the cast throws, and category must already be set.
        category.setEntities((ArrayList) adapter.getData());
        SubscribeDownloadActivity.start(context, category);
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        SubscriptionEntity entity = ((SubscriptionEntity) adapter.getItem(position));
        if (entity == null) return;
        // The shared playlist is pointed at the tapped item's uri before play is called, so play
        // receives it as the current url.
        playlist.setCurrentPlayUrl(entity.getUri());
        audioPlayController.play(playlist);
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity3) {
            ((BaseActivity3) activity).expandPlayer();
            ((BaseActivity3) activity).attachScrollListener();
        }
        // subId must parse as an int, or Integer.parseInt throws NumberFormatException after play
        // has already been called.
        StudyRecorder.record(MyApplication.getInstance(), Integer.parseInt(subId));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_audios;
    }


    /**
     * Only onAudioChanged is overridden, and each new item goes through updateAudio. The listener
     * is held in a field so onPause removes the same instance onResume added.
     */
    private AudioPlayListener playerListener = new AudioPlayListenerAdapter() {
        @Override
        public void onAudioChanged(AudioItem mediaItem) {
            updateAudio(mediaItem);
        }
    };

    private void updateAudio(AudioItem audioEntity) {
        audiosAdapter.setAudioEntity(audioEntity);
        audiosAdapter.notifyDataSetChanged();
    }
}
