/*
 * Shows one ranking list, with the endpoint chosen by the "MARK" argument: "Angel" asks for the
 * invite ranking and any other value the points ranking. The adapter also receives rankType. The
 * list reloads each time the fragment becomes visible, and loadMore does nothing, so only the
 * first response is shown.
 */
package cn.zenrerix.lixin.mine.fragment;

import android.os.Bundle;

import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.mine.adapter.MineTopAdapter;
import cn.zenrerix.lixin.mine.api.RankingListBean;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class RankingFragment extends BaseListFragment {

	String rankType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A MARK argument is required, because getRequestUrl calls equals on rankType.
			rankType = bundle.getString("MARK");
		}
	}

	@Override
	protected void onVisible() {
		super.onVisible();
		// Each call to onVisible triggers a fresh request, not only the first one.
		refreshData();
	}

	@Override
	protected BaseRecyclerViewAdapter createAdapter() {
		return new MineTopAdapter(getActivity(),rankType);
	}

	@Override
	public String getRequestUrl() {
		// E.g. MARK "Angel" gives "member/rank/invite", while "angel" or any other string gives
		// "member/rank/points".
		if (rankType.equals("Angel")) return "member/rank/invite";
		else return "member/rank/points";
	}

	@Override
	public TypeToken<? extends BaseListBean> getListTypeToken() {
		return new TypeToken<RankingListBean>(){};
	}

	@Override
	protected void loadMore() {
		// Paging is turned off by leaving this empty.
		return;
	}

	@Override
	public HashMap<String, String> getExtraParams() {
		return new HashMap<>();
	}
}
