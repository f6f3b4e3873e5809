/*
 * Lists feedback categories as tappable labels, with at most one selected. A tap sets
 * selectedIndex and redraws all rows. Binding gives the row at that index a highlight color and
 * the selected state, and every other row gets the grey color. Nothing outside is told of a tap,
 * so the choice can only be read through getSelectedAdvice, which uses the same index.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.model.GlobalConfigBean;

import java.util.List;

public class FeedBackTypeAdapter extends RecyclerView.Adapter<FeedBackTypeAdapter.ItemViewHolder> {
    private Context context;
    private List<GlobalConfigBean.AdviceBean> advices;
    /**
     * Stays -1 until the first tap; no method here resets it.
     */
    private int selectedIndex = -1;

    public FeedBackTypeAdapter(Context context, List<GlobalConfigBean.AdviceBean> advices) {
        this.advices = advices;
        this.context = context;
    }

    public GlobalConfigBean.AdviceBean getSelectedAdvice() {
        if (selectedIndex <= -1) {
            return null;
        } else {
            return advices.get(selectedIndex);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_my_feedback_state, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        holder.tv_state.setText(advices.get(position).getName());
        if (selectedIndex == position) {
            holder.tv_state.setTextColor(Color.parseColor("#FF8533"));
            // setSelected lets state-based backgrounds or colors on the label follow the
            // selection.
            holder.tv_state.setSelected(true);
        } else {
            holder.tv_state.setTextColor(Color.parseColor("#888888"));
            holder.tv_state.setSelected(false);
        }
        holder.tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                // A full refresh is needed so the previously selected row loses its highlight.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return advices.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_state)
        TextView tv_state;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
