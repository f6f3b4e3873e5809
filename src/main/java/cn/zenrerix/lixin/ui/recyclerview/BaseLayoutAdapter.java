package cn.zenrerix.lixin.ui.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter whose rows are inflated from getLayoutId(viewType); subclasses look up the row's views
 * themselves through the holder's itemView.
 */
public abstract class BaseLayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return new InflatedViewHolder(view);
    }

    protected abstract int getLayoutId(int viewType);

    public static class InflatedViewHolder extends RecyclerView.ViewHolder {
        public InflatedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
