/*
 * Adapts a list of arbitrary objects to a RecyclerView, adding at most one header row and one
 * footer row around the rows that subclasses build. getItemCount, getItemViewType and getItem fix
 * the row layout. Position 0 is the header when any header view was added. The last position is
 * the footer when the state is load-more, no-more or load-error. Everything between maps to _data,
 * shifted by the header. onCreateViewHolder and onBindViewHolder send the header and footer to
 * built-in holders and ordinary rows to the abstract create and bind hooks. Every data or state
 * change calls notifyDataSetChanged.
 */
package cn.zenrerix.lixin.common.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrerix.lixin.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<BaseRecyclerViewAdapter.BaseViewHolder> implements Serializable {

    /**
     * Listeners are held weakly, so a listener that nothing else keeps alive can be collected; the
     * click handlers then do nothing.
     */
    private WeakReference<OnItemClickListener> mOnItemClickListener;

    private WeakReference<OnItemLongClickListener> mOnItemLongClickListener;

    private WeakReference<OnFooterClickListener> mOnFooterClickListener;

    protected Context mContext;

    private LayoutInflater mInflater;

    /**
     * String resource ids shown in the footer; setText shows empty text for an id of zero or
     * below.
     */
    private int loadMoreText;

    private int loadFinishText;

    /**
     * One of the STATE_ constants; it decides whether the footer row exists and what it shows.
     */
    private int state;

    public static final int STATE_LOAD_MORE = 1;

    public static final int STATE_NO_MORE = 2;

    public static final int STATE_NO_FOOTER = 3;

    public static final int STATE_LOAD_ERROR = 4;

    /**
     * View type codes for the built-in rows; subclass types from getOtherItemViewType must differ
     * from them.
     */
    public static final int TYPE_FOOTER = 257;

    public static final int TYPE_HEADER = 258;

    /**
     * setData replaces this with the caller's own list, so the add and remove methods then change
     * that list in place.
     */
    protected List _data = new ArrayList();

    /**
     * All header views share one header row; the list is kept newest first.
     */
    private List<View> mHeaderViewList = new ArrayList<>();

    private BaseListBean baseListBean;

    public BaseRecyclerViewAdapter(Context mContext) {
        // Starts with no footer, so only the header and the data show until setState is called.
        this.state = STATE_NO_FOOTER;
        this.mContext = mContext;
        loadMoreText = R.string.loading;
        loadFinishText = R.string.loading_no_more;
    }

    /**
     * Creates the inflater on first use and reuses it afterwards; later calls ignore their context
     * argument.
     */
    protected LayoutInflater getLayoutInflater(Context mContext) {
        if (mInflater == null) {
            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return mInflater;
    }

    /**
     * Listeners must be set before rows are created, because onCreateViewHolder attaches a click
     * handler only when the reference already exists.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = new WeakReference<OnItemClickListener>(onItemClickListener);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = new WeakReference<OnItemLongClickListener>(onItemLongClickListener);
    }

    public void setOnFooterClickListener(OnFooterClickListener onFooterClickListener) {
        mOnFooterClickListener = new WeakReference<OnFooterClickListener>(onFooterClickListener);
    }

    @Override
    public int getItemCount() {
        // Adds one footer row for the three footer states. Example: 3 items with a header in
        // STATE_LOAD_MORE give getDataSize 4 and a count of 5.
        switch (getState()) {
            case STATE_LOAD_MORE:
            case STATE_NO_MORE:
            case STATE_LOAD_ERROR:
                return getDataSize() + 1;
            case STATE_NO_FOOTER:
                return getDataSize();
            default:
                return getDataSize();
        }
    }

    /**
     * Counts the data items plus one for the header row, however many header views there are.
     */
    public int getDataSize() {
        int dataSize = _data.size();
        if (hasHeader()) {
            dataSize++;
        }
        return dataSize;
    }

    /**
     * Maps an adapter position back to a data item by removing the header offset. It returns null
     * for the header itself and for any position past the data, including the footer. With a
     * header, position 1 gives _data.get(0) and position 0 gives null.
     */
    public Object getItem(int position) {
        if (hasHeader()) {
            position--;
        }
        if (position < 0) {
            return null;
        }
        if (_data.size() > position) {
            return _data.get(position);
        }
        return null;
    }


    /**
     * A state change can add or remove the footer row, hence the full refresh.
     */
    public void setState(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    public int getState() {
        return state;
    }

    public void setData(ArrayList data) {
        this._data = data;
        notifyDataSetChanged();
    }

    /**
     * Never returns null: a missing list is replaced by a new empty one.
     */
    public List getData() {
        if (_data == null) _data = new ArrayList();
        return _data;
    }

    /**
     * A null list is ignored; the index follows List.addAll rules, so an index outside 0..size
     * throws.
     */
    public void addData(int index, List data) {
        if (_data == null) _data = new ArrayList();
        if (data == null) return;
        _data.addAll(index, data);
        notifyDataSetChanged();
    }

    public void addData(List data) {
        if (_data == null) _data = new ArrayList();
        if (data == null) return;
        _data.addAll(data);
        notifyDataSetChanged();
    }

    public void addItem(Object item) {
        if (_data == null) _data = new ArrayList();
        _data.add(item);
        notifyDataSetChanged();
    }

    public void addItem(int index, Object item) {
        if (_data == null) _data = new ArrayList();
        _data.add(index, item);
        notifyDataSetChanged();
    }


    /**
     * Unlike the add methods, removeItem and clear do not replace a null _data; removeItem drops
     * the first element equal to item.
     */
    public void removeItem(Object item) {
        _data.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        _data.clear();
        notifyDataSetChanged();
    }

    /**
     * Takes effect at the next footer bind; no refresh is triggered here.
     */
    public void setLoadFinishText(int loadFinishText) {
        this.loadFinishText = loadFinishText;
    }

    /**
     * Builds a new list with the new header in front, so the header added last shows first: adding
     * A then B gives [B, A].
     */
    public void addHeaderView(final View header) {
        if (!mHeaderViewList.isEmpty()) {
            List<View> views = new ArrayList<>();
            views.add(header);
            views.addAll(mHeaderViewList);
            mHeaderViewList = views;
        } else {
            mHeaderViewList.add(header);
        }
        notifyDataSetChanged();
    }


    public boolean hasHeader() {
        return !mHeaderViewList.isEmpty();
    }

    /**
     * Must agree with getItemCount, which counts the footer for exactly these states.
     */
    private boolean hasFooter() {
        switch (getState()) {
            case STATE_LOAD_MORE:
            case STATE_NO_MORE:
            case STATE_LOAD_ERROR:
                return true;
            default:
                return false;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The header takes position 0. With no data, no header and a footer state, the single row
        // (position 0, count 1) is the footer.
        if (position == 0 && hasHeader()) {
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1 && hasFooter()) {
            return TYPE_FOOTER;
        }
        // Ordinary rows get the subclass type, 0 by default.
        return getOtherItemViewType(position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType){
        final BaseViewHolder holder;
        // The parent is cast to RecyclerView so the click handlers can turn the clicked view into
        // its adapter position; that position counts the header row, so listeners should map it
        // through getItem.
        final RecyclerView recyclerView = (RecyclerView) parent;
        if (viewType == TYPE_FOOTER) {
            // 处理脚部
            View footerView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_footer, null, false);
            if (footerView != null && mOnFooterClickListener != null) {
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The weak reference is read at click time, so a collected listener makes
                        // the click do nothing.
                        OnFooterClickListener onFooterClickListener = mOnFooterClickListener.get();
                        if (onFooterClickListener != null) {
                            onFooterClickListener.onFooterClick(parent, v,
                                    recyclerView.getChildAdapterPosition(v));
                        }
                    }
                });
            }
            holder = new FooterViewHolder(footerView);
        }else if (viewType == TYPE_HEADER) {
            // 处理头部
            View headerView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_header, null, false);
            holder = new HeaderViewHolder(headerView);
        }else {
            // The subclass may return null; the listeners are then skipped, but
            // onCreateItemViewHolder still receives the null view.
            View itemView = onCreateItemView(parent, viewType);
            if (itemView != null) {
                if (mOnItemClickListener != null) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OnItemClickListener onItemClickListener = mOnItemClickListener.get();
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(parent, v,
                                        recyclerView.getChildAdapterPosition(v));
                            }
                        }
                    });
                }

                if (mOnItemLongClickListener != null) {
                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            OnItemLongClickListener onItemLongClickListener = mOnItemLongClickListener.get();
                            // Reports the long click as not consumed when the listener is gone.
                            return onItemLongClickListener != null && onItemLongClickListener.onItemLongClick(parent, v,
                                    recyclerView.getChildAdapterPosition(v));
                        }
                    });
                }
            }
            holder = onCreateItemViewHolder(itemView, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Routes by row type and also by holder class, so a header or footer holder never reaches
        // onBindItemViewHolder.
        if ((getItemViewType(position) == TYPE_HEADER && position == 0) || holder instanceof HeaderViewHolder) {
            onBindHeaderViewHolder(holder, position);
        } else if ((getItemViewType(position) == TYPE_FOOTER && position == getItemCount() - 1) || holder instanceof FooterViewHolder) {
            onBindFooterViewHolder(holder, position);
        } else {
            onBindItemViewHolder(holder, position);
        }
    }

    protected void onBindFooterViewHolder(BaseViewHolder holder, int position) {
        final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        // The cast requires the footer group's parent in item_footer to be a RelativeLayout; the
        // group is stretched to the full row width on every bind.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) footerViewHolder.layout.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        footerViewHolder.layout.setLayoutParams(layoutParams);
        // Each state sets all three visibilities, because a recycled footer holder keeps whatever
        // the previous bind left.
        switch (getState()) {
            case STATE_LOAD_MORE:
                footerViewHolder.layout.setVisibility(View.VISIBLE);
                footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                footerViewHolder.textView.setVisibility(View.VISIBLE);
                setText(footerViewHolder.textView, loadMoreText);
                break;
            case STATE_NO_MORE:
                footerViewHolder.layout.setVisibility(View.VISIBLE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.textView.setVisibility(View.VISIBLE);
                setText(footerViewHolder.textView, loadFinishText);
                break;
            case STATE_LOAD_ERROR:
                footerViewHolder.layout.setVisibility(View.VISIBLE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.textView.setVisibility(View.VISIBLE);
                setText(footerViewHolder.textView, R.string.load_error);
                break;
            case STATE_NO_FOOTER:
            default:
                footerViewHolder.layout.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.textView.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Resource ids of zero or less count as no text.
     */
    private void setText(TextView textView, int stringResId) {
        if (stringResId > 0) {
            textView.setText(textView.getContext().getString(stringResId));
        } else {
            textView.setText("");
        }
    }

    /**
     * Rebuilds the row on each bind; the views are removed first so the same header view is not
     * added twice. Each header spans the width and wraps its height.
     */
    protected void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        headerHolder.container.removeAllViews();
        if (!mHeaderViewList.isEmpty()) {
            for (View header : mHeaderViewList) {
                headerHolder.container.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Builds the view for an ordinary row; the base class attaches the click listeners before
     * wrapping it.
     */
    protected abstract View onCreateItemView(ViewGroup parent, int viewType);

    /**
     * Receives the adapter position, which counts the header row; use getItem to reach the data
     * item.
     */
    protected abstract void onBindItemViewHolder(BaseViewHolder holder, int position);

    /**
     * Wraps the view from onCreateItemView and receives null when that method returned null.
     */
    protected abstract BaseViewHolder onCreateItemViewHolder(View itemView, int viewType);

    public BaseListBean getBaseListBean() {
        return baseListBean;
    }

    public void setBaseListBean(BaseListBean baseListBean) {
        this.baseListBean = baseListBean;
    }

    /**
     * Override this to give ordinary rows different types; 257 and 258 are taken by the footer and
     * the header.
     */
    protected int getOtherItemViewType(int position) {
        return 0;
    }

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(ViewGroup parent, View view, int position);
    }

    public interface OnFooterClickListener {
        void onFooterClick(ViewGroup parent, View view, int position);
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Unchecked cast: the type the caller expects decides T, so a wrong type fails with
         * ClassCastException at the assignment.
         */
        public <T extends View> T findView(int id) {
            return (T) itemView.findViewById(id);
        }
    }

    public static class FooterViewHolder extends BaseViewHolder {

        public TextView textView;

        public LinearLayout layout;

        public ProgressBar progressBar;

        /**
         * Looks up the footer parts by id; any id that is missing leaves its field null.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) findView(R.id.text);
            layout = (LinearLayout) findView(R.id.ll_group);
            progressBar = (ProgressBar) findView(R.id.progressbar);
        }
    }

    public static class HeaderViewHolder extends BaseViewHolder {

        public LinearLayout container;

        /**
         * The whole row view is the container that onBindHeaderViewHolder fills.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView;
        }
    }
}
