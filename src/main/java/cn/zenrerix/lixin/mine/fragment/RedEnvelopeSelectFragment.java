/*
 * Lets the user pick one coupon for a payment. It reads "TYPE", "SUM" and a preselected "OBJ"
 * coupon from the arguments and requests usable coupons with type and sum as parameters. When the
 * list is not empty, a header row is added once; tapping its check image calls selected with null
 * and closes the activity. Tapping an enabled coupon marks it selected, passes it to the adapter
 * and closes the activity.
 */
package cn.zenrerix.lixin.mine.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.mine.adapter.RedEnvelopeAdapter;
import cn.zenrerix.lixin.model.CouponEntity;
import cn.zenrerix.lixin.model.CouponListEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 红包区列表（选择红包时使用）
 */
public class RedEnvelopeSelectFragment extends RedEnvelopeFragment {

	private String type;
	private float sum;
	private ImageView checkImage;
	private CouponEntity selectedCoupon;
	private RedEnvelopeAdapter redEnvelopeAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			type = bundle.getString("TYPE");
			// Bundle.getFloat returns 0 when "SUM" is absent.
			sum = bundle.getFloat("SUM");
			selectedCoupon = (CouponEntity) bundle.getSerializable("OBJ");
		}

	}

	@Override
	protected BaseRecyclerViewAdapter createAdapter() {
		redEnvelopeAdapter = new RedEnvelopeAdapter(getActivity(), 1);
		// The adapter keeps this fragment so it can call setCheckState and setSelectedCoupon.
		redEnvelopeAdapter.setFragment(this);
		return redEnvelopeAdapter;
	}

	@Override
	public String getRequestUrl() {
		return "member/coupon/find-can-coupon";
	}

	@Override
	public HashMap<String, String> getExtraParams() {
		HashMap<String, String> params = new HashMap<>();
		params.put("type", type);
		// E.g. sum 12.5f is sent as "12.5".
		params.put("sum", String.valueOf(sum));

		return params;
	}

	@Override
	public void onClick(View v) {
		// Passes null as the choice before closing.
		redEnvelopeAdapter.selected(null, true);
		getActivity().finish();
	}

	public void setCheckState(boolean selected) {

		// checkImage is only set once showList has added the header, so earlier calls are ignored.
		if (checkImage == null) return;
		checkImage.setImageResource(selected ? R.drawable.ic_envelope_triggle_on : R.drawable.ic_envelope_triggle_off);

	}

	public void setSelectedCoupon(CouponEntity coupon) {
		this.selectedCoupon = coupon;
	}

	@Override
	protected void showList(List<?> list) {
		super.showList(list);
		CouponListEntity entity = (CouponListEntity) listBean;
		if (entity != null && entity.getEntities().size() > 0) {
			// The check keeps a refresh from adding a second header.
			if (!redEnvelopeAdapter.hasHeader()) {
				View headerView = getLayoutInflater().inflate(R.layout.list_item_envelope_none, null);
				checkImage = (ImageView) headerView.findViewById(R.id.iv_use);
				checkImage.setOnClickListener(this);
				redEnvelopeAdapter.addHeaderView(headerView);
			}
		}
		// The stored coupon, possibly null, is re-applied on every list display, including after a
		// refresh.
		redEnvelopeAdapter.selected(selectedCoupon);
	}

	@Override
	public void onItemClick(ViewGroup parent, View view, int position) {
		super.onItemClick(parent, view, position);
		Object item = redEnvelopeAdapter.getItem(position);
		// Positions that are not a CouponEntity, such as the header row, are ignored.
		if (item == null || !(item instanceof CouponEntity)) {
			return;
		}
		// The item is kept as selectedCoupon even when disabled, so the next showList re-applies
		// it.
		selectedCoupon = (CouponEntity) item;
		// Only a coupon with disabled equal to 0 is accepted and closes the screen; any other
		// value leaves the screen open.
		if (selectedCoupon.getDisabled() == 0) {
			selectedCoupon.setSelected(true);
			redEnvelopeAdapter.selected(selectedCoupon, true);
			getActivity().finish();
		}
	}
}
