/*
 * Lists suggested match words as text rows from item_match and turns the footer into a "show
 * results" entry for the current word. changeWord stores the word and switches the adapter state.
 * The footer binding reads that word to build its label and hands it to the footer listener on
 * click.
 */
package cn.zenrerix.lixin.search.adapter;

import android.content.Context;
import android.view.View;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;

/**
 * 搜索匹配词
 */
public class MatchAdapter extends SimpleTextAdapter{
    public MatchAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_match;
    }

    /**
     * The current search text, set only by changeWord and read by the footer binding and the
     * footer click.
     */
    private String word;
    @Override
    protected void onBindFooterViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, final int position) {
        super.onBindFooterViewHolder(holder, position);
        BaseRecyclerViewAdapter.FooterViewHolder footer = (BaseRecyclerViewAdapter.FooterViewHolder) holder;
        // The footer uses a fixed opaque text color and a 12sp size, which setTextSize(int)
        // applies in scaled pixels.
        footer.textView.setTextColor(0xFFFF8533);
        footer.textView.setTextSize(12);
        String matchStr = footer.textView.getResources().getString(R.string.show_search_result, word);
        footer.textView.setText(matchStr);
        footer.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The word rides on the clicked view's tag because onFooterClick is called with
                // null as its first argument, so a listener can recover the word from v.getTag().
                v.setTag(word);
                if (mOnFooterClickListener != null) mOnFooterClickListener.onFooterClick(null, v, position);
            }
        });
    }

    public void changeWord(String str) {
        this.word = str;
        // Null or empty text selects state 3 and any other text selects state 2; the base adapter
        // decides what each state displays.
        if (str == null || str.isEmpty()) {
            setState(3);
        } else {
            setState(2);
        }
    }
}
