/*
 * Shows a list of plain text rows, filling each row's text view from the item's toString and using
 * an empty string for a null item. A subclass chooses the row layout through getLayoutId, and that
 * layout must contain a TextView with id text. Click and footer listeners are stored in protected
 * fields as well as passed to the base adapter, so subclasses can call them directly.
 */
package cn.zenrerix.lixin.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;

/**
 * A list of words, one text row each (the row's text view has id text). Subclasses give the row
 * layout. The listeners are kept here too, so the caller need not hold them.
 */
public abstract class SimpleTextAdapter extends BaseRecyclerViewAdapter {
    protected OnItemClickListener mOnItemClickListener;
    protected OnFooterClickListener mOnFooterClickListener;

    public SimpleTextAdapter(Context context) {
        super(context);
    }

    protected abstract int getLayoutId();

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // The field is set before the base call, so subclasses see the same listener the base
        // adapter holds.
        mOnItemClickListener = onItemClickListener;
        super.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void setOnFooterClickListener(OnFooterClickListener onFooterClickListener) {
        mOnFooterClickListener = onFooterClickListener;
        super.setOnFooterClickListener(onFooterClickListener);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout params
        // and leaves attaching to RecyclerView.
        return getLayoutInflater(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View itemView, int viewType) {
        return new TextViewHolder(itemView);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // Text comes from toString, so items of any type show their string form.
        Object item = getItem(position);
        ((TextViewHolder) holder).textView.setText(item != null ? item.toString() : "");
    }

    public static class TextViewHolder extends BaseViewHolder {
        public TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            // A row layout without a view of id text leaves this field unset, and binding then
            // fails.
            textView = findView(R.id.text);
        }
    }
}
