/*
 * Free-column section that lists selected and essence categories from the index data and drives
 * audio playback from them. refresh hides the section when both lists are empty or the adapter has
 * no items. Otherwise it installs an adapter whose item clicks either open the subscribed list or
 * start playback, and the play-all button plays the current playlist. Playback builds a playlist
 * from the index data and the first selected category, falling back to the first essence one, then
 * asks the host activity to expand its player.
 */
package cn.zenrerix.lixin.home.factory.style;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity3;
import cn.zenrerix.lixin.common.manager.AudioListFactory;
import cn.zenrerix.lixin.home.adapter.HomeFreeColumnAdapter;
import cn.zenrerix.lixin.home.adapter.ItemClickAdapter;
import cn.zenrerix.lixin.home.factory.HomeStyle;
import cn.zenrerix.lixin.model.CategoryEntity;
import cn.zenrerix.lixin.subscription.activity.SubscribedActivity;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlaylist;
import cn.zenrerix.lixin.ui.recyclerview.CustomLinearLayoutManager;
import cn.zenrerix.lixin.util.ListUtils;

import java.util.List;

public class Free extends HomeStyle {

    @BindView(R.id.rv_home_free_column)
    RecyclerView rv_home_free_column;
    @BindView(R.id.rl_free_column)
    RelativeLayout rl_free_column;
    @BindView(R.id.tv_free_column_play)
    TextView tv_free_column_play;

    @Override
    public int getLayoutId() {
        return R.layout.include_home_free_column;
    }

    @Override
    public void refresh() {
        if (indexData == null) return;

        // isNotEmpty is negated on both sides, so noData is true only when both lists are empty.
        boolean noData = !ListUtils.isNotEmpty(indexData.getSelected()) &&
                !ListUtils.isNotEmpty(indexData.getEssence());

        rl_free_column.setVisibility(noData ? View.GONE : View.VISIBLE);
        if (!noData) {
            rv_home_free_column.setLayoutManager(new CustomLinearLayoutManager(context));
            final HomeFreeColumnAdapter adapter = new HomeFreeColumnAdapter(context, indexData);
            rv_home_free_column.setAdapter(adapter);
            adapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ItemClickAdapter.TrackItem item) {
                    // A selected item opens the subscribed screen with the item's count. Any other
                    // item plays the playlist, first jumping to the item's subtitle URL when the
                    // playlist contains it.
                    if (item.selected) {
                        trackEvent("首页-免费专区-" + item.title + "-更多");
                        SubscribedActivity.start(context, item.count, true);
                    } else {
                        AudioPlaylist player = currentPlayer();
                        if (player.containUrl(item.subtitle)) {
                            player.setCurrentPlayUrl(item.subtitle);
                        }
                        AudioPlayerManager.getInstance().getController().play(player);
                        refreshHost();
                        // The event name uses the daily title when the item is enabled and the Q&A
                        // title otherwise.
                        trackClick(
                                (item.enabled)
                                        ? "首页-免费专区-" + adapter.getDailyTitle()
                                        : "首页-免费专区-" + adapter.getQaTitle(),
                                item);
                    }
                }
            });
            // Visibility is set again once the adapter exists, hiding the section when the adapter
            // yields no rows even though a list was non-empty.
            boolean empty = adapter.getItemCount() == 0;
            rl_free_column.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    @OnClick(R.id.tv_free_column_play)
    public void playFreeColumn() {
        AudioPlaylist player = currentPlayer();
        if (player != null) {
            AudioPlayerManager.getInstance().getController().play(player);
            refreshHost();
        }
        // The event is tracked even when no playlist was built.
        trackEvent("首页-免费专区-播放全部");
    }

    private void refreshHost() {
        // Only a BaseActivity3 host can expand its player; other contexts are left unchanged.
        if (context instanceof BaseActivity3) {
            ((BaseActivity3) context).expandPlayer();
        }
    }

    private AudioPlaylist currentPlayer() {
        return AudioListFactory.createFromIndexData(indexData, currentCategory());
    }

    private CategoryEntity currentCategory() {
        if (indexData == null) return null;
        CategoryEntity qa = firstOf(indexData.getSelected());
        CategoryEntity daily = firstOf(indexData.getEssence());
        // Selected takes priority: if that list is non-empty its first item is used, otherwise the
        // first essence item, or null when both are empty.
        return (qa == null) ? daily : qa;
    }

    private <T> T firstOf(List<T> data) {
        if (data == null || data.size() == 0) {
            return null;
        }
        return data.get(0);
    }
}
