/*
 * Lists QaTypeBean entries: each row of the item_custom layout shows the bean's class_name, and a
 * tap hands that bean to the listener set through setOnItemClickListener. The list is held by
 * reference and its size is read on every getItemCount call.
 */
package cn.zenrerix.lixin.QA.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.QA.bean.QaTypeBean;
import cn.zenrerix.lixin.R;

import java.util.List;

public class SelectAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<QaTypeBean> items;
    private OnItemClickListener listener;

    SelectAdapter(Context context, List<QaTypeBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the XML layout params of the row are dropped and
        // RecyclerView gives it default ones.
        View itemView = View.inflate(context, R.layout.item_custom, null);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder Vholder = (ItemViewHolder) holder;
        Vholder.textView.setText(items.get(position).getClass_name());
        ((ItemViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, items.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    interface OnItemClickListener {
        /**
         * object is the QaTypeBean at the tapped position.
         */
        void onItemClick(View view, Object object);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textView) TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills textView here from the item view.
            ButterKnife.bind(this, itemView);
        }
    }
}
