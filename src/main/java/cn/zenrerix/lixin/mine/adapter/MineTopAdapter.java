/*
 * Builds a leaderboard list whose first row is a header about the current user and whose other
 * rows are ranked entries from the base adapter's data. The base adapter asks for a view type, a
 * view and a holder per position. Position 0 always gets the header, so the data count is reported
 * one higher and item rows read the entry at position minus one. Binding uses the ranking bean
 * held by the base adapter and does nothing while it is null. The type string decides throughout
 * whether counts are invites or points and which header background is used.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.glide.transform.GlideCircleTransform;
import cn.zenrerix.lixin.mine.api.RankingListBean;
import cn.zenrerix.lixin.ui.widget.CircleImageView;
import cn.zenrerix.lixin.util.PrefsUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.List;

public class MineTopAdapter extends BaseRecyclerViewAdapter {

    private List<RankingListBean.ListBean> mList;

    /**
     * Two row kinds: 1 for the header at position 0 and 0 for every ranked entry.
     */
    private int TYPE_ITEM = 0;
    private int TYPE_HEAD = 1;

    private String mType;

    public MineTopAdapter(Context context, String type) {
        super(context);
        mType = type;
    }

    @Override
    protected int getOtherItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_ITEM;
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int type) {
        if (type == TYPE_HEAD)
            return getLayoutInflater(parent.getContext()).inflate(R.layout.item_my_top_head, null, false);
        return getLayoutInflater(parent.getContext()).inflate(R.layout.item_my_top, null, false);
    }



    @Override
    protected BaseViewHolder onCreateItemViewHolder(View itemView, int type) {
        if (type == TYPE_HEAD)
            return new HeadViewHolder(itemView);
        return new ItemViewHolder(itemView);
    }

    @Override
    public int getDataSize() {
        // One extra slot for the header: with 20 ranked entries the list reports 21 positions.
        return _data.size() + 1;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // Nothing is bound until the base adapter holds a ranking bean; reused rows keep their
        // current content until then.
        if (getBaseListBean() != null) {
            RankingListBean listBean = (RankingListBean) getBaseListBean();
            // Refreshed from the base adapter on every bind so item rows read the current data.
            mList = getData();
            if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                // With no entry for the current user, the header shows the default icon, cropped
                // round like the loaded avatars.
                if (listBean.getMy() == null)
                    Glide.with(mContext).load(R.drawable.user_icon)
                            .bitmapTransform(new Transformation[]{new GlideCircleTransform(mContext)})
                            .into(headViewHolder.iv_portrait);
                else {
                    Glide.with(mContext).load(listBean.getMy().getAvatar_url()).placeholder(R.drawable.user_icon)
                            .bitmapTransform(new Transformation[]{new GlideCircleTransform(mContext)})
                            .into(headViewHolder.iv_portrait);
                }
                if (listBean.getMy() != null) {
                    String rank;
                    // A rank of exactly "10000+" is replaced by a fixed not-ranked label; any
                    // other value is prefixed, so "7" shows as "NO.7".
                    if (listBean.getMy().getRank().equals("10000+")) {
                        rank = "未上榜";
                    } else {
                        rank = "NO." + listBean.getMy().getRank();
                    }
                    String grade;
                    // The "Angel" list counts invited people with a person suffix; any other type
                    // shows total points with a points suffix.
                    if (mType.equals("Angel")) {
                        grade = listBean.getMy().getTotal_invite() + "人";
                    } else {
                        grade = listBean.getMy().getTotal_points() + "分";
                    }
                    //no数据是0添 tv——no隐藏
                    boolean isNoData = "0".equals(listBean.getMy().getRank());

                    headViewHolder.tv_rank.setVisibility(isNoData ? View.GONE : View.VISIBLE);
                    //gravity属性
                    headViewHolder.tv_grade.setGravity(isNoData ? Gravity.CENTER : Gravity.START);
                    headViewHolder.tv_rank.setText(rank);
                    headViewHolder.tv_grade.setText(grade);

                    // The top image shows only when the user's rank is exactly "1".
                    headViewHolder.iv_top.setVisibility(listBean.getMy().getRank().equals("1") ? View.VISIBLE : View.GONE);
                }

                // Holds a drawable id, not a colour: the first background for "Angel", the second
                // for any other type.
                int color = mType.equals("Angel")?R.drawable.mine_img_bg01 :R.drawable.mine_img_bg02;
                Glide.with(mContext).load(color).into(headViewHolder.iv_tank_bg);

            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                // Minus one skips the header, so position 1 reads the first entry.
                RankingListBean.ListBean listBean1 = mList.get(position - 1);
                Glide.with(mContext).load(listBean1.getAvatar_url()).placeholder(R.drawable.user_icon).error(R.drawable.user_icon)
                        .bitmapTransform(new Transformation[]{new GlideCircleTransform(mContext)})
                        .into(viewHolder.iv_portrait);

                // Ranks "1" to "3" replace the number text with their own image; any other rank
                // string is shown as text.
                switch (listBean1.getRank()) {
                    case "1":
                        viewHolder.tv_rank.setVisibility(View.GONE);
                        viewHolder.iv_rank.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(R.drawable.mine_img_no1).into(viewHolder.iv_rank);
                        break;
                    case "2":
                        viewHolder.tv_rank.setVisibility(View.GONE);
                        viewHolder.iv_rank.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(R.drawable.mine_img_no2).into(viewHolder.iv_rank);
                        break;
                    case "3":
                        viewHolder.tv_rank.setVisibility(View.GONE);
                        viewHolder.iv_rank.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(R.drawable.mine_img_no3).into(viewHolder.iv_rank);
                        break;
                    default:
                        viewHolder.tv_rank.setVisibility(View.VISIBLE);
                        viewHolder.iv_rank.setVisibility(View.GONE);
                        viewHolder.tv_rank.setText(listBean1.getRank() + "");
                        break;
                }
                // The row is the current user's when its id, as a string, equals the user id
                // stored in prefs; that row shows a fixed self label instead of the nickname and
                // is drawn in orange.
                String nick = ("" + listBean1.getId()).equals(PrefsUtil.getUserId(mContext))?"我":listBean1.getNick_name();
                viewHolder.tv_nick_name.setText(nick);

                int name_color =  Color.parseColor((listBean1.getId()+"").equals(PrefsUtil.getUserId(mContext))?  "#FF8533" : "#555555");
                viewHolder.tv_nick_name.setTextColor(name_color);

                String grade;
                if (mType.equals("Angel")) {
                    grade = listBean1.getTotal_invite() + "人";
                } else {
                    grade = listBean1.getTotal_points() + "分";
                }
                viewHolder.tv_quantity.setText(grade);
                // Scores are orange on the user's own row and a different colour on every other
                // row.
                int num_color =  Color.parseColor((listBean1.getId()+"").equals(PrefsUtil.getUserId(mContext))? "#FF8533" :"#EEC900");
                viewHolder.tv_quantity.setTextColor(num_color);

            }
        }
    }

    /**
     * Holds the views of one ranked row, filled by ButterKnife's binding at construction.
     */
    class ItemViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_rank)
        ImageView iv_rank;
        @BindView(R.id.tv_rank)
        TextView tv_rank;
        @BindView(R.id.iv_portrait)
        CircleImageView iv_portrait;
        @BindView(R.id.tv_nick_name)
        TextView tv_nick_name;
        @BindView(R.id.tv_quantity)
        TextView tv_quantity;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the views of the header row; its avatar is a plain ImageView, rounded by the Glide
     * transform instead.
     */
    class HeadViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_tank_bg)
        ImageView iv_tank_bg;
        @BindView(R.id.iv_portrait)
        ImageView iv_portrait;
        @BindView(R.id.tv_rank)
        TextView tv_rank;
        @BindView(R.id.iv_top)
        ImageView iv_top;
        @BindView(R.id.tv_grade)
        TextView tv_grade;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
