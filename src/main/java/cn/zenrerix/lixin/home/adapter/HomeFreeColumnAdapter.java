/*
 * Feeds a RecyclerView with up to two sections, each a header row followed by entry rows. The
 * constructor keeps the selected and essence category lists. refreshData then turns the entity
 * list of each one's first category into a SectionList and reads each header's title and icon. It
 * runs again whenever the adapter is notified of a full change. Positions are mapped through the
 * SectionList to choose header or entry rows, and clicks go to the inherited listener as TrackItem
 * records. A listener on the shared audio player tracks the playing URI so the matching entry is
 * drawn selected; it is removed when the adapter leaves its RecyclerView.
 */
package cn.zenrerix.lixin.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.model.CategoryEntity;
import cn.zenrerix.lixin.model.IndexDataBean;
import cn.zenrerix.lixin.model.IndexDataSubBean;
import cn.zenrerix.lixin.model.SubscriptionEntity;
import cn.zenrerix.lixin.subscription.player.AudioPlayListenerAdapter;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.inf.AudioItem;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayListener;
import cn.zenrerix.lixin.util.IndexDataUtil;
import cn.zenrerix.lixin.util.ImageLoader;
import cn.zenrerix.lixin.util.SectionList;
import cn.zenrerix.lixin.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFreeColumnAdapter extends ItemClickAdapter {

    /**
     * Only the first category of each list is used; its entities form one section and its id is
     * sent on clicks.
     */
    List<CategoryEntity> essenceCategories;

    List<CategoryEntity> selectedCategories;

    // 每日精选
    private String dailyTitle = "每日精选";
    // 问答精华
    private String qaTitle = "问答精华";

    /**
     * Empty until refreshData finds an icon URL; an empty URL makes loadIcon fall back to a
     * bundled drawable.
     */
    private String dailyIcon = "";
    private String qaIcon = "";

    /**
     * Rebuilt by refreshData; it maps each adapter position to a header or to an entry of its
     * section.
     */
    SectionList<SubscriptionEntity> sections;

    Context context;
    IndexDataBean indexData;

    /**
     * URI of the audio the player currently holds; entry rows whose audio URL equals it are marked
     * selected.
     */
    String playingUri;
    /**
     * Each change of the player's current item stores its URI and redraws every row, so the
     * highlight moves to the new entry.
     */
    AudioPlayListener playerListener = new AudioPlayListenerAdapter() {
        @Override
        public void onAudioChanged(AudioItem item) {
            playingUri = item.getUri();
            notifyDataSetChanged();
        }
    };

    public HomeFreeColumnAdapter(Context context, IndexDataBean indexData) {
        this.context = context;
        // With null index data both category lists stay null, so collectEntities returns no
        // sections and the list is empty.
        if (indexData != null) {
            this.indexData = indexData;
            this.essenceCategories = indexData.getEssence();
            this.selectedCategories = indexData.getSelected();
        }

        init();
    }

    private void init() {
        refreshData();

        // Every notifyDataSetChanged rebuilds sections before rows are rebound, including the
        // calls made for player changes, so edits to the category lists show up.
        this.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                refreshData();
            }
        });

        // Registering before reading the current item covers audio that started before this
        // adapter existed; later changes arrive through playerListener.
        registerPlayerListener();
        AudioItem item = AudioPlayerManager.getInstance().getController().getCurrentItem();
        if (item != null) { // 已经有正在播放的
            playingUri = item.getUri();
            notifyDataSetChanged();
        }
    }

    private void registerPlayerListener() {
        AudioPlayerManager.getInstance().addListener(playerListener);
    }

    private void unregisterPlayerListener() {
        AudioPlayerManager.getInstance().removeListener(playerListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        // Pairs with the registration in init; without it the player manager would keep this
        // adapter alive after its list is gone.
        unregisterPlayerListener();
    }

    private void refreshData() {
        sections = new SectionList<>(collectEntities());
        // Entry 0 supplies the first header's title and icon and entry 1 the second's; a missing
        // entry keeps the default text and an empty icon.
        IndexDataSubBean dailySubBean = IndexDataUtil.getFreeColumnEntry(indexData, 0);
        if (dailySubBean != null) {
            dailyTitle = dailySubBean.getTitle();
            dailyIcon = dailySubBean.getIcon();
        }

        IndexDataSubBean qaSubBean = IndexDataUtil.getFreeColumnEntry(indexData, 1);
        if (qaSubBean != null) {
            qaTitle = qaSubBean.getTitle();
            qaIcon = qaSubBean.getIcon();
        }
    }

    /**
     * Builds at most two sections: the selected category's entities, then the essence category's.
     * A null or empty list is skipped, so the other one moves to index 0.
     */
    private List<List> collectEntities() {
        List<List> entities = new ArrayList<>();
        if (selectedCategories != null && selectedCategories.size() != 0) {
            entities.add(selectedCategories.get(0).getEntities());
        }
        if (essenceCategories != null && essenceCategories.size() != 0) {
            entities.add(essenceCategories.get(0).getEntities());
        }
        return entities;
    }

    class TitleHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_free_column_title0)
        TextView tv_free_column_title0;
        @BindView(R.id.iv_icon)
        ImageView iv_icon;

        public TitleHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_free_column_item_title)
        TextView tv_free_column_item_title;

        public ItemHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header rows use type 0 and entry rows type 1; getItemViewType picks between them.
     */
    final int titleViewType = 0;
    final int itemViewType = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without a parent, so the layout params declared on the row layout's
        // root are not applied.
        if (viewType == titleViewType) {
            View view = View.inflate(context, R.layout.item_home_free_column_title, null);
            return new TitleHolder(view);
        }
        View view = View.inflate(context, R.layout.item_home_free_column, null);
        return new ItemHolder(view);
    }

    /**
     * type 0 selects the first header's icon, any other value the second's. For example, group 1
     * with an empty qaIcon shows home_icon_ask, while a non-empty URL is loaded through
     * ImageLoader.
     */
    private void loadIcon(ImageView iv_icon, int type) {
        String iconUrl = type == 0 ? dailyIcon : qaIcon;
        if (StringUtils.isEmpty(iconUrl)) {
            int resId = type == 0 ? R.drawable.home_icon_book : R.drawable.home_icon_ask;
            iv_icon.setImageResource(resId);
        } else {
            ImageLoader.load(context, iv_icon, iconUrl);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TitleHolder) {
            final TitleHolder titleHolder = (TitleHolder) holder;

            if (sections != null) {
                // For a header position the group index selects the title: 0 gives dailyTitle, any
                // other group qaTitle.
                int group = sections.getGroupOf(position);
                boolean isDaily = group == 0;
                final String title = isDaily ? dailyTitle : qaTitle;
                titleHolder.tv_free_column_title0.setText(title);

                loadIcon(titleHolder.iv_icon, group);

                // 点击头部
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Header clicks send the first category id of the matching list, or 0 when
                        // that list is null or empty, with entity id 0 and no audio URL.
                        if (listener != null) {
                            int catId1 = selectedCategories == null || selectedCategories.size() == 0 ? 0 : selectedCategories.get(0).getId();
                            int catId2 = essenceCategories == null || essenceCategories.size() == 0 ? 0 : essenceCategories.get(0).getId();
                            int catId = isDaily ? catId1 : catId2;
                            listener.onItemClick(v, new TrackItem(true, 1, 0,
                                    catId, title, null, sections.isHeader(position)));
                        }
                    }
                });

            }

        } else {
            final ItemHolder itemHolder = (ItemHolder) holder;

            if (sections != null) {
                // getChild resolves the flat position to the entity inside its section.
                final SubscriptionEntity entity = sections.getChild(position);
                itemHolder.tv_free_column_item_title.setText(entity.getTitle());

                boolean currentIsPlaying = false;
                String audioUrl = entity.getAudioUrl();
                // An empty playingUri never matches, so no entry is selected before playback
                // starts.
                if (StringUtils.isNotEmpty(playingUri) && playingUri.equals(audioUrl)) {
                    currentIsPlaying = true;
                }
                // Selected is set on every bind, true or false, because a recycled view would
                // otherwise keep another entry's highlight.
                holder.itemView.setSelected(currentIsPlaying);

                // 点击条目
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Entry clicks send the entity's id, title and audio URL; the category id
                        // comes from the selected list when getGroupOf gives 0 and from the
                        // essence list otherwise.
                        if (listener != null) {
                            int group = sections.getGroupOf(position);
                            int catId1 = selectedCategories == null || selectedCategories.size() == 0 ? 0 : selectedCategories.get(0).getId();
                            int catId2 = essenceCategories == null || essenceCategories.size() == 0 ? 0 : essenceCategories.get(0).getId();
                            int catId = group == 0 ? catId1 : catId2;
                            listener.onItemClick(v, new TrackItem(false, 1, entity.getId(),
                                    catId, entity.getTitle(), entity.getAudioUrl(), sections.isHeader(position)));
                        }
                    }
                });
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // A group of -1 marks an entry row; any other value is a header.
        if (sections != null) {
            return sections.getGroupOf(position) == -1 ? itemViewType : titleViewType;
        }

        return itemViewType;
    }

    @Override
    public int getItemCount() {
        // Equals the SectionList size, headers included.
        return sections != null ? sections.size() : 0;
    }

    /**
     * Returns the title found in the index data once refreshData has read it, else the default.
     */
    public String getDailyTitle() {
        return dailyTitle;
    }

    public String getQaTitle() {
        return qaTitle;
    }
}
