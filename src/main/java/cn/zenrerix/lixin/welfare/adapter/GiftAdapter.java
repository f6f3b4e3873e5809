/*
 * Renders sign-in reward cards from WelfareBean.Reward items, each showing its day count, its
 * points and a state taken from is_receive. An unfinished reward gets a greyed card through
 * unfinishTask. A finished or received reward gets the lit card from finishTask, and its branch
 * then sets the state text, colour and icon. Clicking a row passes its position to the listener
 * registered through setOnItemClickListener.
 */
package cn.zenrerix.lixin.welfare.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.welfare.bean.WelfareBean;

public class GiftAdapter extends BaseRecyclerViewAdapter {

    private OnItemClickListener mOnItemClickListener;

    public GiftAdapter(Context context) {
        super(context);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_welfare_gift, parent, false);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(onCreateItemView(parent, viewType), viewType);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View view, int viewType) {
        return new GiftViewHolder(view);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, final int position) {
        WelfareBean.Reward reward = (WelfareBean.Reward) _data.get(position);
        GiftViewHolder holder = (GiftViewHolder) viewHolder;
        //bind data
        holder.dayText.setText(mContext.getString(R.string.n_day, reward.day));
        // Both texts are format resources, with the reward's day and points filled in as
        // arguments.
        holder.pointText.setText(mContext.getString(R.string.n_point, reward.points));
        // An is_receive value outside the three constants matches no case, so the recycled holder
        // keeps whatever look it had before.
        switch (reward.is_receive) {
            case WelfareBean.Reward.STATE_UNFINISHED:
                unfinishTask(holder);
                break;
            case WelfareBean.Reward.STATE_FINISHED:
                finishTask(holder);
                // finishTask makes stateText visible but leaves stateIcon alone, so each finished
                // branch sets the icon itself to clear state left on a recycled holder.
                holder.stateIcon.setVisibility(View.GONE);
                holder.stateText.setText(R.string.sign_unreceive);
                holder.stateText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                holder.stateText.setBackgroundResource(R.drawable.btn_corner_10_bg);
                break;
            case WelfareBean.Reward.STATE_RECEIVED:
                finishTask(holder);
                holder.stateIcon.setVisibility(View.VISIBLE);
                holder.stateText.setText(R.string.sign_received);
                holder.stateText.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                // Colour 0 is fully transparent; it removes the rounded background the FINISHED
                // branch may have left on a recycled view.
                holder.stateText.setBackgroundColor(0);
                break;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick((ViewGroup) v.getParent(), v, position);
                }
            }
        });

    }

    /**
     * Sets the look shared by finished and received rewards; callers still set the state text,
     * text colour and icon after it.
     */
    private void finishTask(GiftViewHolder holder) {
        holder.icon.setImageResource(R.drawable.sign_gift_icon);
        holder.pointText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        holder.stateText.setVisibility(View.VISIBLE);
        holder.layout.setBackgroundResource(R.drawable.sign_gift_drawable);
    }

    /**
     * Hides both state views, since an unfinished reward shows no status.
     */
    private void unfinishTask(GiftViewHolder holder) {
        holder.icon.setImageResource(R.drawable.sign_no_gift_icon);
        holder.pointText.setTextColor(ContextCompat.getColor(mContext, R.color.gray_e5e5e5));
        holder.stateText.setVisibility(View.GONE);
        holder.stateIcon.setVisibility(View.GONE);
        holder.layout.setBackgroundResource(R.drawable.sign_gift_unfinish_drawable);
    }

    /**
     * Field initializers run after super(itemView), so each findView lookup happens against the
     * inflated row.
     */
    private class GiftViewHolder extends BaseViewHolder {
        private View layout = findView(R.id.ll_gift_layout);
        private ImageView icon = (ImageView) findView(R.id.iv_gift_icon);
        private ImageView stateIcon = (ImageView) findView(R.id.iv_gift_state);
        private TextView pointText = (TextView) findView(R.id.tv_gift_point);
        private TextView dayText = (TextView) findView(R.id.tv_gift_day);
        private TextView stateText = (TextView) findView(R.id.tv_gift_state);
        public GiftViewHolder(View itemView) {
            super(itemView);
        }
    }
}
