/*
 * Shows a play list passed in the fragment arguments as a fixed, non-refreshable list and
 * highlights the item the shared audio player reports as current. onCreate reads the list from the
 * "OBJ" argument, and loadData hands it to the adapter in one batch. The player listener is
 * attached in onResume and detached in onPause, so track-change highlights arrive only while the
 * fragment is resumed; EventBus registration spans onViewCreated to onDestroyView, so download
 * events of type 2 redraw the rows. Tapping a row marks that item's URI as current in the list and
 * asks the controller to play the whole list, and an options-menu item flips the playback order.
 */
package cn.zenrerix.lixin.subscription.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.base.RecyclerRefreshFragment;
import cn.zenrerix.lixin.event.download.DownloadEvent;
import cn.zenrerix.lixin.subscription.adapter.PlayListAdapter;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.bean.AudioList;
import cn.zenrerix.lixin.subscription.player.inf.AudioItem;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayController;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放列表的Fragment
 */

public class PlayListFragment extends RecyclerRefreshFragment {
    private PlayListAdapter playListAdapter;
    private AudioPlayController playController;
    private AudioItem audioEntity;  //当前播放的音频信息

    private AudioPlayListener playerListener = new AudioPlayListener() {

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
        public void onPlayError() {

        }

        // Of all the callbacks, only a track change does anything here: it stores the new item and
        // redraws every row so the highlight moves.
        @Override
        public void onAudioChanged(AudioItem item) {
            audioEntity = item;
            playListAdapter.setAudioEntity(audioEntity);
            playListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onProgress(long currentTime, long totalTime) {

        }

        @Override
        public void onPlayComplete() {

        }
    };

    private AudioList audioList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            //Bundle中传递的播放列表
            audioList = (AudioList) bundle.getSerializable("OBJ");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AudioPlayerManager.getInstance().addListener(playerListener);
        // playController is assigned in onViewCreated, which the lifecycle runs before onResume.
        // Reading the current item here catches any track change made while the listener was
        // detached.
        audioEntity = playController.getCurrentItem();
        playListAdapter.setAudioEntity(audioEntity);
        playListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioPlayerManager.getInstance().removeListener(playerListener);
    }

    @Override
    protected BaseRecyclerViewAdapter createAdapter() {
        // Source type 2 is used when no list was passed in the arguments; otherwise the list's own
        // type is handed to the adapter.
        int playSrcType = 2;
        if(audioList != null){
            playSrcType = audioList.getType();
        }
        playListAdapter = new PlayListAdapter(getActivity(),playSrcType);
        return playListAdapter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playController = AudioPlayerManager.getInstance().getController();
        // Paired with the unregister in onDestroyView, so events are only delivered while the view
        // exists.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event){
        // Only download events of type 2 cause a redraw, and only once an adapter exists.
        if(adapter != null && event.getType() == 2){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void releaseResources() {
        //禁用下拉刷新
        refreshLayout.setEnabled(false);
        // The whole play list is added in a single call rather than fetched page by page.
        adapter.addData(audioList.getPlayList());
        adapter.setState(3);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated only when a controller is available. Its title shows the current
        // order, so the invalidate after a toggle rebuilds it with the other label.
        if(playController != null){
            inflater.inflate(R.menu.menu_play_mode,menu);
            MenuItem menuItem = menu.findItem(R.id.action_play_order);
            menuItem.setTitle(playController.isPositiveOrder() ? R.string.play_order : R.string.play_reverse);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(R.id.action_play_order == id){
            playController.setPositiveOrder(!playController.isPositiveOrder());//正序变反序；反序变正序
            getActivity().supportInvalidateOptionsMenu();//重新绘制菜单
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        Object obj = adapter.getItem(position);
        // Rows that are not AudioItem are ignored. The tapped item's URI is written into the list
        // before play, so the list given to the controller carries it as the current entry.
        if(obj != null && obj instanceof AudioItem){
            AudioItem audioItem = (AudioItem) adapter.getItem(position);
            audioList.setCurrentPlayUrl(audioItem.getUri());
            if(playController != null){
                playController.play(audioList);
            }
        }
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // isRefresh is ignored: the data always comes from the arguments, never from a request.
        releaseResources();
    }
}
