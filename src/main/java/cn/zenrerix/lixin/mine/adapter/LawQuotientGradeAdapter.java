/*
 * Lists law quotient grade configurations and highlights the row whose name equals the grade of
 * the entity passed to setEntity. Rows come from the base adapter through getItem, and
 * onBindItemViewHolder skips any item that is not a LawQuotientConfig. Calling setEntity refreshes
 * every row so the highlight follows the new grade.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.model.LawQuotientGradeEntity;

public class LawQuotientGradeAdapter extends BaseRecyclerViewAdapter {
    private LawQuotientGradeEntity mEntity;

    public LawQuotientGradeAdapter(Context context) {
        super(context);
    }

    /**
     * A null entity leaves every row in the non-highlighted style.
     */
    public void setEntity(LawQuotientGradeEntity entity) {
        this.mEntity = entity;
        notifyDataSetChanged();
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return getLayoutInflater(mContext).inflate(R.layout.list_item_lawquotient_grade_v2, null);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View itemView, int viewType) {
        return new GradeViewHolder(itemView);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        Object obj = getItem(position);
        // Null or non-config items are left as inflated, without text, divider or color changes.
        if (obj == null || !(obj instanceof LawQuotientGradeEntity.LawQuotientConfig)) {
            return;
        }
        GradeViewHolder viewHolder = (GradeViewHolder) holder;
        LawQuotientGradeEntity.LawQuotientConfig config = (LawQuotientGradeEntity.LawQuotientConfig) obj;
        viewHolder.nameText.setText(config.getName());
        viewHolder.pointsText.setText(config.displayPoints());
        // The upper divider is hidden only at position 1 and the lower one only at the last data
        // position; with getDataSize() of 4, position 3 hides its lower divider.
        viewHolder.divider1.setVisibility(position == 1 ? View.INVISIBLE : View.VISIBLE);
        viewHolder.divider2.setVisibility(position == getDataSize() - 1 ? View.INVISIBLE : View.VISIBLE);
        // The match compares the config name with the entity grade as exact strings, so only an
        // identical name gets the current-grade icon and accent colors.
        if (mEntity != null && config.getName().equals(mEntity.getGrade())) {
            viewHolder.iconView.setImageResource(R.drawable.ic_lawquotient_current_grade);
            viewHolder.nameText.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            viewHolder.pointsText.setTextColor(Color.parseColor("#B3FF8533"));
        } else {
            viewHolder.iconView.setImageResource(R.drawable.ic_lawquotient_other_grade);
            viewHolder.nameText.setTextColor(ContextCompat.getColor(mContext, R.color.gray_dark));
            viewHolder.pointsText.setTextColor(ContextCompat.getColor(mContext, R.color.gray_light));
        }
    }

    /**
     * Looks up the row's views by id once per holder, so binding a position does no further
     * lookups.
     */
    static class GradeViewHolder extends BaseViewHolder {
        TextView nameText;
        TextView pointsText;
        View divider1;
        View divider2;
        ImageView iconView;
        LinearLayout containerView;

        private GradeViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_grade_name);
            pointsText = (TextView) view.findViewById(R.id.tv_grade_points);
            divider1 = view.findViewById(R.id.view_divider1);
            divider2 = view.findViewById(R.id.view_divider2);
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
            containerView = (LinearLayout) view.findViewById(R.id.ll_container);
        }
    }
}
