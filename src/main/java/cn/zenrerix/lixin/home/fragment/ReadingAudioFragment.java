/*
 * Lists the audio lessons of one book and plays them through the shared audio player. The book id
 * and the book object come from the arguments, and the id goes into the request. Each time lessons
 * are shown, the whole adapter content becomes a playlist that replaces the player's current one.
 * A click plays the chosen lesson from that playlist. The player listener, present between
 * onResume and onPause, and an EventBus event keep the adapter marking whatever item is playing.
 */
package cn.zenrerix.lixin.home.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrerix.lixin.common.base.BaseActivity3;
import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.event.common.AnalyticsHelper;
import cn.zenrerix.lixin.home.adapter.ReadingAudiosAdapter;
import cn.zenrerix.lixin.model.ReadingBean;
import cn.zenrerix.lixin.model.ReadingCatalogBean;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.AudioPlayListenerAdapter;
import cn.zenrerix.lixin.subscription.player.bean.AudioEntity;
import cn.zenrerix.lixin.subscription.player.bean.AudioList;
import cn.zenrerix.lixin.subscription.player.inf.AudioItem;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayController;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayListener;
import cn.zenrerix.lixin.util.ChineseNumberUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReadingAudioFragment extends BaseListFragment {


    /**
     * The book this page belongs to; it supplies the titles, poster and category id for the
     * playlist.
     */
    private ReadingBean reading;
    //书籍id，用于获取音频目录
    private int bookId;
    /**
     * Same object as the base adapter, kept with its concrete type so setAudioEntity can be
     * called.
     */
    private ReadingAudiosAdapter audiosAdapter;
    private AudioPlayController playController;
    //生成的播放列表
    private AudioList<AudioEntity> audioList;

    protected BaseRecyclerViewAdapter createAdapter() {
        audiosAdapter = new ReadingAudiosAdapter(getActivity());
        return audiosAdapter;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // An absent ID gives 0. showList reads reading's fields, so OBJ must be supplied.
            bookId = arguments.getInt("ID");
            reading = (ReadingBean) arguments.getSerializable("OBJ");
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetched before onResume, which calls getCurrentItem on it.
        playController = AudioPlayerManager.getInstance().getController();
        EventBus.getDefault().register(this);
    }

    /**
     * Pairs with the register in onViewCreated, so the subscriber is bound only while the view
     * exists.
     */
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onResume() {
        super.onResume();
        AudioPlayerManager.getInstance().addListener(playListener);
        // Syncs the list at once, since the current item may have changed while the listener was
        // removed.
        updateAudio(this.playController.getCurrentItem());
    }

    public void onPause() {
        super.onPause();
        AudioPlayerManager.getInstance().removeListener(playListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollViewChangeEvent(AnalyticsHelper event) {
        if (event == null) {
            return;
        }
        // Only type 2 is handled: it re-reads the controller's current item and redraws the list.
        switch (event.type) {
            case 2:
                updateAudio(this.playController.getCurrentItem());
                break;
        }
    }

    /**
     * Only audio changes update the list; onPlayChanged just defers to the adapter class.
     */
    private AudioPlayListener playListener = new AudioPlayListenerAdapter() {
        public void onAudioChanged(AudioItem audioItem) {
            ReadingAudioFragment.this.updateAudio(audioItem);
        }

        public void onPlayChanged() {
            super.onPlayChanged();
        }
    };

    /**
     * 更新音频状态
     */
    private void updateAudio(AudioItem audioItem) {
        // The whole list is redrawn rather than single rows, because both the old and the new
        // current item may need to change.
        audiosAdapter.setAudioEntity(audioItem);
        audiosAdapter.notifyDataSetChanged();
    }

    public String getRequestUrl() {
        return "book/tutorial/list";
    }

    public TypeToken<? extends BaseListBean> getListTypeToken() {
        return new TypeToken<BaseListBeanImp<ReadingCatalogBean>>() {
        };
    }

    public HashMap<String, String> getExtraParams() {
        HashMap<String, String> params = new HashMap();
        // A missing ID argument leaves bookId at 0, which is sent as "0".
        params.put("book_id", String.valueOf(bookId));
        return params;
    }

    /**
     * 通过获取的数据构建播放列表
     */
    @SuppressWarnings("unchecked")
    protected void showList(List<?> data) {
        super.showList(data);
        ArrayList<AudioEntity> audioEntities = new ArrayList<>();
        // The playlist is built from the adapter's full contents after super.showList, not from
        // the data argument, so it covers every row the adapter holds.
        List<ReadingCatalogBean> readingCatalogs = (List<ReadingCatalogBean>) adapter.getData();
        for (int position = 0; position < readingCatalogs.size(); position++) {
            ReadingCatalogBean catalog = readingCatalogs.get(position);
            // For example, lesson day 3 titled "Intro" becomes 第, then whatever toChineseNumber
            // returns for 3, then 课, a space and Intro.
            String title = "第" + ChineseNumberUtils.toChineseNumber(catalog.getDay()) + "课 " + catalog.getTitle();
            audioEntities.add(new AudioEntity(catalog.getId(), catalog.getAudioUrl(), title, reading.getTitle(), catalog.getAudio_duration(), reading.getTitle()));
        }
        audioList = new AudioList<>(audioEntities);
        audioList.setCategoryId(reading.getReadingId());
        audioList.setCoverImg(reading.getPlayer_poster_url());
        // The category fields tie the playlist to this book, and its type is fixed at -1.
        audioList.setType(-1);
        audioList.setCategoryTitle(reading.getTitle());
        playController.setPlaylist(audioList);
    }

    /**
     * 播放点击的音频
     */
    public void onItemClick(ViewGroup viewGroup, View view, int position) {
        super.onItemClick(viewGroup, view, position);
        Object object = adapter.getItem(position);
        // A position holding null or anything other than a ReadingCatalogBean is ignored.
        if (object == null || !(object instanceof ReadingCatalogBean)) {
            return;
        }
        ReadingCatalogBean catalog = (ReadingCatalogBean) object;
        // No playlist exists until the first showList, so clicks made before the data arrive play
        // nothing.
        if (audioList != null) {
            audioList.setCurrentPlayUrl(catalog.getUri());
            playController.play(audioList);
            // 刷新播放器界面
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity3) {
                BaseActivity3 act = (BaseActivity3) activity;
                act.collapsePlayer();
                act.expandPlayer();
            }
        }
    }
}
