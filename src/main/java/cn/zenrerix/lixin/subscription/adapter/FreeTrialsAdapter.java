/*
 * Lists free-trial subscription items. Every row shows the trial tag, title, publish time, click
 * count, a picture marker, a video or audio marker, and a rounded cover image. The base adapter
 * drives view creation and binding, and this class only maps one SubscriptionEntity onto the held
 * views.
 */
package cn.zenrerix.lixin.subscription.adapter;

import android.content.Context;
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
import cn.zenrerix.lixin.model.SubscriptionEntity;

public class FreeTrialsAdapter extends BaseRecyclerViewAdapter {

    public FreeTrialsAdapter(Context context) {
        super(context);
    }


    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and without attaching the view; the RecyclerView adds
        // the row itself.
        return getLayoutInflater(parent.getContext()).inflate(R.layout.list_item_freetrials, null, false);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View convertView, int viewType) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // Reads the backing list _data directly instead of going through getItem.
        SubscriptionEntity entity = (SubscriptionEntity) _data.get(position);
        ViewHolder h = (ViewHolder) holder;
        // The tag is always shown here with the trial icon, unlike PictureTextAdapter, which hides
        // it.
        h.sub_tag.setVisibility(View.VISIBLE);
        h.sub_tag.setImageResource(R.drawable.ic_probation);
        h.sub_title.setText(entity.getTitle());
        h.sub_time.setText(entity.getPublished());
        h.sub_num.setText(entity.displayClicks());
        h.sub_photo.setImageResource(R.drawable.ic_picture);
        // A non-empty video url selects the video marker; a null or empty url falls back to the
        // audio marker.
        h.sub_radio.setImageResource(!TextUtils.isEmpty(entity.getVideoUrl()) ? R.drawable.ic_video : R.drawable.ic_audio);
        // The cover loads through the glide ImageLoader as a rounded image into sub_iv.
        ImageLoader.loadRoundedImage(mContext, entity.getImageUrl(), h.sub_iv);
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.sub_iv)
        ImageView sub_iv;
        @BindView(R.id.sub_tag)
        ImageView sub_tag;
        @BindView(R.id.sub_photo)
        ImageView sub_photo;
        @BindView(R.id.sub_radio)
        ImageView sub_radio;
        @BindView(R.id.sub_title)
        TextView sub_title;
        @BindView(R.id.sub_time)
        TextView sub_time;
        @BindView(R.id.sub_num)
        TextView sub_num;

        public ViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }
}
