/*
 * Lists search history entries as text rows with a delete button, using the item_his_record
 * layout. The base SimpleTextAdapter binding runs first, then each row's delete button sends the
 * entry's string form to SearchPresenter.deleteRecord. Taps do nothing until setSearchPresenter
 * has been called.
 */
package cn.zenrerix.lixin.search.adapter;

import android.content.Context;
import android.view.View;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.search.mvp.presenter.SearchPresenter;

/**
 * 搜索历史
 */
public class HisRecordAdapter extends SimpleTextAdapter {

    public HisRecordAdapter(Context context) {
        super(context);
    }

    /**
     * Stays null until setSearchPresenter is called, and delete taps are ignored while it is null.
     */
    private SearchPresenter mPresenter;

    @Override
    protected BaseRecyclerViewAdapter.BaseViewHolder onCreateItemViewHolder(View view, int viewType) {
        return new DeleteViewHolder(view);
    }

    public void setSearchPresenter(SearchPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onBindItemViewHolder(final BaseRecyclerViewAdapter.BaseViewHolder holder, final int position) {
        super.onBindItemViewHolder(holder, position);
        DeleteViewHolder deleteViewHolder = (DeleteViewHolder) holder;
        deleteViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    // The record is looked up with the position captured when the row was bound
                    // and passed on as its toString value.
                    mPresenter.deleteRecord(_data.get(position).toString());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_his_record;
    }

    private class DeleteViewHolder extends SimpleTextAdapter.TextViewHolder {
        public View deleteButton;

        public DeleteViewHolder(View itemView) {
            super(itemView);
            // findView resolves the delete id inside this row's item view.
            deleteButton = findView(R.id.delete);
        }
    }
}
