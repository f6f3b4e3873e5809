/*
 * Fills a RecyclerView list of audio items, where each row shows a title, a publish time and a
 * duration. Row styling depends on whether the item is the one currently set as playing, whether
 * it has a playback record, and whether it has been downloaded. Callers supply the playing item
 * and the category id through the two setters, and binding reads them for every row. Rows already
 * on screen therefore change only when they are bound again. Tapping a row's detail icon opens
 * VideoNewsActivity for that item, passing the category id.
 */
package cn.zenrerix.lixin.subscription.adapter;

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
import cn.zenrerix.lixin.common.media.background.PlaybackRecords;
import cn.zenrerix.lixin.download.DownloadChecker;
import cn.zenrerix.lixin.live.activity.VideoNewsActivity;
import cn.zenrerix.lixin.model.SubscriptionEntity;
import cn.zenrerix.lixin.subscription.player.inf.AudioItem;

public class AudiosAdapter extends BaseRecyclerViewAdapter {

    /**
     * Parsed as an int on each detail tap, so it must hold a numeric string before a tap can
     * happen; otherwise the click throws NumberFormatException.
     */
    private String mCategoryId;
    /**
     * The item shown as playing; rows are matched against it by uri only.
     */
    private AudioItem mAudioEntity;

    public AudiosAdapter(Context context) {
        super(context);
    }

    public void setCategoryId(String newCategoryId) {
        mCategoryId = newCategoryId;
    }

    /**
     * Only stores the reference; nothing is refreshed here, so the caller must trigger a rebind
     * for the change to show.
     */
    public void setAudioEntity(AudioItem audioEntity) {
        mAudioEntity = audioEntity;
    }


    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return getLayoutInflater(mContext).inflate(R.layout.list_item_audio, null);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View convertView, int viewType) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        final SubscriptionEntity entity = (SubscriptionEntity) getItem(position);
        final ViewHolder h = (ViewHolder) holder;
        // Only the first row shows the divider view.
        h.view.setVisibility((position == 0) ? View.VISIBLE : View.GONE);

        // A row counts as playing when the set item exists, its uri is non-empty, and that uri
        // equals the row's uri. In that case the playing label replaces the length text.
        if (mAudioEntity != null && !TextUtils.isEmpty(mAudioEntity.getUri()) && mAudioEntity.getUri().equals(entity.getUri())) {
            h.icon.setImageResource(R.drawable.ic_audio_playing);
            h.title.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            h.playing.setVisibility(View.VISIBLE);
            h.length.setVisibility(View.GONE);
        } else {
            h.icon.setImageResource(R.drawable.ic_audio_play);
            // Rows with a playback record get a lighter title and show the length view; rows
            // without one get the darker title and hide it.
            boolean watched = PlaybackRecords.isRecordedFor(mContext, entity.getUri());
            h.title.setTextColor(ContextCompat.getColor(mContext, watched ? R.color.gray_ababab : R.color.gray_dark));
            h.length.setVisibility(watched ? View.VISIBLE : View.GONE);
            h.playing.setVisibility(View.GONE);
        }
        // The download badge is checked on every bind, whatever the playing state.
        h.download.setVisibility(DownloadChecker.isDownloaded(mContext, entity.getUri()) ? View.VISIBLE : View.GONE);

        h.title.setText(entity.getTitle());
        h.time.setText(entity.getPublished());
        h.duration.setText(entity.displayDuration());
        h.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the entity captured as final at bind time, so the listener opens the item
                // this row was last bound to.
                VideoNewsActivity.startWithEntity(v.getContext(), entity, Integer.parseInt(mCategoryId));
            }
        });
    }

    /**
     * The field ids match those used in AudiosAdapter$ViewHolder_ViewBinding, and ButterKnife.bind
     * fills them when the holder is constructed.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_audio_play)
        ImageView icon;
        @BindView(R.id.tv_title)
        TextView title;
        @BindView(R.id.tv_time)
        TextView time;
        @BindView(R.id.tv_duration)
        TextView duration;
        @BindView(R.id.tv_length)
        TextView length;
        @BindView(R.id.iv_audio_file)
        ImageView detail;
        @BindView(R.id.view_divider)
        View view;
        @BindView(R.id.iv_audio_downloaded)
        ImageView download;
        @BindView(R.id.tv_playing)
        TextView playing;

        public ViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }
}
