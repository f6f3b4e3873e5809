/*
 * Shows area entries as rows of name and dialing code, with a check mark on at most one chosen
 * row, and reports each tap through the default EventBus. selectedPosition is the one piece of
 * shared state: the constructor seeds it, a row click overwrites it and redraws every row, and
 * getSelectedArea reads it back. The posted CountryCodeSelectedEvent carries no data, so the
 * chosen area has to be fetched through getSelectedArea.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.login.CountryCodeSelectedEvent;
import cn.zenrerix.lixin.model.GlobalConfigBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.CountryCodeHolder> {

    List<GlobalConfigBean.AreaBean> areas;
    /**
     * -1 means no row is chosen; any value of 0 or more must be a valid index into areas.
     */
    int selectedPosition = -1;

    /**
     * The context argument is not stored; rows are inflated with the parent's context instead.
     */
    public CountryCodeAdapter(Context context, List<GlobalConfigBean.AreaBean> areaBeans, int selectedPos) {
        areas = areaBeans;
        selectedPosition = selectedPos;
    }

    @Override
    public CountryCodeAdapter.CountryCodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_code, parent, false);
        return new CountryCodeHolder(view);
    }

    public GlobalConfigBean.AreaBean getSelectedArea() {
        if (selectedPosition >= 0) {
            GlobalConfigBean.AreaBean areaBean = areas.get(selectedPosition);
            // Writes the index back into the returned bean through setI, so the caller gets the
            // position along with the area.
            areaBean.setI(selectedPosition);
            return areaBean;
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(final CountryCodeAdapter.CountryCodeHolder holder, final int position) {
        String name = areas.get(position).getName();
        String code = areas.get(position).getCode();
        holder.tv_countryCode.setText(name + "  " + code);
        if (selectedPosition == position) {
            holder.iv_selected.setVisibility(View.VISIBLE);
        } else {
            holder.iv_selected.setVisibility(View.GONE);
        }
        holder.rl_countryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // A full refresh hides the mark on the old row and shows it on the new one before
                // listeners hear of the tap.
                notifyDataSetChanged();
                EventBus.getDefault().post(new CountryCodeSelectedEvent());
            }
        });
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }

    class CountryCodeHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_countryCode)
        TextView tv_countryCode;
        @BindView(R.id.iv_selected)
        ImageView iv_selected;
        @BindView(R.id.rl_countryCode)
        RelativeLayout rl_countryCode;

        public CountryCodeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
