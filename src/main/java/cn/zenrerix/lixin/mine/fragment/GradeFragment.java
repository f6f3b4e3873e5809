/*
 * Shows a grade page as a list fragment: the base class requests "member/me/grade", parses it as a
 * LawQuotientGradeEntity and passes it on through showList. createAdapter builds a header holding
 * the grade, name, score, avatar and an info link, and attaches it to the adapter. showList hands
 * the parsed entity to the adapter and fills the header through bindView. Tapping the info text
 * opens the entity's URL in WebViewActivity, once an entity has loaded.
 */
package cn.zenrerix.lixin.mine.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.glide.ImageLoader;
import cn.zenrerix.lixin.home.activity.WebViewActivity;
import cn.zenrerix.lixin.mine.adapter.LawQuotientGradeAdapter;
import cn.zenrerix.lixin.model.LawQuotientGradeEntity;
import cn.zenrerix.lixin.ui.widget.CircleImageView;
import cn.zenrerix.lixin.util.DensityUtil;
import cn.zenrerix.lixin.util.TextStyleUtil;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

public class GradeFragment extends BaseListFragment {

	private LawQuotientGradeEntity entity;

	private LawQuotientGradeAdapter adapter;
	private View headerView;
	private TextView gradeView;
	private TextView nameView;
	private TextView scoreView;
	private TextView infoView;
	private CircleImageView faceView;

	@Override
	public String getRequestUrl() {
		return "member/me/grade";
	}

	@Override
	public HashMap<String, String> getExtraParams() {
		return null;
	}

	@Override
	public TypeToken<? extends BaseListBean> getListTypeToken() {
		return new TypeToken<LawQuotientGradeEntity>() {
		};
	}

	@Override
	protected RecyclerView.ItemDecoration createItemDecoration() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_lawquotient_grade;
	}

	@Override
	protected BaseRecyclerViewAdapter createAdapter() {
		// The header views are only found here, so bindView and onClick rely on createAdapter
		// having run before any list is shown.
		headerView = View.inflate(getActivity(), R.layout.layout_lawquotient_grade, null);
		infoView = (TextView) headerView.findViewById(R.id.tv_info);
		// The fragment itself handles this click in onClick, which opens the entity's URL.
		infoView.setOnClickListener(this);
		TextStyleUtil.setTextStyle(infoView, 1);
		gradeView = (TextView) headerView.findViewById(R.id.tv_grade);
		nameView = (TextView) headerView.findViewById(R.id.tv_name);
		scoreView = (TextView) headerView.findViewById(R.id.tv_score);
		faceView = (CircleImageView) headerView.findViewById(R.id.iv_face);
		adapter = new LawQuotientGradeAdapter(getActivity());
		adapter.addHeaderView(headerView);
		return adapter;
	}

	@Override
	public void initView(Bundle bundle) {
		super.initView(bundle);
		// Only the bottom padding changes, to 24dp, so the last row is not flush with the edge;
		// the other sides keep their layout values.
		recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), DensityUtil.dp2px(activity, 24F));
	}

	@Override
	protected void showList(List<?> list) {
		super.showList(list);
		// The base class keeps the parsed response in result. This cast must match the type given
		// in getListTypeToken.
		this.entity = (LawQuotientGradeEntity) listBean;
		adapter.setEntity(this.entity);
		bindView();
	}

	private void bindView() {
		// With no parsed entity the header keeps its inflated state and nothing is bound.
		if (entity == null) return;
		headerView.setVisibility(View.VISIBLE);
		gradeView.setText(entity.getGrade());
		nameView.setText(entity.getName());
		scoreView.setText(entity.displayPoints());
		ImageLoader.loadImageWithPlaceholder(activity, entity.getFace(), R.drawable.user_icon, faceView);
	}

	@Override
	public void onClick(View v) {
		// A tap before the first successful load does nothing, since entity is still null.
		if (entity != null) {
			WebViewActivity.start(activity, entity.getUrl());
		}
	}
}
