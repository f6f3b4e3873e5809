/*
 * Lists the member's coupons from "member/coupon/lists", parsed as CouponListEntity and shown by a
 * RedEnvelopeAdapter in mode 0 without item decoration. initView records a statistics event, sets
 * 5dp top and bottom padding and a gray background. showList sets the adapter's state to 3 after
 * every display. RedEnvelopeSelectFragment reuses this setup and changes the endpoint, the
 * parameters and the adapter mode.
 */
package cn.zenrerix.lixin.mine.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.mine.adapter.RedEnvelopeAdapter;
import cn.zenrerix.lixin.model.CouponListEntity;
import cn.zenrerix.lixin.util.DensityUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

public class RedEnvelopeFragment extends BaseListFragment {


	@Override
	protected BaseRecyclerViewAdapter createAdapter() {
		// Mode 0 here, while the selecting subclass builds its adapter with mode 1.
		return new RedEnvelopeAdapter(getActivity(), 0);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// The event is logged each time initView runs.
		StatisticsUtil.onEvent("我的-发红包");
		int padding = DensityUtil.dp2px(activity, 5f);
		recyclerView.setPadding(recyclerView.getPaddingLeft(), padding, recyclerView.getPaddingRight(), padding);
		recyclerView.setBackgroundColor(getResources().getColor(R.color.gray_window_color));
	}

	@Override
	protected RecyclerView.ItemDecoration createItemDecoration() {
		return null;
	}

	@Override
	public TypeToken<? extends BaseListBean> getListTypeToken() {
		return new TypeToken<CouponListEntity>() {
		};
	}

	@Override
	protected void showList(List<?> list) {
		super.showList(list);
		// Runs after super.showList, so state 3 applies to the list just shown; the selecting
		// subclass inherits this step.
		adapter.setState(3);
	}

	@Override
	public String getRequestUrl() {
		return "member/coupon/lists";
	}

	@Override
	public HashMap<String, String> getExtraParams() {
		return null;
	}
}
