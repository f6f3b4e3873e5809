/*
 * Newcomer red-envelope dialog. onCreate takes a CouponEntity from the "OBJ" argument and
 * initViews fills six text views from it. The action button dismisses, logs a statistics event and
 * routes to the coupon's action JSON, while iv_close only dismisses.
 */
package cn.zenrerix.lixin.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.model.CouponEntity;
import cn.zenrerix.lixin.util.ActionRouter;
import cn.zenrerix.lixin.util.StatisticsUtil;

/**
 * 新手红包弹窗
 */
public class NewcomerRedEnvelopeDialogFragment extends BaseDialog {

    /**
     * Null when no arguments were passed; the views then keep their layout text and the button
     * only dismisses.
     */
    private CouponEntity coupon;
    /**
     * The fields are protected so the binding class in this package can assign them.
     */
    @BindView(R.id.tv_value)
    protected TextView mTVValue;

    @BindView(R.id.tv_name)
    protected TextView mTVName;

    @BindView(R.id.tv_consume_info)
    protected TextView mTVConsumeInfo;

    @BindView(R.id.tv_deadline)
    protected TextView mTVDeadline;

    @BindView(R.id.tv_condition)
    protected TextView mTVCondition;

    @BindView(R.id.tv_newcomer_envelope)
    protected TextView mTVNewcomerEnvelope;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            coupon = (CouponEntity) arg.getSerializable("OBJ");
        }
    }

    @Override
    public void initViews(View view) {
        ButterKnife.bind(this, view);
        // Binding comes first so the fields are set even when there is no coupon to show.
        if (coupon == null) return;
        mTVValue.setText(String.valueOf(coupon.getCoins()));
        mTVName.setText(coupon.getName());
        // Wraps the property in corner brackets, so a property X is shown as 【X】.
        String consumeInfo = "【" + coupon.getProperty() + "】";
        mTVConsumeInfo.setText(consumeInfo);
        mTVDeadline.setText(coupon.getUse_time_limit());
        mTVCondition.setText(coupon.getCondition());
        mTVNewcomerEnvelope.setText(coupon.getTitle());
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // Both the button and iv_close call here through the binding class, so the id picks the
        // action.
        switch (v.getId()) {
            case R.id.button:
                dismiss();
                if(coupon != null) {
                    StatisticsUtil.onEvent("新手红包弹窗-立即使用");
                    ActionRouter.route(getActivity(), coupon.getJson());
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_newcomer_redenvelope;
    }
}
