/*
 * Shows the official repliers' avatars as a row of items followed by exactly one footer.
 * getItemCount reports one more than the list size, getItemViewType marks the index past the list
 * as the footer, and onCreateViewHolder inflates a different layout for each type. Avatars load
 * through Glide as circles with a placeholder drawable, and QaDisplayHelper sets each level badge.
 */
package cn.zenrerix.lixin.QA.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.QA.bean.QAApiListBean;
import cn.zenrerix.lixin.QA.util.QaDisplayHelper;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.glide.transform.GlideCircleTransform;
import cn.zenrerix.lixin.util.DensityUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.List;

public class QATeacherListAdapter extends RecyclerView.Adapter {
    private List<QAApiListBean.ListBean.OfficialRepliersBean> portraits;
    private Context context;
    /**
     * View type codes. itemType is used for indexes inside the list and footerType for the one
     * index after it.
     */
    private int itemType = 0;
    private int footerType = 1;

    QATeacherListAdapter(Context context, List<QAApiListBean.ListBean.OfficialRepliersBean> portraits){
        this.context = context;
        this.portraits = portraits;
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 portraits, positions 0 to 3 return itemType and position 4 returns footerType.
        // With an empty list, only position 0 exists and it is the footer.
        if (position < portraits.size()) {
            return itemType;    // 如果是数据列表，要显示的就是itemView
        }

        return footerType;      // 最后是footerView
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == itemType){
            View view = View.inflate(context, R.layout.item_portrait, null);
            ItemViewHolder holder = new ItemViewHolder(view);
            return holder;
        }else {
            View view = View.inflate(context, R.layout.item_portrait_footer, null);
            FooterViewHolder holder = new FooterViewHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders fail this check and are left as inflated, with nothing bound.
        if (holder instanceof ItemViewHolder){
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.rl_portrait.getLayoutParams();
            // The first avatar gets a 14dp left margin and every other avatar 6dp, converted to
            // pixels by DensityUtil. The margin is set on every bind because a holder may move
            // between position 0 and the rest.
            params.leftMargin = DensityUtil.dpToPx(context, position == 0 ? 14f : 6f);
            viewHolder.rl_portrait.setLayoutParams(params);
            Glide.with(context).load(portraits.get(position).getAvatar_url())
                    .bitmapTransform(new Transformation[]{new GlideCircleTransform(context)})
                    .placeholder(R.drawable.touxiang)
                    .into(viewHolder.iv_portrait);
            // The level is read from the same list entry as the avatar, so both always describe
            // the teacher at this position.
            QaDisplayHelper.showVipLevel(context, viewHolder.iv_level, portraits.get(position).getLevel());
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer slot, which is why an empty list still yields one item.
        return portraits.size() + 1;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_portrait)
        ImageView iv_portrait;
        @BindView(R.id.iv_level)
        ImageView iv_level;
        @BindView(R.id.rl_portrait)
        RelativeLayout rl_portrait;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
