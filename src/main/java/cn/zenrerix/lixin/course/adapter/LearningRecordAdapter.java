/*
 * Shows learning records as rows of text over a coloured marker, styled by each record's type.
 * onCreateViewHolder inflates item_course_record and stores the parent's Context, which
 * bindRecordViewHolder needs for colour lookups, so a holder must be created before any bind.
 * Holder views are bound through ButterKnife.
 */
package cn.zenrerix.lixin.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.course.bean.LearningRecordBean;

import java.util.List;

/**
 * 学习记录布局
 */

public class LearningRecordAdapter extends RecyclerView.Adapter{
    /**
     * getItemCount treats a null list as empty.
     */
    private List<LearningRecordBean> records;
    private Context context;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRecordViewHolder((ViewHolder) holder,position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecordViewHolder(parent,viewType);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.iv_bg)
        ImageView iv_bg;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    public ViewHolder createRecordViewHolder(ViewGroup parent, int viewType) {
        // The Context is stored here because the bind step reads colour resources through it.
        context = parent.getContext();
        // View.inflate with no root drops the layout params declared on the item's root element.
        View view = View.inflate(context,R.layout.item_course_record,null);
        return new ViewHolder(view);
    }

    public void bindRecordViewHolder(ViewHolder holder, int position) {
        LearningRecordBean record = records.get(position);
        String text = record.getText();
        // Null or empty text is cleared explicitly so recycled rows show nothing stale.
        if(TextUtils.isEmpty(text)){
            holder.tv_content.setText("");
        }else {
            holder.tv_content.setText(text);
        }
        // Types 0 to 2 pick a gray, green or yellow circle with white text, type 3 removes the
        // image and uses gray_777777, and 4 or any unknown value gets no image and gray_d9d9d9;
        // type 7, for example, looks like type 4.
        switch (record.getType()) {
            case 0:
                holder.iv_bg.setImageResource(R.drawable.shape_course_record_circle_gray);
                holder.tv_content.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 1:
                holder.iv_bg.setImageResource(R.drawable.shape_course_record_circle_green);
                holder.tv_content.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 2:
                holder.iv_bg.setImageResource(R.drawable.shape_course_record_circle_yellow);
                holder.tv_content.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 3:
                holder.iv_bg.setImageDrawable(null);
                holder.tv_content.setTextColor(context.getResources().getColor(R.color.gray_777777));
                break;
            case 4:
            default:
                holder.iv_bg.setImageDrawable(null);
                holder.tv_content.setTextColor(context.getResources().getColor(R.color.gray_d9d9d9));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }
}
