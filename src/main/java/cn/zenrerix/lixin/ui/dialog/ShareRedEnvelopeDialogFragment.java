/*
 * Dialog for sharing a red envelope. onCreate takes a CouponEntity from "OBJ", and initViews shows
 * the count and a three-colored amount line. The button asks a BaseActivity4 host to share, with
 * this fragment as the share-result listener. On a completed share it reports the share ID to the
 * server on an IO thread, then passes each share result on to listener if one is set.
 */
package cn.zenrerix.lixin.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.model.CouponEntity;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * 发红包弹窗
 */

public class ShareRedEnvelopeDialogFragment extends BaseDialog implements PlatformActionListener {

    /**
     * Receives forwarded share results; each callback checks it for null and skips forwarding when
     * it is unset.
     */
    private PlatformActionListener listener;
    private CouponEntity coupon;

    @BindView(R.id.tv_info)
    protected TextView mTVInfo;

    @BindView(R.id.tv_value)
    protected TextView mTVValue;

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
        // Views are bound before the null check so they are set even with no coupon.
        ButterKnife.bind(this, view);
        if (coupon == null) return;
        // The title string is formatted with the coupon count as its argument.
        mTVInfo.setText(getString(R.string.red_envelope_dialog_share_title, coupon.getNum()));
        String prefix = getString(R.string.red_envelope_dialog_share_prefix);
        String suffix = getString(R.string.red_envelope_dialog_share_suffix);
        StringBuilder builder = new StringBuilder(prefix);

        builder.append(coupon.displayMax()).append(suffix);
        SpannableString span = new SpannableString(builder.toString());
        // Span offsets are end-exclusive: with a 3-char prefix, a 4-char amount and a 2-char
        // suffix, gray covers 0–3, accent covers 3–7 and gray covers 7–9.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_light)), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), prefix.length(), prefix.length() + coupon.displayMax().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The suffix span is measured back from the end of the built text.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_light)), builder.length() - suffix.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTVValue.setText(span);
    }

    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                FragmentActivity activity = getActivity();
                // Sharing starts only when the host is a BaseActivity4, but the dialog is
                // dismissed either way.
                if (activity != null && activity instanceof BaseActivity4) {
                    StatisticsUtil.onEvent("我的-发红包-分享");
                    StatisticsUtil.onEvent("分享");
                    ((BaseActivity4) activity).shareMessage(coupon.getTitle(), coupon.getShareSummary(),
                            coupon.getShareImage(), coupon.getShareUrl(), null, 0, this);
                }
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The share callback is sent whether or not a listener is set, and its outcome is only
        // logged, so a failure does not reach the user; both subscription and result handling run
        // on IO threads.
        RetrofitFactory.defaultService()
                .shareCouponCallback(coupon.getShareId())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new rx.Subscriber<ObjBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.debug("分享回调接口调用失败");
                    }

                    @Override
                    public void onNext(ObjBean objBean) {
                        LogUtil.debug("分享回调接口调用成功");
                    }
                });

        if (listener != null) {
            listener.onComplete(platform, i, hashMap);
        }
    }

    /**
     * Errors and cancels are only forwarded; no server call is made for them.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (listener != null) {
            listener.onError(platform, i, throwable);
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (listener != null) {
            listener.onCancel(platform, i);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_redenvelope;
    }

}
