/*
 * Confirms a finished purchase of a course or a column and may offer a coupon. start3 passes the
 * item id, kind, WeChat id and coupon flag as extras; initViews reads them and fills in the text,
 * and onResume then requests a coupon when the flag is set. A coupon with a nonzero id shows a
 * tappable icon and, on the first successful load only, opens the share dialog. Tapping the icon
 * later reopens the dialog with the coupon kept in the coupon field. Leaving by back or by the
 * button opens the bought item's page first.
 */
package cn.zenrerix.lixin.course.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.error.ApiErrorHandler;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.model.CouponEntity;
import cn.zenrerix.lixin.subscription.activity.SubscribedActivity;
import cn.zenrerix.lixin.ui.dialog.ShareRedEnvelopeDialogFragment;
import cn.zenrerix.lixin.util.AnimationUtil;

public class PurchaseSucceedActivity extends BaseActivity4 {

    @BindView(R.id.tv_info)
    TextView mTVInfo;
    @BindView(R.id.button)
    Button mButton;
    @BindView(R.id.iv_icon)
    ImageView mIVIcon;
    @BindView(R.id.ll_prompt)
    LinearLayout ll_prompt;
    @BindView(R.id.tv_prompt)
    TextView tv_prompt;
    @BindView(R.id.title_name_tv)
    TextView title_name_tv;

    private int itemId;
    private int type;

    private CouponEntity coupon;
    private boolean shouldRefresh;
    private boolean firstLoad = true;

    /**
     * @param context context
     * @param id      课程或专栏id
     * @param type    0：课程，其他：专栏
     * @param wechat  微信号
     * @param flag    是否获取红包
     */
    public static void start3(Context context, int id, int type, String wechat, boolean flag) {
        Intent intent = new Intent(context, PurchaseSucceedActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("TYPE", type);
        intent.putExtra("WECHAT", wechat);
        intent.putExtra("FLAG", flag);
        context.startActivity(intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        title_name_tv.setText("立心");
        // Missing extras fall back to id -1, type 0 (course) and FLAG true, so a launch without
        // FLAG still asks for a coupon.
        itemId = getIntent().getIntExtra("ID", -1);
        type = getIntent().getIntExtra("TYPE", 0);
        shouldRefresh = getIntent().getBooleanExtra("FLAG", true);
        if (type == 0) {
            mTVInfo.setText("恭喜您已成功购买立心课程");
            mButton.setText("查看课程");
            String wechat = getIntent().getStringExtra("WECHAT");
            // The WeChat prompt appears only for courses with a non-empty WeChat id; columns
            // always hide it.
            if (TextUtils.isEmpty(wechat)) {
                ll_prompt.setVisibility(View.GONE);
            } else {
                ll_prompt.setVisibility(View.VISIBLE);
                tv_prompt.setText(getResources().getString(R.string.course_weixin_text, wechat));
            }
        } else {
            mTVInfo.setText("恭喜您已成功购买专栏");
            mButton.setText("查看专栏");
            ll_prompt.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so returning from another screen fetches the
        // coupon again; firstLoad keeps those later loads from reopening the dialog.
        if (shouldRefresh) {
            loadCoupon();
        }
    }

    @Override
    public void onBackPressed() {
        // Opens the course home or the subscribed column page before the default handling finishes
        // this screen, so back leads to the item's page.
        if (type == 0) {
            CourseHomeActivity.start(mContext, itemId);
        } else {
            SubscribedActivity.start(mContext, itemId);
        }
        super.onBackPressed();
    }

    @OnClick({R.id.button})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // For a course the button opens the bought course home and leaves this screen open; for a
        // column it goes through onBackPressed, which opens the column page and finishes.
        if (type == 0) {
            CourseHomeBoughtActivity.start(mContext, itemId);
        } else {
            onBackPressed();
        }
    }

    @OnClick({R.id.iv_icon})
    public void onIcon(View v) {
        // The dialog opens only once the out-animation ends, and the icon is animated back in at
        // that point; with a null or id-0 coupon the dialog call returns without showing anything.
        AnimationUtil.animateOut(mIVIcon, new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View arg0) {
            }

            @Override
            public void onAnimationEnd(View arg0) {
                showShareDialog(coupon);
                AnimationUtil.animateIn(mIVIcon, null);
            }

            @Override
            public void onAnimationCancel(View arg0) {
            }
        });
    }

    private void loadCoupon() {
        RetrofitFactory.defaultService()
                .obtainCoupon(2)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        handleData((ObjBean<CouponEntity>) o);
                    }

                    @Override
                    public void putErrorCallBack(ApiErrorHandler handler) {
                        // Turning off the handler's error display keeps a failed coupon request
                        // silent; onError below only hides the icon.
                        super.putErrorCallBack(handler);
                        handler.setShowError(false);
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        mIVIcon.setVisibility(View.GONE);
                    }

                    public void handleData(ObjBean<CouponEntity> value) {
                        showCouponIcon(value.getData());
                        // firstLoad is cleared only after a response arrives, so a failed first
                        // request still lets the next successful one open the dialog.
                        if (firstLoad) {
                            firstLoad = false;
                            showShareDialog(value.getData());
                        }
                    }
                });
    }

    private void showCouponIcon(CouponEntity coupon) {
        this.coupon = coupon;
        // A null coupon or id 0 hides the icon; the coupon field has already been overwritten, so
        // a later icon tap finds nothing to show.
        if (coupon == null || 0 == coupon.getId()) {
            mIVIcon.setVisibility(View.GONE);
            return;
        } else if (!mIVIcon.isShown()) {
            mIVIcon.setVisibility(View.VISIBLE);
            mIVIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationUtil.animateIn(mIVIcon, null);
                }
            }, 500);
        }
    }

    private void showShareDialog(CouponEntity coupon) {
        if (coupon == null || 0 == coupon.getId()) return;
        ShareRedEnvelopeDialogFragment fragment = new ShareRedEnvelopeDialogFragment();
        Bundle args = new Bundle();
        // The coupon reaches the dialog as a serializable argument under "OBJ", and "DIALOG" is
        // the tag the fragment is added under.
        args.putSerializable("OBJ", coupon);
        fragment.setArguments(args);
        fragment.show(getSupportFragmentManager(), "DIALOG");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_succeed;
    }
}
