/*
 * Shows Q&A search results (SearchQaBean) as rows with the question text and an answer-status
 * line, under section type 2. The status line depends on whether a replier nickname is present and
 * whether any comments exist. Tapping a row opens the QA_DETAIL page through SimpleBackActivity
 * with the question id.
 */
package cn.zenrerix.lixin.search.adapter;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.model.SimpleBackPage;
import cn.zenrerix.lixin.search.model.SearchQaBean;
import cn.zenrerix.lixin.util.ActivityStackUtils;

import java.util.List;

/**
 * 显示安利{@link SearchQaBean}的Section
 */
public class QaSection extends SearchSection<SearchQaBean> {

    public QaSection() {
        this(null);
    }

    public QaSection(List<SearchQaBean> data) {
        super(buildParams(R.layout.item_search_qa), data);
        setTitleAndIcon(R.string.anLi, R.drawable.search_tab_ask_nor);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    protected int getSectionType() {
        return 2;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.bindViewHolder(viewHolder, position);

        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        final SearchQaBean item = mData.get(position);
        String nickName = item.replier_nick_name;
        // Four cases choose the status line. A nickname with 0 comments shows waiting_for_answerer
        // with the name, and a nickname with comments shows replier with the name. No nickname
        // with 0 comments shows waiting_for_answer. No nickname with, say, 3 comments fills
        // answer_num with 3.
        if (nickName != null && nickName.length() != 0) {
                if (item.comments == 0) { //还未回答
                    // The named strings go through Html.fromHtml, so markup in the resource text
                    // styles the nickname.
                    String waitForAnswerer = holder.tv_answerer.getResources().getString(R.string.waiting_for_answerer, nickName);
                    holder.tv_answerer.setText(Html.fromHtml(waitForAnswerer));
                }else { //已回答
                    Resources r = holder.tv_content.getResources();
                    String replyStr = r.getString(R.string.replier, nickName);
                    holder.tv_answerer.setText(Html.fromHtml(replyStr));
                }
        } else {
            if (item.comments == 0) {
                holder.tv_answerer.setText(R.string.waiting_for_answer);
            }else {
                // Here comments is passed to getString as a number, not converted to a String as
                // the other counts in these sections are.
                holder.tv_answerer.setText(holder.tv_answerer.getResources().getString(R.string.answer_num, item.comments));
            }
        }
        // The question content is also parsed as HTML before display.
        holder.tv_content.setText(Html.fromHtml(item.content));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The numeric id is converted to a string and stored under the QA_ID key of the
                // page arguments.
                args.putString("QA_ID", String.valueOf(item.id));
                SimpleBackActivity.startPage(ActivityStackUtils.getActivity(v), SimpleBackPage.QA_DETAIL, args);
            }
        });
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_content)
        TextView tv_content;
        @BindView(R.id.tv_item_answerer)
        TextView tv_answerer;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
