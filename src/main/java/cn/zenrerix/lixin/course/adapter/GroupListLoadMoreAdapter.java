/*
 * Shows groups from CourseListApiBean items as rows of a rounded icon and a group name. The base
 * adapter inflates item_group_list and wraps it in a GroupListHolder. It then calls
 * onBindItemViewHolder, which reads the group name and image from the item at that position.
 */
package cn.zenrerix.lixin.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.glide.transform.RoundedCornersTransformation;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;

import com.bumptech.glide.Glide;

public class GroupListLoadMoreAdapter extends BaseRecyclerViewAdapter {
    public GroupListLoadMoreAdapter(Context context) {
        super(context);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return getLayoutInflater(parent.getContext()).inflate(R.layout.item_group_list, null, false);
    }

    @Override
    protected GroupListHolder onCreateItemViewHolder(View itemView, int viewType) {
        return new GroupListHolder(itemView);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, final int position) {
        // Entries of _data must be CourseListApiBean objects, or this cast throws.
        final CourseListApiBean course = (CourseListApiBean) _data.get(position);
        final GroupListHolder holder = (GroupListHolder) viewHolder;
        final String group_name = course.getGroup_name();
        course.getApplies();
        final String group_image = course.getGroup_image();
        course.getId();
        holder.rl_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // FIT_XY stretches the loaded bitmap to the icon's bounds.
        holder.iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);
        // Glide shows user_icon while the image loads and if the load fails. It rounds the corners
        // with a radius of 5 through RoundedCornersTransformation and fades the image in.
        Glide.with(mContext)
                .load(group_image)
                .placeholder(R.drawable.user_icon)
                .error(R.drawable.user_icon)
                .bitmapTransform(new RoundedCornersTransformation(mContext, 5))
                .crossFade()
                .into(holder.iv_icon);
        holder.tv_team.setText(group_name);
    }

    /**
     * Inner holder whose four fields are bound by GroupListHolder_ViewBinding when
     * ButterKnife.bind runs in the constructor.
     */
    class GroupListHolder extends BaseViewHolder {
        @BindView(R.id.rl_head)
        RelativeLayout rl_head;
        @BindView(R.id.iv_icon)
        ImageView iv_icon;
        @BindView(R.id.tv_team)
        TextView tv_team;
        @BindView(R.id.tv_number)
        TextView tv_number;

        public GroupListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
