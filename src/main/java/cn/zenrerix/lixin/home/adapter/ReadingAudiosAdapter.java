/*
 * Lists the audio lessons of a reading and marks the one that is playing. Each ReadingCatalogBean
 * row shows a lesson label built from its day number, plus its title. onBindItemViewHolder
 * compares the row's audio URL with the URI of the AudioItem given to setAudioEntity; the matching
 * row gets the playing icon, a visible state icon and the accent color, and the other rows get the
 * play icon and gray text.
 */
package cn.zenrerix.lixin.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.model.ReadingCatalogBean;
import cn.zenrerix.lixin.subscription.player.inf.AudioItem;
import cn.zenrerix.lixin.util.ChineseNumberUtils;

public class ReadingAudiosAdapter extends BaseRecyclerViewAdapter {
    /**
     * Null until setAudioEntity is called; while null, no row is marked as playing.
     */
    private AudioItem mAudioEntity;

    /**
     * Only stores the item; rows show the change once they are bound again.
     */
    public void setAudioEntity(AudioItem audioEntity) {
        this.mAudioEntity = audioEntity;
    }

    public ReadingAudiosAdapter(Context context) {
        super(context);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return getLayoutInflater(mContext).inflate(R.layout.item_reading_audio, null);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View view, int viewType) {
        return new AudioViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, int position) {
        AudioViewHolder holder = (AudioViewHolder) viewHolder;
        ReadingCatalogBean item = (ReadingCatalogBean) getItem(position);
        if (item != null) {
            // The day number is turned into Chinese numerals and wrapped in fixed lesson markers
            // on both sides.
            holder.title.setText("第" + ChineseNumberUtils.toChineseNumber(item.getDay()) + "课");
            holder.description.setText(item.getTitle());
            // Both branches set every styled view, so a reused row never keeps the look of the row
            // it showed before.
            if (mAudioEntity != null && item.getAudioUrl().equals(mAudioEntity.getUri())) {
                holder.icon.setImageResource(R.drawable.ic_reading_audio_playing);
                holder.stateIcon.setVisibility(View.VISIBLE);
                holder.title.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                holder.description.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            } else {
                holder.icon.setImageResource(R.drawable.ic_reading_audio_play);
                holder.stateIcon.setVisibility(View.INVISIBLE);
                holder.title.setTextColor(mContext.getResources().getColor(R.color.gray_light));
                holder.description.setTextColor(mContext.getResources().getColor(R.color.gray_dark));
            }
        }
    }

    static class AudioViewHolder extends BaseViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView description;
        public ImageView stateIcon;

        private AudioViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            description = (TextView) itemView.findViewById(R.id.tv_description);
            stateIcon = (ImageView) itemView.findViewById(R.id.iv_state);
        }
    }

}
