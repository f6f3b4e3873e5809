/*
 * Lists invitation rewards from InviteDetailBean.ListBean items. Each row shows the invitee's
 * circular avatar, nick name, reward time, and the reward as both money and points. The point
 * wording is fixed for the whole adapter by the invite type passed to the constructor.
 */
package cn.zenrerix.lixin.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.glide.transform.GlideCircleTransform;
import cn.zenrerix.lixin.course.bean.InviteDetailBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

public class InviteDetailAdapter extends BaseRecyclerViewAdapter {
    /**
     * 0 selects the 立心值 suffix; any other value selects 立心积分.
     */
    private int mInviteType;

    public InviteDetailAdapter(Context context,int inviteType) {
        super(context);
        mInviteType = inviteType;
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the list without adding the row to it. The RecyclerView attaches the row later.
        return getLayoutInflater(parent.getContext()).inflate(R.layout.item_invite_detail, parent
                , false);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View itemView, int viewType) {
        return new InviteDetailHolder(itemView);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, int position) {
        // The cast fails unless _data holds ListBean items.
        InviteDetailBean.ListBean inviteFriendsBean = (InviteDetailBean.ListBean) _data.get(position);
        InviteDetailHolder holder = (InviteDetailHolder) viewHolder;
        String head = inviteFriendsBean.getAvatar_url();
        String name = inviteFriendsBean.getNick_name();
        String time = inviteFriendsBean.getRewarded_at();
        int values = inviteFriendsBean.getReward();
       // GlideCircleTransform crops the avatar to a circle, and user_icon is shown when loading
       // fails.
       Glide.with(mContext)
                .load(head)
                .bitmapTransform(new Transformation[]{new GlideCircleTransform(mContext)})
                .error(R.drawable.user_icon)
                .into(holder.iv_head);
        holder.tv_name.setText(name);
        holder.tv_date.setText(time);
        // The same integer reward feeds both texts: a reward of 5 with type 0 shows "已赚 ¥ 5" and
        // "(5立心值)".
        holder.tv_make_money.setText("已赚 ¥ "+values);
        if(mInviteType == 0){
            holder.tv_point_values.setText("("+values+"立心值)");
        }else {
            holder.tv_point_values.setText("("+values+"立心积分)");
        }
    }

    static class InviteDetailHolder extends BaseViewHolder{
        @BindView(R.id.iv_head)
        ImageView iv_head;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_date)
        TextView tv_date;
        @BindView(R.id.tv_make_money)
        TextView tv_make_money;
        @BindView(R.id.tv_point_values)
        TextView tv_point_values;
        public InviteDetailHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
