/*
 * Lists the picture-and-text items of one subscription and lets two icons switch the adapter's
 * isAll flag. The base fragment holds the adapter, the sort flag and the first load. This subclass
 * keeps the sort label and both toggle icons in step with sortEnabled and isAll, and redraws the
 * list when either changes. Tapping an item opens it in VideoNewsActivity, marks it as viewed in
 * preferences, records the click on the entity and redraws the list.
 */
package cn.zenrerix.lixin.subscription.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.live.activity.VideoNewsActivity;
import cn.zenrerix.lixin.model.SubscriptionEntity;
import cn.zenrerix.lixin.subscription.adapter.PictureTextAdapter;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.StringUtils;

import java.util.List;

public class PictureTextFragment extends BaseSubscriptionFragment {

    @BindView(R.id.iv_sort)
    protected ImageView mSortImageView;

    @BindView(R.id.iv_picture_list)
    protected ImageView mPictureImageView;

    @BindView(R.id.iv_text_list)
    protected ImageView mTextImageView;

    @BindView(R.id.tv_sort)
    protected TextView mSortTextView;

    @BindView(R.id.tv_update)
    protected TextView mUpdate;

    @BindView(R.id.rl_top)
    protected View mRLTop;

    @Override
    protected BaseRecyclerViewAdapter createAdapter() {
        return new PictureTextAdapter(getActivity());
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setRefreshEnabled(false);

        bindClickListeners();
        updateSortState();
        // The first load is started by the base, in initView.
        // Runs after super.onViewCreated, which is expected to have created the adapter that this
        // method reads.
        updatePictureTextToggle();
    }


    private void bindClickListeners() {
        mSortTextView.setOnClickListener(this);
        mSortImageView.setOnClickListener(this);
        mPictureImageView.setOnClickListener(this);
        mTextImageView.setOnClickListener(this);
    }

    private void updateSortState() {
        // true gives the order label with ic_sort_reverse; false gives the reverse label with
        // ic_sort_order.
        int sortTextResId = sortEnabled ? R.string.order : R.string.reverse;
        int sortImageResId = sortEnabled ? R.drawable.ic_sort_reverse : R.drawable.ic_sort_order;
        mSortTextView.setText(getString(sortTextResId));
        mSortImageView.setImageResource(sortImageResId);
    }

    private void updatePictureTextToggle() {
        // adapter must be the PictureTextAdapter from createAdapter, or this cast throws. isAll
        // true sets ic_picture_on and ic_text_off; false sets ic_picture_off and ic_text_on.
        PictureTextAdapter pictureTextAdapter = (PictureTextAdapter) adapter;
        mPictureImageView.setImageResource(pictureTextAdapter.isAll() ? R.drawable.ic_picture_on : R.drawable.ic_picture_off);
        mTextImageView.setImageResource(pictureTextAdapter.isAll() ? R.drawable.ic_text_off : R.drawable.ic_text_on);
    }

    @Override
    protected void showList(List<?> data) {
        super.showList(data);
        mRLTop.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sort:
            case R.id.tv_sort:
                // The new order is saved and the label updated before refreshData, so the reload
                // uses the new flag.
                sortEnabled = !sortEnabled;
                StatisticsUtil.onEvent(sortEnabled ? "专栏-正序" : "专栏-倒序");
                PrefsUtil.putBoolean(getActivity(), "mqc_private", "sub_view_sort", sortEnabled);
                updateSortState();
                refreshData();
                break;
            case R.id.iv_picture_list:
                StatisticsUtil.onEvent("专栏-看图文-图文");
                PictureTextAdapter pictureTextAdapter = (PictureTextAdapter) adapter;
                // The event above is logged on every click. But when isAll is already true this
                // return skips the toggle update and the redraw.
                if (pictureTextAdapter.isAll()) return;
                pictureTextAdapter.setAll(true);
                updatePictureTextToggle();
                pictureTextAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_text_list:
                StatisticsUtil.onEvent("专栏-看图文-列表");
                PictureTextAdapter pictureTextAdapter1 = (PictureTextAdapter) adapter;
                // The mirror of the case above: a click while isAll is already false only logs the
                // event.
                if (!pictureTextAdapter1.isAll()) return;
                pictureTextAdapter1.setAll(false);
                updatePictureTextToggle();
                pictureTextAdapter1.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        SubscriptionEntity subscriptionEntity = ((SubscriptionEntity) adapter.getItem(position));
        if(subscriptionEntity==null)return;
        VideoNewsActivity.startWithEntity(getActivity(),subscriptionEntity, StringUtils.toInt(subId));
        // The viewed mark is one boolean per item id. For example, id 42 is stored under
        // CATEGORY_VIEW_42 in mqc_private, and repeat taps write true again.
        PrefsUtil.putBoolean(context, "mqc_private", "CATEGORY_VIEW_" + subscriptionEntity.getId(), true);
        // The click is recorded on the entity itself, and then the whole list is redrawn rather
        // than only this row.
        subscriptionEntity.addClickOnce();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_picture_text;
    }
}
