/*
 * Shows one page of purchase records as rows of cover, title, coin price and purchase time, and
 * opens the bought item when a row is tapped. The base adapter supplies the data list, getItem and
 * the create and bind hooks. This class inflates the shared row layout and fills it from each
 * HistoryBean.ListBean. The type passed at construction picks which screen a tap opens.
 */
package cn.zenrerix.lixin.study.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.course.activity.CourseHomeBoughtActivity;
import cn.zenrerix.lixin.study.bean.HistoryBean;
import cn.zenrerix.lixin.subscription.activity.SubscribeDetailActivity;
import cn.zenrerix.lixin.util.DensityUtil;
import cn.zenrerix.lixin.util.ImageLoader;

/**
 * 购买记录
 */

public class BuyHistoryAdapter extends BaseRecyclerViewAdapter {
    /**
     * Fixed at construction: 1 sends taps to the bought-course screen, 2 to the subscription
     * detail screen, and any other value makes taps do nothing.
     */
    private int mType;//类型
    public BuyHistoryAdapter(Context context,int type){
        super(context);
        mType = type;
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout_ attributes are not applied and the
        // RecyclerView supplies default params.
        return View.inflate(mContext, R.layout.item_history_all, null);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View view, int viewType) {
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // Items are cast to HistoryBean.ListBean, so the data set must hold only that type or
        // binding throws ClassCastException.
        final HistoryBean.ListBean bean = (HistoryBean.ListBean) getItem(position);
        // The corner radius is 2 dp converted to pixels for the device's density.
        ImageLoader.loadRoundImage(mContext, holder.iv_image, bean.getCover_url(), DensityUtil.dip2px(mContext, 2.0F));
        holder.tv_title.setText(bean.getTitle());
        // Coins are turned into a string first, because passing an int to setText would be read as
        // a string resource id.
        holder.tv_price.setText(String.valueOf(bean.getCoins()));
        holder.tv_time.setText(bean.getCreated_at());
        // The listener is replaced on every bind and captures this position's bean, so a recycled
        // row opens the item it now shows.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toJump(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the whole base data list, so getData() must not return null once the adapter is
        // attached.
        return getData().size();
    }

    class ItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder{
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

    private void toJump(HistoryBean.ListBean bean){
        switch (mType){
            case 1://课程
                // The course screen takes the content id as-is, while the subscription screen
                // below takes the same id as a string.
                CourseHomeBoughtActivity.start(mContext, bean.getContent_id());
                break;
            case 2://讲课
                SubscribeDetailActivity.start(mContext, String.valueOf(bean.getContent_id()));
                break;
            default:
                break;
        }
    }
}
