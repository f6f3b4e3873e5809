/*
 * Lists teachers so the user can pick one. Each row shows an avatar, a name and either the voice
 * or the text price depending on priceType. Tapping a row toggles a single selection index and
 * tells the optional listener. getSelectedTeacher returns the chosen teacher only if that teacher
 * offers the current price type. setTeachers, setPriceType and every tap rebind all rows.
 */
package cn.zenrerix.lixin.QA.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.QA.bean.LecturerBean;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.util.ClickGuard;
import cn.zenrerix.lixin.util.ImageLoader;

import java.util.List;

public class TeacherAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<LecturerBean.ListBean> teachers;
    /**
     * Index into teachers of the one chosen row, or -1 when nothing is chosen. Tapping the chosen
     * row again sets it back to -1.
     */
    private int selectedPosition = -1;
    private int priceType = 0;      // 0代表文字提问的老师 1代表语音提问的老师
    /**
     * Optional callback, set through setOnItemClickListener. A null listener means taps only
     * change the selection.
     */
    OnItemClickListener listener;

    public TeacherAdapter(Context context, List<LecturerBean.ListBean> teachers){
        this.context = context;
        this.teachers = teachers;
    }

    /**
     * selectedPosition is not reset here, so it is read as an index into the new list.
     */
    public void setTeachers(List<LecturerBean.ListBean> teachers) {
        this.teachers = teachers;
        notifyDataSetChanged();
    }

    /**
     * Returns null when nothing is selected, or when the teacher's price for the current type is
     * -1. For example, a teacher picked under text pricing gives null after setPriceType(1) if
     * their voice price is -1.
     */
    public LecturerBean.ListBean getSelectedTeacher(){
        if (selectedPosition == -1)
            return null;
        double price = priceType == 1 ? teachers.get(selectedPosition).getVoice_price()
                : teachers.get(selectedPosition).getText_price();
        if (price == -1)
            return null;
        return teachers.get(selectedPosition);
    }

    /**
     * Rebinding all rows updates the shown prices and hidden rows for the new type. The selection
     * index is kept.
     */
    public void setPriceType(int priceType) {
        this.priceType = priceType;
        notifyDataSetChanged();
    }

    public int getPriceType() {
        return priceType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_teacher_select, null);
        ItemHolder holder = new ItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ItemHolder viewHolder = (ItemHolder) holder;
        final LecturerBean.ListBean bean = teachers.get(position);
        ImageLoader.loadAvatar(context, viewHolder.iv_image, bean.getAvatar_url());
        viewHolder.tv_name.setText(bean.getNick_name());
        // The selection mark and the background both follow selectedPosition, so exactly the
        // chosen row shows both.
        viewHolder.iv_select.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        viewHolder.iv_background.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        /* 根据当前的问题类型确定显示哪种价格
            如果相应的问题类型价格为-1 则隐藏该项
            如果相应的问题价格为0     则显示为“限时免费”
            其他则显示价格 */
        double price = priceType == 1 ? bean.getVoice_price() : bean.getText_price();
        // A price of 0 shows "限时免费"; any other price shows ClickGuard.formatPrice of the price
        // followed by "立心值". A price of -1 also gets text here, but the next line hides its row.
        viewHolder.tv_price.setText(price == 0 ? "限时免费" : ClickGuard.formatPrice(price) + "立心值");
        // Only ll_item is hidden. The teacher still counts in getItemCount and keeps its index.
        viewHolder.ll_item.setVisibility(price == -1 ? View.GONE : View.VISIBLE);
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the selection. With row 2 selected, tapping row 2 sets -1, and tapping
                // row 3 selects 3. The listener runs after this update, so it sees the new
                // selection through getSelectedTeacher.
                if (selectedPosition == position)
                    selectedPosition = -1;
                else
                    selectedPosition = position;
                if (listener != null)
                    listener.onItemClick(viewHolder.ll_item, position);
                // Rebinds every row so the previous row loses its mark and background and the new
                // one gains them.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_item)
        LinearLayout ll_item;
        @BindView(R.id.iv_image)
        ImageView iv_image;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.iv_select)
        ImageView iv_select;
        @BindView(R.id.iv_background)
        ImageView iv_background;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Receives the tapped row's container view and its index after the selection has changed.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
