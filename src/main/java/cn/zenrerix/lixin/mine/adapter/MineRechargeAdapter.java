/*
 * Shows a list of payment options as rows the user can select, one at a time. Each row shows the
 * option's name and price, and the row whose index matches the tracked selection is drawn in
 * orange with a highlighted background. A tap records the row's index, rebinds the whole list so
 * the old choice loses its highlight, and posts the chosen option on the default EventBus for any
 * subscriber that listens for a recharge pick.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.events.recharge.RechargeSelectEvent;
import cn.zenrerix.lixin.model.GlobalConfigBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineRechargeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GlobalConfigBean.PayBean> payList;

    /**
     * Index of the chosen row; -1 matches no position, so nothing is highlighted until the first
     * tap.
     */
    private int selectedPosition=-1;

    public MineRechargeAdapter(Context context, List<GlobalConfigBean.PayBean> payList) {
        this.context = context;
        this.payList = payList;
    }

    @Override
    public int getItemCount() {
        return payList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRechargeHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       bindRechargeHolder((RechargeViewHolder) holder,position);
    }

    public RechargeViewHolder createRechargeHolder(ViewGroup parent,int viewType){
       // Inflated with no parent, so the layout root's own layout parameters are not applied.
       View view= View.inflate(context, R.layout.item_my_recharge,null);
       RechargeViewHolder holder = new RechargeViewHolder(view);
        return holder;
    }

    public void bindRechargeHolder(final RechargeViewHolder holder, final int position) {
        final GlobalConfigBean.PayBean payBean = payList.get(position);

        final int money = payBean.getPrice();

        holder.tv_bey_money.setText(payBean.getName());

        // The price is an int, so the cents are fixed text: a price of 30 shows as "￥ 30.00".
        holder.tv_money.setText("￥ "+money+".00");

        int money_color = Color.parseColor(selectedPosition==position?"#FF8533":"#555555");
        int tv_color = Color.parseColor(selectedPosition==position?"#FF8533":"#999999");
        holder.tv_bey_money.setTextColor(money_color);
        holder.tv_money.setTextColor(tv_color);

        int select_id = R.drawable.line_mine_btn_money;
        if (selectedPosition==position){
            select_id = R.drawable.line_mine_btn_money_select;
        }
        holder.ll_line.setBackground(ContextCompat.getDrawable(context,select_id));

        holder.ll_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition=position;
                // A full refresh is needed because the previously selected row must also be
                // rebound to drop its highlight.
                notifyDataSetChanged();
                EventBus.getDefault().post(new RechargeSelectEvent(payBean));
            }
        });


    }
    class RechargeViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_bey_money)
        TextView tv_bey_money;
        @BindView(R.id.tv_money)
        TextView tv_money;
        @BindView(R.id.ll_line)
        LinearLayout ll_line;


        public RechargeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
