/*
 * Shows a fixed list of audio entries passed in through the arguments and plays the tapped one
 * through the shared AudioPlayerManager controller. releaseResources loads the list into the
 * adapter and builds one playlist from it, once; onItemClick points that playlist at the tapped
 * entry's URI and plays it. The current item is pushed to the adapter on resume, on each
 * audio-change callback while resumed, and on EventBus events of type 2. Each of these updates
 * redraws the whole list. Hosts of type BaseActivity3 get quick controls enabled, and on play they
 * also get an expanded player.
 */
package cn.zenrerix.lixin.course.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrerix.lixin.common.base.BaseActivity3;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.base.RecyclerRefreshFragment;
import cn.zenrerix.lixin.common.manager.AudioListFactory;
import cn.zenrerix.lixin.course.adapter.CourseSubscribeAdapter;
import cn.zenrerix.lixin.event.common.AnalyticsHelper;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.AudioPlayListenerAdapter;
import cn.zenrerix.lixin.subscription.player.bean.AudioEntity;
import cn.zenrerix.lixin.subscription.player.inf.AudioItem;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayController;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayListener;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlaylist;
import cn.zenrerix.lixin.util.StatisticsUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioPlaylistFragment extends RecyclerRefreshFragment {
    /**
     * Shared controller from AudioPlayerManager, set in onViewCreated. onResume, the event handler
     * and onItemClick all read it, so it must be set before any of them run.
     */
    private AudioPlayController audioPlayer;
    /**
     * Playlist built once from the adapter data in releaseResources and reused by every tap, which
     * only changes its current URL.
     */
    private AudioPlaylist playTarget;
    private CourseSubscribeAdapter subscribeAdapter;

    private String audioUrl;
    private int courseId;
    private String coverUrl;
    private String title;
    private ArrayList<AudioEntity> audioList;
    /**
     * Registered only between onResume and onPause. Audio changes made while paused are picked up
     * by the explicit sync in onResume instead.
     */
    private AudioPlayListener playerListener = new AudioPlayListenerAdapter() {
        @Override
        public void onAudioChanged(AudioItem audioItem) {
            updateCurrentAudio(audioItem);
        }
    };

    @Override
    protected BaseRecyclerViewAdapter createAdapter() {
        subscribeAdapter = new CourseSubscribeAdapter(getActivity(), coverUrl);
        return subscribeAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            audioUrl = arguments.getString("URL");
            coverUrl = arguments.getString("COVER_URL");
            // Falls back to -1 when no ID is passed. The value goes into the playlist and is sent
            // as a string to statistics.
            courseId = arguments.getInt("ID", -1);
            audioList = (ArrayList<AudioEntity>) arguments.getSerializable("LIST");
            title = arguments.getString("TITLE");
        }
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity3) {
            BaseActivity3 baseAct3 = (BaseActivity3) activity;
            baseAct3.setQuickControlsEnabled(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs before onResume, which calls getCurrentItem on this controller.
        audioPlayer = AudioPlayerManager.getInstance().getController();
        // Paired with unregister in onDestroyView, so events arrive only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AudioPlayerManager.getInstance().addListener(playerListener);
        // Resyncs the current item right away, because changes during the pause reached no
        // listener.
        updateCurrentAudio(audioPlayer.getCurrentItem());
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioPlayerManager.getInstance().removeListener(playerListener);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollViewChangeEvent(AnalyticsHelper event) {
        if (event == null) {
            return;
        }
        // Only events of type 2 trigger a resync; others are ignored.
        if (event.type == 2) {
            updateCurrentAudio(audioPlayer.getCurrentItem());
        }
    }


    @Override
    protected void releaseResources() {
        // Adds the whole argument list in one call with no paging. Pull-to-refresh is then stopped
        // and switched off.
        adapter.addData(audioList);
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(false);  //去掉刷新
        // The null check keeps the playlist created only once, so repeated calls keep the same
        // object that onItemClick hands to the player.
        if (playTarget == null) {
            playTarget = AudioListFactory.createFromEntities((ArrayList) adapter.getData(), courseId, audioUrl, title);
        }
    }

    private void updateCurrentAudio(AudioItem audioItem) {
        subscribeAdapter.setAudioEntity(audioItem);
        // Redraws all rows rather than only the rows whose current state changed.
        subscribeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(ViewGroup parent, View item, int position) {
        Object data = adapter.getItem(position);
        // Ignores positions whose item is null or not an AudioEntity, so only audio rows start
        // playback.
        if (data == null || !(data instanceof AudioEntity)) {
            return;
        }
        AudioEntity audioEntity = (AudioEntity) data;
        // Uses the playlist built in releaseResources, which must have run first. Only its current
        // URL is changed before it is handed to the controller.
        playTarget.setCurrentPlayUrl(audioEntity.getUri());
        audioPlayer.play(playTarget);
        // Ids are sent as strings; for example, courseId 12 and entry id 305 become "12" and
        // "305".
        StatisticsUtil.trackPlayEvent(String.valueOf(courseId), audioEntity.getParentTitle(), String.valueOf(audioEntity.getId()), audioEntity.getSubTitle(), "课程-列表播放-播放（已购）");
        FragmentActivity activity = getActivity();
        // Player expansion and the scroll listener are requested only from BaseActivity3 hosts;
        // other hosts just start playback.
        if (activity instanceof BaseActivity3) {
            BaseActivity3 baseAct3 = (BaseActivity3) activity;
            baseAct3.expandPlayer();
            baseAct3.attachScrollListener();
        }
    }
}
