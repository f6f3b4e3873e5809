/*
 * Lists subscription items in either a full or a compact display mode, chosen by a flag kept in
 * shared preferences so it survives restarts. The constructor reads the flag and the gap height
 * once. setAll writes both the field and the preference. onBindItemViewHolder reads the field to
 * size the divider, show or hide the container, and pick the title size. Each row also greys its
 * title when a per-item viewed flag is set in the same preferences file.
 */
package cn.zenrerix.lixin.subscription.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.glide.ImageLoader;
import cn.zenrerix.lixin.model.SubscriptionEntity;
import cn.zenrerix.lixin.util.PrefsUtil;

public class PictureTextAdapter extends BaseRecyclerViewAdapter {

    /**
     * True means full mode; it defaults to true when nothing is stored under sub_view_type.
     */
    private boolean isAll = true;
    /**
     * The section height in pixels as a float; it is truncated to an int when applied to the
     * divider.
     */
    private float mGap;

    public PictureTextAdapter(Context context) {
        super(context);
        mGap = mContext.getResources().getDimension(R.dimen.section_height);
        isAll = PrefsUtil.getBoolean(mContext, "mqc_private", "sub_view_type", true);
    }

    public boolean isAll() {
        return isAll;
    }

    /**
     * Only stores the mode and persists it. Rows already bound keep the old layout until they are
     * bound again.
     */
    public void setAll(boolean newAll) {
        isAll = newAll;
        PrefsUtil.putBoolean(mContext, "mqc_private", "sub_view_type", newAll);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return getLayoutInflater(parent.getContext()).inflate(R.layout.list_item_period, null, false);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View convertView, int viewType) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        SubscriptionEntity entity = (SubscriptionEntity) _data.get(position);
        ViewHolder h = (ViewHolder) holder;
        LinearLayout.LayoutParams lp;
        // In full mode every row gets a gap of mGap, so a gap of 24.7 pixels becomes 24. In
        // compact mode only the first row gets that gap, and later rows get a 1-pixel line.
        if (isAll) {
            // The cast requires the divider's layout params to be LinearLayout.LayoutParams;
            // otherwise it throws ClassCastException.
            lp = (LinearLayout.LayoutParams) h.divider.getLayoutParams();
            lp.height = (int) mGap;
            h.divider.setLayoutParams(lp);
            h.divider.setVisibility(View.VISIBLE);
        } else {
            if (position == 0) {
                lp = (LinearLayout.LayoutParams) h.divider.getLayoutParams();
                lp.height = (int) mGap;
                h.divider.setLayoutParams(lp);
                h.divider.setVisibility(View.VISIBLE);
            } else {
                lp = (LinearLayout.LayoutParams) h.divider.getLayoutParams();
                lp.height = 1;
                h.divider.setLayoutParams(lp);
                // The divider is made visible in every branch, so only its height differs between
                // the modes.
                h.divider.setVisibility(View.VISIBLE);
            }
        }
        // The tag is hidden in both modes; its image is still set but never seen.
        h.sub_tag.setVisibility(View.GONE);
        h.sub_tag.setImageResource(R.drawable.ic_probation);
        h.sub_title.setText(entity.getTitle());
        // Title size is 17 in full mode and 15 in compact mode.
        h.sub_title.setTextSize(isAll ? 17 : 15);
        // The viewed flag is keyed per item and defaults to false. An item with id 42, for
        // example, reads CATEGORY_VIEW_42.
        final boolean watched = PrefsUtil.getBoolean(mContext, "mqc_private", "CATEGORY_VIEW_" + entity.getId(), false);
        h.sub_title.setTextColor(ContextCompat.getColor(mContext, watched ? R.color.gray_ababab : R.color.gray_dark));
        h.sub_time.setText(entity.getPublished());
        h.sub_num.setText(entity.displayClicks());
        h.sub_photo.setImageResource(R.drawable.ic_picture);
        h.sub_radio.setImageResource(!TextUtils.isEmpty(entity.getVideoUrl()) ? R.drawable.ic_video : R.drawable.ic_audio);
        // Compact mode hides the whole rl_container view.
        h.container.setVisibility(isAll ? View.VISIBLE : View.GONE);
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
        @BindView(R.id.rl_container)
        View container;
        @BindView(R.id.view_divider)
        View divider;

        public ViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }
}
