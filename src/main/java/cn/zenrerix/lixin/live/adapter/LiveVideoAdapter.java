/*
 * Binds live session entities into list_item_live rows: a cover image through Glide, then a status
 * icon and caption chosen by the entity's state. State 1 shows the waiting icon with the start
 * time, state 2 the playing icon with a viewer count, and state 3 the waiting icon with "已结束". Any
 * other state leaves the icon and caption as the reused row last had them. The title and name
 * views are hidden on every bind.
 */
package cn.zenrerix.lixin.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.model.LiveEntity;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

/**
 * 直播视频列表Adapter
 */
public class LiveVideoAdapter extends BaseRecyclerViewAdapter {

    public LiveVideoAdapter(Context context) {
        super(context);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return getLayoutInflater(mContext).inflate(R.layout.list_item_live, null);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View view, int viewType) {
        return new LiveViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        LiveEntity live = (LiveEntity) getItem(position);
        if (live == null) {
            return;
        }
        LiveViewHolder bindHolder = (LiveViewHolder) holder;
        // The cover falls back to default_pic_2 when loading fails.
        Glide.with(mContext)
                .load(live.getImage_url())
                .error(R.drawable.default_pic_2)
                .into(bindHolder.live_lv_iv);
        // A subtitle longer than 15 characters keeps its first 13 plus "...", so a 20-character
        // subtitle shows 13 characters and the dots. A null subtitle throws here.
        if (live.getSubtitle().length() > 15) {
            bindHolder.live_lv_title.setText(live.getSubtitle().substring(0, 13) + "...");
        }else {
            bindHolder.live_lv_title.setText(live.getSubtitle());
        }

        // Both views are hidden after the title text was set, so the title never shows.
        bindHolder.live_lv_name.setVisibility(View.GONE);
        bindHolder.live_lv_title.setVisibility(View.GONE);
        if (live.getState() == 1) {
            bindHolder.play_iv.setImageResource(R.drawable.live_waiting);
            // A start time longer than 16 characters keeps only its first 16, so a 19-character
            // value loses its last 3. A null start time takes the else branch and is set as is.
            if (live.getStart_time()!= null && live.getStart_time().length() > 16) {
            bindHolder.look_num.setText(live.getStart_time().substring(0, 16));
        } else {
            bindHolder.look_num.setText(live.getStart_time());
        }
        } else if (live.getState() == 2) {
            bindHolder.play_iv.setImageResource(R.drawable.live_playing);
            // Live state: the click count is shown followed by "人观看".
            bindHolder.look_num.setText(live.getClicks()+ "人观看");
        } else if (live.getState() == 3) {
            // Ended state: the waiting icon is reused with the fixed "已结束" caption.
            bindHolder.play_iv.setImageResource(R.drawable.live_waiting);
            bindHolder.look_num.setText("已结束");
        }
    }

    static class LiveViewHolder extends BaseViewHolder {
        @BindView(R.id.live_lv_iv)
        PorterShapeImageView live_lv_iv;
        @BindView(R.id.play_iv)
        ImageView play_iv;
        @BindView(R.id.look_num)
        TextView look_num;
        @BindView(R.id.live_lv_title)
        TextView live_lv_title;
        @BindView(R.id.live_lv_name)
        TextView live_lv_name;

        public LiveViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
