/*
 * Binds entries of an integral record list, each an IntegralListBean.ListBean, into rows. Each row
 * shows an icon chosen by the sign of the number, a date and time split from created_at, the
 * formatted amount and the type label. BaseRecyclerViewAdapter calls the three hooks in order: it
 * makes the row view, wraps it in a holder whose fields ButterKnife binds, then fills it by
 * position from the _data list.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.mine.api.IntegralListBean;
import cn.zenrerix.lixin.util.StringUtils;

public class IntegralListAdapter extends BaseRecyclerViewAdapter {
    private Context mContext;

    public IntegralListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        // Inflated with the parent's context rather than the stored mContext, and without a
        // parent.
        return getLayoutInflater(parent.getContext()).inflate(R.layout.item_my_integral, null, false);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View view, int viewType) {
        return new IntegralViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder baseViewHolder, int position) {
        // Reads _data with no null check. Every item must be an IntegralListBean.ListBean; its
        // created_at may be null.
        IntegralListBean.ListBean bean = (IntegralListBean.ListBean) _data.get(position);
        IntegralViewHolder holder = (IntegralViewHolder) baseViewHolder;
        // Negative numbers show mine_img_star02; zero and positive ones show mine_img_star03.
        int resId = bean.getNum() < 0 ? R.drawable.mine_img_star02 : R.drawable.mine_img_star03;
        holder.iv_image.setImageResource(resId);
        if (bean.getCreated_at() != null && bean.getCreated_at().length() == 19) {
            // 19 characters: date (first 10), a separator, then the time
            holder.tv_date.setText(bean.getCreated_at().substring(0, 10));
            // For a 19-character value this takes indices 11 to 18, which are the last 8
            // characters.
            holder.tv_time.setText(bean.getCreated_at().substring(11, bean.getCreated_at().length()));
        } else {
            // For any other length or a missing value, the whole string goes to the time view and
            // the date view shows a fixed label.
            holder.tv_date.setText("时间");
            holder.tv_time.setText(bean.getCreated_at());
        }
        // The signed number is passed unchanged to StringUtils.formatPrice for display.
        holder.tv_price.setText(StringUtils.formatPrice(bean.getNum()));
        holder.tv_type.setText(bean.getType());
    }

    class IntegralViewHolder extends BaseViewHolder {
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
}
