/*
 * Shows a playlist of audio items in a RecyclerView. Each row is inflated from list_item_playlist,
 * and its ViewHolder gets its views through ButterKnife. onBindItemViewHolder then fills the row
 * from an AudioEntity. The row equal to the item passed to setAudioEntity is marked as playing,
 * and other rows are greyed and labelled when a playback record exists for their URI. The type
 * given to the constructor decides which of two download checkers controls the downloaded icon.
 */
package cn.zenrerix.lixin.subscription.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.media.background.PlaybackRecords;
import cn.zenrerix.lixin.download.AudioDownloadChecker;
import cn.zenrerix.lixin.download.DownloadChecker;
import cn.zenrerix.lixin.subscription.player.bean.AudioEntity;
import cn.zenrerix.lixin.subscription.player.inf.AudioItem;

public class PlayListAdapter extends BaseRecyclerViewAdapter {
    /**
     * Item treated as currently playing, matched with item.equals. Setting it does not refresh any
     * rows; rows use the new value only when they are next bound.
     */
    private AudioItem mAudioEntity;


    /**
     * Picks the download check: 2 always uses AudioDownloadChecker, 1 always uses DownloadChecker,
     * and any other value decides per item by its category type.
     */
    private int mType;

    public PlayListAdapter(Context context, int type) {
        super(context);
        this.mType = type;
    }

    public void setAudioEntity(AudioItem audioItem) {
        mAudioEntity = audioItem;
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        // With a null parent, the inflater ignores the layout parameters of the XML root.
        return getLayoutInflater(mContext).inflate(R.layout.list_item_playlist, null);
    }

    @Override
    protected ViewHolder onCreateItemViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        AudioEntity item = (AudioEntity) getItem(position);

        // A null item returns before any view is touched, so a recycled row keeps its previous
        // contents.
        if (null == item) {
            return;
        }

        ViewHolder audioHolder = (ViewHolder) holder;

        // Both branches set the icon, title colour and state visibility, so a recycled row never
        // keeps the playing look of another item.
        if (item.equals(mAudioEntity)) {
            audioHolder.icon.setImageResource(R.drawable.ic_audio_playing);
            audioHolder.title.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            audioHolder.state.setVisibility(View.GONE);
        } else {
            audioHolder.icon.setImageResource(R.drawable.ic_audio_play);
            boolean isRecorded = PlaybackRecords.isRecordedFor(mContext, item.getUri());
            // A recorded item gets the lighter grey and a visible state label; an unrecorded one
            // gets dark grey and no label.
            audioHolder.title.setTextColor(ContextCompat.getColor(mContext, isRecorded ? R.color.gray_ababab : R.color.gray_dark));
            audioHolder.state.setVisibility(isRecorded ? View.VISIBLE : View.GONE);
        }

        audioHolder.title.setText(item.getTitle());
        audioHolder.duration.setText(item.makeTimeString());
        audioHolder.name.setText(item.getSubTitle());

        boolean needCheckChild = false;

        // Type 1 lists, and items of category 1 in other lists, use the general download check
        switch (mType) {
            // Type 2 skips the category test, so even a category 1 item there goes to
            // AudioDownloadChecker. With type 0, a category 1 item uses DownloadChecker and a
            // category 2 item uses AudioDownloadChecker.
            case 2:
                break;
            case 1:
                needCheckChild = true;
                break;
            default:
                if (1 == item.getCategoryType()) {
                    needCheckChild = true;
                }

        }

        if (needCheckChild) {
            audioHolder.download.setVisibility(DownloadChecker.isDownloaded(mContext, item.getUri()) ? View.VISIBLE : View.GONE);
        } else {
            audioHolder.download.setVisibility(AudioDownloadChecker.isDownloaded(mContext, item.getUri()) ? View.VISIBLE : View.GONE);
        }

    }

    static
    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_title)
        TextView title;
        @BindView(R.id.tv_duration)
        TextView duration;
        @BindView(R.id.tv_name)
        TextView name;
        @BindView(R.id.tv_state)
        TextView state;
        @BindView(R.id.iv_audio_play)
        ImageView icon;
        @BindView(R.id.iv_audio_downloaded)
        ImageView download;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the generated binding class, which fails if any
            // of the six ids is missing from the row layout.
            ButterKnife.bind(this, itemView);
        }
    }
}
