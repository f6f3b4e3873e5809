/*
 * Shows message-center entries in a list built on BaseRecyclerViewAdapter, one item_mine_message
 * row per entry. The three overrides inflate a row, wrap it in a MessageViewHolder, and fill it
 * from the item at the given position.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.mine.api.MessageCenterBean;

public class MineMessageAdapter extends BaseRecyclerViewAdapter {

    public MineMessageAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout params are not applied.
        return View.inflate(mContext, R.layout.item_mine_message, null);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View itemView, int viewType) {
        return new MessageViewHolder(itemView);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        // Every item must be a MessageCenterBean.ListBean; any other type fails here with
        // ClassCastException.
        MessageCenterBean.ListBean messageBean = (MessageCenterBean.ListBean) getItem(position);
        String type = messageBean.getType();
        // The title view shows the message type, while the detail view shows the message's own
        // title.
        viewHolder.mTitle.setText(type);
        viewHolder.mTime.setText(messageBean.getCreated_at());
        viewHolder.mDetail.setText(messageBean.getTitle());
    }

    class MessageViewHolder extends BaseViewHolder {
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.time)
        TextView mTime;
        @BindView(R.id.detail)
        TextView mDetail;

        MessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
