/*
 * Lists birth years as tappable rows and tracks one selected position. The row at selectedPosition
 * is drawn orange and every other row near-black. Tapping a row stores its position, redraws all
 * rows and posts a DialogDismissEvent on the EventBus. Callers read the chosen index back through
 * getSelectedPosition.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.user.DialogDismissEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class YearOfBirthAdapter extends RecyclerView.Adapter {

    private ArrayList<Integer> years;
    private Context context;

    /**
     * An index into years; -1 means nothing is selected, and the constructor replaces it with the
     * caller's value.
     */
    int selectedPosition = -1;

    public YearOfBirthAdapter(Context context, ArrayList<Integer> years, int selectedPosition) {
        this.context = context;
        this.years = years;
        this.selectedPosition = selectedPosition;

    }

    /**
     * Any negative value is reported as -1. For example, a constructor value of -5 comes back as
     * -1.
     */
    public int getSelectedPosition() {
        if (selectedPosition >= 0) {
            return selectedPosition;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createYearHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindYearHolder((YearOfBirthHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return years.size();
    }


    public YearOfBirthHolder createYearHolder(ViewGroup parent, int viewType) {
        // Passing parent with false applies the list's layout params without attaching the row;
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_year_of_birth, parent, false);
        return new YearOfBirthHolder(view);
    }

    public void bindYearHolder(YearOfBirthHolder holder, final int position) {
        int year = years.get(position);
        holder.tv_year.setText(year + "");

        // For example, with selectedPosition 3, only the row at index 3 gets rgb(255, 133, 51).
        if (selectedPosition == position) {
            holder.tv_year.setTextColor(Color.rgb(255, 133, 51));
        } else {
            holder.tv_year.setTextColor(Color.rgb(2, 2, 2));
        }
        holder.tv_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured at bind time, and notifyDataSetChanged rebinds every row,
                // so each listener is refreshed with its current index.
                selectedPosition = position;
                notifyDataSetChanged();
                EventBus.getDefault().post(new DialogDismissEvent());
            }
        });
    }


    class YearOfBirthHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

        @BindView(R.id.tv_year)
        TextView tv_year;

        public YearOfBirthHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }


}
