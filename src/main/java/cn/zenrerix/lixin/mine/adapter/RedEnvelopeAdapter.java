/*
 * Shows CouponEntity items as coupon rows. Each coupon's item value picks either the full envelope
 * layout with an EnvelopeViewHolder (value 1) or the plain disabled layout. The envelope flag
 * given to the constructor decides what a usable row shows: a use-now button when it is zero, a
 * selection toggle otherwise. selected marks the available coupon whose id matches and clears the
 * others. It passes the result to an attached RedEnvelopeSelectFragment, redraws the list, and can
 * post a CouponEvent on the EventBus. getSelected then reads the selection back from the items.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.mine.CouponEvent;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.mine.fragment.RedEnvelopeSelectFragment;
import cn.zenrerix.lixin.model.CouponEntity;
import cn.zenrerix.lixin.util.ActionRouter;
import cn.zenrerix.lixin.util.StatisticsUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RedEnvelopeAdapter extends BaseRecyclerViewAdapter {

    /**
     * Fixed at construction. It only takes effect for rows that are not disabled; disabled rows
     * hide both controls whatever its value.
     */
    private int mEnvelope;
    private RedEnvelopeSelectFragment mFragment;

    public RedEnvelopeAdapter(Context context, int envelope) {
        super(context);
        mEnvelope = envelope;
    }


    /**
     * Optional. If it is never set, selected still updates the items and redraws, but nothing
     * outside the adapter is told.
     */
    public void setFragment(RedEnvelopeSelectFragment fragment) {
        mFragment = fragment;
    }

    @Override
    protected int getOtherItemViewType(int position) {
        Object object = getItem(position);
        if (object != null && object instanceof CouponEntity) {
            // The coupon's item value is used directly as the view type, so it drives both the
            // layout choice and the holder choice below.
            return ((CouponEntity) object).getItem();
        }
        return super.getOtherItemViewType(position);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // Inflated with a null parent, so the row is not attached here and the root's XML
            // layout params are not resolved against the list.
            return getLayoutInflater(mContext).inflate(R.layout.list_item_envelope_center, null);
        } else {
            return getLayoutInflater(mContext).inflate(R.layout.list_item_envelope_disable, null);
        }
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View view, int viewType) {
        // Must use the same test as onCreateItemView; onBindItemViewHolder casts to
        // EnvelopeViewHolder whenever getItem() is 1, which relies on that type always getting
        // this holder.
        if (viewType == 1) {
            return new EnvelopeViewHolder(view);
        } else {
            return new BaseViewHolder(view);
        }
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        Object object = getItem(position);
        // Entries that are not coupons keep whatever their inflated layout shows.
        if (object == null || !(object instanceof CouponEntity)) {
            return;
        }
        CouponEntity couponEntity = (CouponEntity) object;
        // Rows of any other type keep the static disabled layout and bind no data.
        if (couponEntity.getItem() == 1) {
            EnvelopeViewHolder envelopeViewHolder = (EnvelopeViewHolder) holder;
            // Stored so onNowClick can route with this coupon's json when tapped.
            envelopeViewHolder.setCoupon(couponEntity);
            envelopeViewHolder.value.setText(String.valueOf(couponEntity.getCoins()));
            envelopeViewHolder.title.setText(couponEntity.getName());
            envelopeViewHolder.condition.setText(couponEntity.getCondition());
            envelopeViewHolder.info.setText(couponEntity.getUse_time_limit());
            envelopeViewHolder.property.setText(couponEntity.getProperty());
            envelopeViewHolder.use.setImageResource(couponEntity.isSelected() ? R.drawable.ic_envelope_triggle_on : R.drawable.ic_envelope_triggle_off);
            // An invalidate value of 1 shows the state image; INVISIBLE keeps its space so the row
            // layout does not shift.
            envelopeViewHolder.state.setVisibility(couponEntity.getInvalidate() == 1 ? View.VISIBLE : View.INVISIBLE);
            // Recycled holders can carry colours from a previous coupon, so both branches set
            // every colour and visibility explicitly.
            if (couponEntity.getDisabled() == 1) {
                envelopeViewHolder.rmb.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));
                envelopeViewHolder.value.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));
                envelopeViewHolder.unit.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));

                envelopeViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.gray_light));
                envelopeViewHolder.condition.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));
                envelopeViewHolder.info.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));
                envelopeViewHolder.property.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));

                envelopeViewHolder.use.setVisibility(View.INVISIBLE);
                envelopeViewHolder.now.setVisibility(View.INVISIBLE);
            } else {
                envelopeViewHolder.rmb.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                envelopeViewHolder.value.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                envelopeViewHolder.unit.setTextColor(mContext.getResources().getColor(R.color.colorAccent));

                envelopeViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.gray_dark));
                envelopeViewHolder.condition.setTextColor(mContext.getResources().getColor(R.color.gray_light));
                envelopeViewHolder.info.setTextColor(mContext.getResources().getColor(R.color.gray_light));
                envelopeViewHolder.property.setTextColor(mContext.getResources().getColor(R.color.gray_light));

                // Selection toggle in pick mode, "use now" button otherwise
                envelopeViewHolder.use.setVisibility(mEnvelope == 0 ? View.INVISIBLE : View.VISIBLE);
                envelopeViewHolder.now.setVisibility(mEnvelope == 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    class EnvelopeViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_rmb)
        TextView rmb;
        @BindView(R.id.tv_value)
        TextView value;
        @BindView(R.id.tv_unit)
        TextView unit;
        @BindView(R.id.tv_title)
        TextView title;
        @BindView(R.id.tv_condition)
        TextView condition;
        @BindView(R.id.tv_info)
        TextView info;
        @BindView(R.id.tv_now)
        TextView now;
        @BindView(R.id.tv_property)
        TextView property;

        @BindView(R.id.iv_use)
        ImageView use;
        @BindView(R.id.iv_state)
        ImageView state;

        public EnvelopeViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        private CouponEntity coupon;

        public void setCoupon(CouponEntity coupon) {
            this.coupon = coupon;
        }

        /**
         * The generated binding attaches this to tv_now, so it fires only for that view.
         */
        @OnClick
        public void onNowClick(View v) {
            // coupon is null until the first bind, so a click before then does nothing.
            if (coupon != null) {
                StatisticsUtil.onEvent("我的-我的红包-立即使用");
                ActionRouter.route(v.getContext(), coupon.getJson());
            }
        }
    }

    /**
     * Only when event is true is a CouponEvent posted; it carries the selection after the update,
     * or null if nothing is selected.
     */
    public void selected(CouponEntity coupon, boolean event) {
        selected(coupon);
        if (event) {
            EventBus.getDefault().post(new CouponEvent(getSelected()));
        }
    }

    /**
     * Unavailable coupons are never touched, so their selected flag keeps its old value. For
     * example, with available ids 5 and 7 and an unavailable 9, selected(coupon with id 7) sets 5
     * false and 7 true and leaves 9 as it was. A null coupon clears every available item.
     */
    public void selected(CouponEntity coupon) {
        // Only available coupons take part in the selection
        if (coupon == null) {
            for (CouponEntity item : (List<CouponEntity>) getData()) {
                if (!item.isAvailable()) {
                    continue;
                }
                item.setSelected(false);
            }
        } else {
            for (CouponEntity item : (List<CouponEntity>) getData()) {
                if (!item.isAvailable()) {
                    continue;
                }
                if (coupon.getId() == item.getId()) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
        }
        // setCheckState gets true exactly when no available coupon ends up selected.
        if (mFragment != null) {
            mFragment.setSelectedCoupon(getSelected());
            mFragment.setCheckState(getSelected() == null);
        }
        // A full redraw refreshes the toggle image on every row, since more than one row may have
        // changed.
        notifyDataSetChanged();

    }

    /**
     * Scans in list order and returns the first item that is both available and selected, or null
     * if there is none. A selected flag on an unavailable item is ignored.
     */
    public CouponEntity getSelected() {
        List<CouponEntity> list = getData();
        for (int i = 0; i < list.size(); i++) {
            CouponEntity item = list.get(i);
            if (item.isAvailable() && item.isSelected()) {
                return item;
            }
        }
        return null;
    }


}
