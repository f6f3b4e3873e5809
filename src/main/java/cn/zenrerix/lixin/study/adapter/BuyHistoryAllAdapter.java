/*
 * Lists purchase groups, one card per BuyHistoryAllBean. Each card has a titled icon, an inner
 * list of up to three records and a more link that opens the full record page for that group's
 * type. Binding a card builds a fresh BuyHistoryAllSonAdapter over the group's items and type, so
 * the inner adapter's click rules and three-row cap apply inside each card.
 */
package cn.zenrerix.lixin.study.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.model.SimpleBackPage;
import cn.zenrerix.lixin.study.bean.BuyHistoryAllBean;

import java.util.List;

/**
 * 全部的购买记录
 */

public class BuyHistoryAllAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference; the list passed in the constructor or through setData is read directly
     * and must not be null when it is counted or bound.
     */
    private List<BuyHistoryAllBean> data;
    public BuyHistoryAllAdapter(Context context,List<BuyHistoryAllBean> data){
        this.context = context;
        this.data = data;
    }

    public void setData(List<BuyHistoryAllBean> data) {
        this.data = data;
        // Rebinds every card, which rebuilds each inner adapter from the new groups.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_buy_history_all, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        final BuyHistoryAllBean bean = data.get(position);
        viewHolder.tv_course.setText(bean.getTitle());
        // getDraw() must be a valid drawable resource id, or this lookup throws
        // Resources.NotFoundException.
        Drawable draw = context.getResources().getDrawable(bean.getDraw());
        // The icon is placed to the left of the title at its natural size.
        viewHolder.tv_course.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
        // Vertical scrolling is turned off so the inner list does not scroll on its own inside the
        // outer card list.
        viewHolder.rv_list.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A new inner adapter is made on each bind, so a recycled card never shows the previous
        // group's records.
        BuyHistoryAllSonAdapter adapter = new BuyHistoryAllSonAdapter(context, bean.getList(),bean.getType());
        viewHolder.rv_list.setAdapter(adapter);
        // Shown only past three items, matching the inner adapter's cap: with 5 items, 3 rows show
        // and the link appears; with 3 items it is gone.
        viewHolder.tv_more.setVisibility(bean.getList().size() > 3 ? View.VISIBLE : View.GONE);
        viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMore(bean.getType());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.rl_item)
        RelativeLayout rl_item;

        @BindView(R.id.tv_course)
        TextView tv_course;//标题

        @BindView(R.id.rv_list)
        RecyclerView rv_list;

        @BindView(R.id.tv_more)
        TextView tv_more;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Type 1 opens the course history page with a MARK title argument; every other type opens the
     * subscription history page with no arguments.
     */
    private void openMore(int type){
        if(type == 1){
            //课程
            Bundle bundle = new Bundle();
            bundle.putString("MARK", "我的课程");
            SimpleBackActivity.startPage(context, SimpleBackPage.BUY_HISTORY_COURSE, bundle);
        }else{
            //讲课
            SimpleBackActivity.startPage(context, SimpleBackPage.BUY_HISTORY_SUB, null);
        }

    }
}
