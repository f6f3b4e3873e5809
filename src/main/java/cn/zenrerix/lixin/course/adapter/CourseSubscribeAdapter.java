/*
 * Lists the audio lessons of a course as AudioEntity rows, shows the course cover above the first
 * row only, and marks the row whose URI matches the current audio item. The cover URL comes in
 * through the constructor and the current item through setAudioEntity. Each bind compares the
 * current item with the row, and also asks PlaybackRecords and AudioDownloadChecker whether that
 * URI was played or downloaded.
 */
package cn.zenrerix.lixin.course.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.glide.ImageLoader;
import cn.zenrerix.lixin.common.media.background.PlaybackRecords;
import cn.zenrerix.lixin.download.AudioDownloadChecker;
import cn.zenrerix.lixin.subscription.player.bean.AudioEntity;
import cn.zenrerix.lixin.subscription.player.inf.AudioItem;

public class CourseSubscribeAdapter extends BaseRecyclerViewAdapter {

    /**
     * Cover image URL, shown on position 0.
     */
    private String mUrl;
    /**
     * Audio item treated as now playing; null means no row is highlighted. A change only shows in
     * rows bound after it is set.
     */
    private AudioItem mAudioEntity;

    public void setAudioEntity(AudioItem entity) {
        mAudioEntity = entity;
    }

    public CourseSubscribeAdapter(Context context,String img) {
        super(context);
        mUrl=img;

    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return getLayoutInflater(mContext).inflate(R.layout.list_item_audio_course, null);
    }

    @Override
    protected ViewHolder onCreateItemViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, int position) {
        // Items must be AudioEntity instances; the cast fails otherwise.
        AudioEntity entity = (AudioEntity) getItem(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        // Holders are recycled, so the cover is set on every bind: visible with the image on the
        // first row, and hidden on every other row.
        if (position==0){
            holder.cover.setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithPlaceholder(mContext, mUrl, R.drawable.default_pic_2, holder.cover);
        }else {
            holder.cover.setVisibility(View.GONE);
        }
        // A row counts as playing only when the current item exists, has a non-empty URI and that
        // URI equals the row's. Such rows get the playing icon and an accent-coloured title.
        if (mAudioEntity != null && !TextUtils.isEmpty(mAudioEntity.getUri())
                && mAudioEntity.getUri().equals(entity.getUri())) {
            holder.icon.setImageResource(R.drawable.ic_audio_playing);
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        } else {
            holder.icon.setImageResource(R.drawable.ic_audio_play);
            // Other rows get the play icon. Their title is a lighter gray once PlaybackRecords
            // reports the URI as recorded, and dark gray before that.
            holder.title.setTextColor(ContextCompat.getColor(mContext,
                    PlaybackRecords.isRecordedFor(mContext, entity.getUri()) ? R.color.gray_ababab : R.color.gray_dark));
        }
        holder.playing.setVisibility(View.GONE);
        holder.title.setText(entity.getTitle());
        holder.download.setVisibility(
                AudioDownloadChecker.isDownloaded(mContext, entity.getUri()) ? View.VISIBLE : View.GONE);
        holder.duration.setText(entity.makeTimeString());
        holder.description.setText(entity.getSubTitle());
    }

    static class ViewHolder extends BaseViewHolder{
        @BindView(R.id.iv_cover)
        ImageView cover;
        @BindView(R.id.tv_title)
        TextView title;
        @BindView(R.id.tv_duration)
        TextView duration;
        @BindView(R.id.tv_description)
        TextView description;
        @BindView(R.id.iv_audio_play)
        ImageView icon;
        @BindView(R.id.iv_audio_downloaded)
        ImageView download;
        @BindView(R.id.tv_playing)
        TextView playing;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

}
