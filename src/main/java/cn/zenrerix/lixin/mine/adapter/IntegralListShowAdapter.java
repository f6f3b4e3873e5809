/*
 * Shows a list of integral records in a RecyclerView, with an optional footer view placed after
 * the last record. getItemCount adds one slot when a footer is set, getItemViewType marks the
 * position equal to the record count as the footer, and onCreateViewHolder picks the holder class
 * from that type. onBindViewHolder fills only record rows and leaves the footer as given. The
 * record list is shared with the caller, so later changes to it show up only after a notify call.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.mine.api.IntegralListBean;
import cn.zenrerix.lixin.util.StringUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class IntegralListShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    private int itemType = 0;
    private int footerType = 1;
    private Context context;
    private View footerView;
    private List<IntegralListBean.ListBean> items;

    public IntegralListShowAdapter(Context context, List<IntegralListBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Refreshes every row because the item count changes with the footer; passing null removes the
     * footer slot.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == itemType) {
            return new IntegralViewHolder(View.inflate(context, R.layout.item_my_integral, null));
        } else {
            return new FooterViewHolder(footerView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof FooterViewHolder) {
            return;
        }
        IntegralViewHolder holder = (IntegralViewHolder) viewHolder;
        IntegralListBean.ListBean item = items.get(i);
        // A negative num gets the star02 image, while zero or a positive num gets star03.
        int image = item.getNum() < 0 ? R.drawable.mine_img_star02 : R.drawable.mine_img_star03;
        Glide.with(context).load(image).into(holder.iv_image);
        // INVISIBLE rather than GONE keeps the space of the date and time fields, so rows without
        // a timestamp stay aligned.
        boolean isNoDate = item.getCreated_at() == null;
        holder.tv_date.setVisibility(isNoDate ? View.INVISIBLE : View.VISIBLE);
        holder.tv_time.setVisibility(isNoDate ? View.INVISIBLE : View.VISIBLE);
        if (!isNoDate) {
            // A 19-character timestamp is split into its date and time parts
            if (item.getCreated_at().length() == 19) {
                holder.tv_date.setText(item.getCreated_at().substring(0, 10));
                // For a value shaped like yyyy-MM-dd HH:mm:ss, characters 0 to 9 give the date and
                // 11 to 18 the time, skipping the separator at index 10.
                holder.tv_time.setText(item.getCreated_at().substring(11, item.getCreated_at().length()));
            } else {
                // Timestamps of any other length show a fixed label in place of the date and the
                // whole raw string as the time.
                holder.tv_date.setText("时间");
                holder.tv_time.setText(item.getCreated_at());
            }
        }
        holder.tv_price.setText(StringUtils.formatNumber(item.getNum()));
        holder.tv_type.setText(item.getType());
    }


    @Override
    public int getItemCount() {
        // For example, 5 records with a footer give 6 positions, and position 5 is the footer.
        return footerView != null ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Without a footer, position items.size() is never requested because the count stops at
        // items.size().
        if (position == items.size()) {
            return footerType;
        } else {
            return itemType;
        }
    }

    class IntegralViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_date)
        TextView tv_date;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.iv_image)
        ImageView iv_image;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_type)
        TextView tv_type;

        public IntegralViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
