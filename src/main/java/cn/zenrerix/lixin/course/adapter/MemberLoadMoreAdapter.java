/*
 * Lists members by avatar and nickname on top of BaseRecyclerViewAdapter, which supplies the data
 * list, the context and the create and bind flow that calls the three overridden hooks. Each row
 * inflates item_member_list, a MemberViewHolder finds its two views, and the bind step reads that
 * row's MemberListBean.ListBean.
 */
package cn.zenrerix.lixin.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.course.bean.MemberListBean;
import cn.zenrerix.lixin.util.ImageLoader;

public class MemberLoadMoreAdapter extends BaseRecyclerViewAdapter {

    public MemberLoadMoreAdapter(Context context) {
        super(context);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's XML layout params are not applied.
        return getLayoutInflater(parent.getContext()).inflate(R.layout.item_member_list, null, false);
    }

    @Override
    protected MemberViewHolder onCreateItemViewHolder(View view, int viewType) {
        return new MemberViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, int position) {
        // Entries of the shared data list are cast here, so only MemberListBean.ListBean objects
        // may be added to it.
        MemberListBean.ListBean listBean = (MemberListBean.ListBean) _data.get(position);
        MemberViewHolder holder = (MemberViewHolder) viewHolder;
        String avatarUrl = listBean.getAvatar_url();
        String name = listBean.getNick_name();
        // The avatar is loaded through the project's ImageLoader helper, using the adapter's
        // context.
        ImageLoader.loadAvatar(mContext, holder.avatar, avatarUrl);
        holder.nickname.setText(name);
    }

    static class MemberViewHolder extends BaseViewHolder {
        ImageView avatar;
        TextView nickname;

        private MemberViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_head);
            nickname = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
