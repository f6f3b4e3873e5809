/*
 * Binds a list of CalendarBean items to item_calendar rows in a RecyclerView. A signed day shows a
 * check icon, and an unsigned day shows a sign or make-up label. onCreateViewHolder inflates the
 * row and wraps it in a CalendarViewHolder. onBindItemViewHolder reads the day from the base
 * adapter's _data, sets visibility and text, and attaches a click handler. That handler forwards
 * the row position to the listener stored by setOnItemClickListener.
 */
package cn.zenrerix.lixin.welfare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.welfare.bean.CalendarBean;

public class CalendarAdapter extends BaseRecyclerViewAdapter {

    /**
     * Stays null until setOnItemClickListener is called, and clicks are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public CalendarAdapter(Context context) {
        super(context);
    }


    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar, parent, false);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Builds the row view first and then its holder, so both creation hooks of this class run
        // in that order.
        return onCreateItemViewHolder(onCreateItemView(parent, viewType), viewType);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View view, int viewType) {
        return new CalendarViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, int position) {
        // Both casts need _data to hold CalendarBean objects and the holder to come from
        // onCreateItemViewHolder; anything else throws ClassCastException.
        CalendarViewHolder holder = (CalendarViewHolder) viewHolder;
        CalendarBean bean = (CalendarBean) _data.get(position);
        if (bean.isSigned) {
            // INVISIBLE keeps the label's space so the row does not shift, while the icon uses
            // GONE when it is hidden.
            holder.signName.setVisibility(View.INVISIBLE);
            holder.signedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.signName.setVisibility(View.VISIBLE);
            holder.signedIcon.setVisibility(View.GONE);
            // Only the first row gets the plain sign text. For example, an unsigned day at
            // position 0 shows sign_word, and an unsigned day at position 3 shows replenish_sign.
            if (position == 0) {
                holder.signName.setText(R.string.sign_word);
            } else {
                holder.signName.setText(R.string.replenish_sign);
            }
        }
        holder.signDay.setText(bean.text);

        // A new listener is attached on every bind and keeps the position given to that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick((ViewGroup) v.getParent(), v, position);
                }
            }
        });
    }

    private static class CalendarViewHolder extends BaseViewHolder {

        /**
         * Field initializers run after super(itemView) returns, so findView runs only once the
         * base holder has been built with the row view.
         */
        private ImageView signedIcon = (ImageView) findView(R.id.iv_signed);
        private TextView signName = (TextView) findView(R.id.tv_sign_name);
        private TextView signDay = (TextView) findView(R.id.tv_sign_day);

        public CalendarViewHolder(View itemView) {
            super(itemView);
        }
    }

}
