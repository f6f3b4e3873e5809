/*
 * Shows at most three purchase records of one group inside a card of the all-purchases list, each
 * row with image, title, price and time. A tap opens a screen chosen by two things: the type given
 * at construction (1 for courses, anything else for subscriptions) and the record's own flag.
 * Owned and not-owned items therefore lead to different screens.
 */
package cn.zenrerix.lixin.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.course.activity.CourseHomeActivity;
import cn.zenrerix.lixin.course.activity.CourseHomeBoughtActivity;
import cn.zenrerix.lixin.study.bean.BuyHistoryAllSubBean;
import cn.zenrerix.lixin.subscription.activity.SubscribeDetailActivity;
import cn.zenrerix.lixin.subscription.activity.SubscribedActivity;
import cn.zenrerix.lixin.util.DensityUtil;
import cn.zenrerix.lixin.util.ImageLoader;

import java.util.List;

/**
 * 全部记录（课程/讲课）
 */

public class BuyHistoryAllSonAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<BuyHistoryAllSubBean> items;
    /**
     * Compared only with 1, so every other value, including 0, takes the subscription branch in
     * openItem.
     */
    private int type;
    public BuyHistoryAllSonAdapter(Context context,List<BuyHistoryAllSubBean> items,int type){
        this.context = context;
        this.items = items;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as BuyHistoryAdapter, so both holders bind the same five ids.
        View view = View.inflate(context, R.layout.item_history_all, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // The list from the parent group is used as given and must not be null.
        final BuyHistoryAllSubBean item = items.get(position);
        ImageLoader.loadRoundImage(context, viewHolder.iv_image, item.getImage_url(), DensityUtil.dip2px(context, 2.0F));
        viewHolder.tv_title.setText(item.getTitle());
        viewHolder.tv_price.setText(item.getPrice());
        viewHolder.tv_time.setText(item.getTime());
        // The listener captures this position's record and is reset on each bind.
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openItem(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the rows at three: 2 items give 2 and 7 items give 3, and the rest are reached
        // through the parent card's more link.
        return items.size()<3?items.size():3;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_image)
        ImageView iv_image;//图标

        @BindView(R.id.tv_title)
        TextView tv_title;//标题

        @BindView(R.id.tv_price)
        TextView tv_price;//购买价格

        @BindView(R.id.tv_time)
        TextView tv_time;//购买日期

        @BindView(R.id.ll_item)
        LinearLayout ll_item;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    //点击
    private void openItem(BuyHistoryAllSubBean bean){
        // For courses, own 0 opens the course home and own 1 the bought-course home, while any
        // other own value opens nothing. For subscriptions, only own 1 opens the subscribed
        // screen, and every other value, not just 0, opens the detail screen with the id as a
        // string.
        if(type == 1){
            //课程
            if(bean.getOwn() == 0){
                //未购买过
                CourseHomeActivity.start(context, bean.getId());
            }else if(bean.getOwn() == 1){
                //购买过
                CourseHomeBoughtActivity.start(context, bean.getId());
            }

        }else{
            //讲课
            if(bean.getOwn() == 1){
                //购买过
                SubscribedActivity.start(context, bean.getId());
            }else{
                //未购买过
                SubscribeDetailActivity.start(context, String.valueOf(bean.getId()));
            }
        }
    }
}
