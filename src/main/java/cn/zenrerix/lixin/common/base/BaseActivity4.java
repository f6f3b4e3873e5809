/*
 * Base screen for the app's activities. onCreate places the subclass layout from getLayoutId
 * inside a shared root layout, binds views, and sets up the custom title bar and the toolbar
 * before it calls initViews. The payment flow works in steps: getProductInfo opens a purchase
 * sheet, and showPayWindow lets the user pick a channel. httpToPay then creates a server order,
 * stores its id in mOutOrderId and launches the Alipay or WeChat SDK. Both SDK results lead to
 * payResult, which asks the server to confirm the order and then calls paySucceed or payFailed.
 * Sharing helpers build a one-key share panel, requestPermissionsCustom holds a callback until
 * permissions are granted, and showDialog keeps at most one loading dialog at a time.
 */
package cn.zenrerix.lixin.common.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.subscriber.error.ApiErrorHandler;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.home.activity.SplashActivity;
import cn.zenrerix.lixin.home.activity.WelcomeGuideActivity;
import cn.zenrerix.lixin.model.IUserInfo;
import cn.zenrerix.lixin.model.PayEvent;
import cn.zenrerix.lixin.model.PayInfoBean;
import cn.zenrerix.lixin.model.PayOrderBean;
import cn.zenrerix.lixin.model.PayParamsBean;
import cn.zenrerix.lixin.model.PayRequestBean;
import cn.zenrerix.lixin.ui.dialog.SubscribeBottomSheetDialogFragment;
import cn.zenrerix.lixin.ui.view.PayChannelPopup;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.StatusBarUtils;
import cn.zenrerix.lixin.util.ToastUtil;
import cn.zenrerix.lixin.util.ActionRouter;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.LogUtil;
import cn.magicwindow.MLinkAPIFactory;
import cn.magicwindow.Session;
import cn.magicwindow.mlink.YYBCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alipay.sdk.app.PayTask;
import com.google.gson.internal.LinkedTreeMap;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity4 extends com.trello.rxlifecycle.components.support.RxAppCompatActivity implements View.OnClickListener, IUserInfo.IPayCallback {

    /**
     * Uses the runtime class, so each subclass logs under its own simple name.
     */
    protected final String TAG = this.getClass().getSimpleName();

    protected TextView mTVTitle;
    protected View mBackView;

    protected Toolbar mToolbar;
    /**
     * Set to this activity in onCreate and null before that; every network call here composes
     * RetrofitFactory.bindLifecycle with it.
     */
    protected com.trello.rxlifecycle.LifecycleProvider mLifecycleProvider;
    protected Dialog mLoadingDialog;
    protected Unbinder mBinder;
    /**
     * While false, which is the default, getResources replaces the resources' configuration with a
     * default one on every call; isNotLoad(true) turns that off.
     */
    protected boolean isNotText;
    /**
     * Looked up by id after the root layout is set; it stays null when the layout has no such
     * view, and startLoading and stopLoading then do nothing.
     */
    protected View mLoading;
    /**
     * Cleared in onDestroy, so it must not be used after the activity is destroyed.
     */
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mLifecycleProvider = this;
        // Status-bar setup runs only when a subclass does not report immersive mode. The version
        // check matches API 19 and 20 only, and just those releases get the translucent-status
        // flag ORed in.
        if (!this.isImmersiveStatusBar()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
            // The status-bar styling is applied only when ActionRouter.isSupported() returns true.
            if (ActionRouter.isSupported()) {
                StatusBarUtils.applyStatusBar(this);
            }
        }

        int layoutId = this.getLayoutId();
        // With the default layout id of 0 the method returns here, so setContentView, view
        // binding, the title bar, the toolbar and initViews are all skipped.
        if (layoutId <= 0) {
            return;
        }
        //加上头布局
        this.setContentView(this.getRootLayoutId());
        //将布局加载到父容器中
        getLayoutInflater().inflate(layoutId, (ViewGroup) this.findViewById(R.id.fl_container), true);
        //获取加在父容器中的View
        mLoading = findViewById(R.id.loading);
        // Looked up only after both layouts are inflated, because findViewById searches the
        // current content tree.
        mToolbar = (Toolbar) this.findViewById(R.id.toolbar);

        // Binding comes after both inflations so that fields in the root layout and in the
        // subclass layout resolve; the Unbinder is released in onDestroy.
        mBinder = ButterKnife.bind(this);
        // Title bar, then toolbar, then initViews: this order lets a subclass's initViews use
        // mTVTitle, mBackView and mToolbar.
        this.initCustomTitleBar();
        this.initToolBar();
        this.initViews(savedInstanceState);
    }

    public void initViews(Bundle savedInstanceState) {

    }

    protected int getLayoutId() {
        return 0;
    }

    /**
     * The title is also mirrored into the custom title view; before initCustomTitleBar has run,
     * mTVTitle is null and only the framework title changes.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTVTitle != null) {
            mTVTitle.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (mTVTitle != null) {
            mTVTitle.setText(titleId);
        }
    }

    /**
     * Description: 初始化自定义标题栏
     */
    public void initCustomTitleBar() {
        // Both views are optional, and layouts without them leave the fields null.
        mTVTitle = (TextView) findViewById(R.id.title_name_tv);
        mBackView = findViewById(R.id.title_back_rl);
        if (mBackView != null) {
            // A subclass hides the back view by overriding hasBackButton; a click on the view is
            // routed to onBackPressed.
            mBackView.setVisibility(this.hasBackButton() ? View.VISIBLE : View.GONE);
            mBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        }
    }

    protected boolean hasBackButton(){
        return true;
    }

    /**
     * Description: 是否处于沉浸状态栏
     */
    protected boolean isImmersiveStatusBar() {
        return false;
    }

    /**
     * toolbar要在Activity绑定里面找，所以必须在setContent之后再配置
     */
    public void initToolBar() {
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // All three display options are turned off, so the toolbar shows only its own
                // child views; titles reach the screen through mTVTitle via setTitle.
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
    }

    /**
     * Description:隐藏toolbar
     */
    public void hideToolbar() {
        if (mToolbar != null) {
            mToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Description: 隐藏加载布局
     */
    public void stopLoading() {
        if (mLoading != null) mLoading.setVisibility(View.GONE);
    }

    /**
     * Description: 显示加载布局
     */
    public void startLoading() {
        if (mLoading != null) mLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Description: 父布局
     */
    protected int getRootLayoutId() {
        return R.layout.activity_root;
    }


    @Override
    protected void onResume() {
        // Session is told of the resume before the superclass call; onPause follows the same
        // pattern.
        Session.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        Session.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The context is dropped and the ButterKnife bindings are released, so views bound by this
        // activity must not be touched after this point.
        super.onDestroy();
        mContext = null;
        if (mBinder != null) mBinder.unbind();
    }


    @Override
    public void onClick(View v) {

    }

    //==========================================支付业务
    @Override
    public void payCancel() {

    }

    /**
     * The statistics event is recorded here, so an override that skips super loses it.
     */
    @Override
    public void payFailed() {
        StatisticsUtil.onEvent("总购买失败");
    }

    @Override
    public void paySucceed(PayRequestBean payBean) {
        StatisticsUtil.onEvent("总购买成功");
    }


    /**
     * Builds the params with a fixed first value of 6 and the given id and target type, then
     * delegates.
     */
    public final void getProductInfo(String targetType, String id, IUserInfo.IPayCallback callback) {
        getProductInfo(new PayParamsBean(6, id, targetType), callback);
    }

    /**
     * Description: 获得产品信息，填充到购买界面
     *
     * @param params 参数
     */
    public final void getProductInfo(PayParamsBean params, IUserInfo.IPayCallback callback) {
        // Sends params as a JSON body and casts the response to ObjBean<PayInfoBean>. When data is
        // present, the pay type, id, target type and product info go into the arguments of a
        // bottom sheet; null data only shows a toast.
        RetrofitFactory.defaultService().getPayInfo(RetrofitFactory.toJsonBody(params))
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((ObjBean<PayInfoBean>) o);
                    }

                    public void handleResult(ObjBean<PayInfoBean> bean) {
                        if (bean.getData() != null) {
                            PayInfoBean data = bean.getData();
                            Bundle b = new Bundle();
                            b.putInt("PAY", params.getPay_type());
                            b.putString("ID", params.getTarget_id());
                            b.putString("TYPE", params.getTarget_type());
                            b.putSerializable("OBJ", data);
                            SubscribeBottomSheetDialogFragment dialog = new SubscribeBottomSheetDialogFragment();
                            // A null callback falls back to this activity, so the sheet's results
                            // reach payCancel, payFailed and paySucceed here.
                            dialog.setPayCallback(callback == null ? BaseActivity4.this : callback);
                            dialog.setArguments(b);
                            dialog.show(getSupportFragmentManager(), "DIALOG");
                        } else {
                            ToastUtil.show("获取数据出错");
                        }
                    }
                });

    }


    public final void buyProduct(String targetType, String id, int pay_type) {
        buyProduct(new PayParamsBean(6, id, targetType, pay_type));
    }


    /**
     * The order-creation response is passed straight to paySucceed, with no payment SDK or
     * checkPayment step. Errors pass through putErrorCallBack, which tags the handler with the
     * target type and then calls payFailed.
     */
    public final void buyProduct(PayParamsBean params) {
        RetrofitFactory.defaultService().createPayOrder(RetrofitFactory.toJsonBody(params))
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((ObjBean<PayRequestBean>) o);
                    }


                    @Override
                    public void putErrorCallBack(ApiErrorHandler apiErrorHandler) {
                        super.putErrorCallBack(apiErrorHandler);
                        apiErrorHandler.setType(params.getTarget_type());
                        payFailed();
                    }

                    public void handleResult(ObjBean<PayRequestBean> bean) {
                        paySucceed(bean.getData());
                    }
                });
    }


    /**
     * Only lifecycle binding is applied here; the caller's subscriber handles every result and
     * error.
     */
    public final void buyProduct(PayParamsBean requestBean, rx.Subscriber<ObjBean<PayRequestBean>> subs) {
        RetrofitFactory.defaultService().createPayOrder(RetrofitFactory.toJsonBody(requestBean))
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider)).subscribe(subs);
    }

    //---------------------------------弹出支付的窗口------------------------------------------------------------------------------------
    public final void showPayWindow(final String targetType, final String id, final int couponType, final float money, final float price) {
        // Only the two channel ids act: pay_wx requests pay type 3 and pay_zf pay type 2, and any
        // other click is ignored.
        PayChannelPopup popup = new PayChannelPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.pay_wx:
                        //微信支付流程
                        httpToPay(3, targetType, id, couponType, money, price);
                        break;
                    case R.id.pay_zf:
                        //支付宝支付流程
                        httpToPay(2, targetType, id, couponType, money, price);
                        break;
                }
            }
        });
        popup.showAtBottom(BaseActivity4.this);
    }


    /**
     * Description: 统一的商品请求支付[wx][zfb]
     */
    private void httpToPay(final int payType, String targetType, String id, int couponType, float money, float price) {
        // Coupon type, money and price are passed to the server unchanged.
        PayParamsBean requestBean = new PayParamsBean(payType, id, targetType, couponType, money, price);
        RetrofitFactory.defaultService().createPayOrder(RetrofitFactory.toJsonBody(requestBean))
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        handleResult((ObjBean<PayRequestBean>) o);
                    }


                    public void handleResult(ObjBean<PayRequestBean> response) {
                        // The order id is stored before the SDK launches because alipayResult and
                        // wxPayResult read it later to verify the order. A newer order overwrites
                        // it, so only the latest order gets checked.
                        if (null != response.getData() && null != response.getData().getOrder()) {
                            mOutOrderId = response.getData().getOrder().getOrderId();
                            if (payType == 2) {
                                payToZfb(response.getData().getOrder().getAlipayOrder());
                            } else if (payType == 3) {
                                payToWX(response.getData().getOrder());
                            }
                        } else {
                            ToastUtil.show("参数返回错误");
                        }
                    }
                });
    }

    //=============================================支付宝支付================================================================

    private void payToZfb(final String orderInfo) {
        // An empty order string launches nothing, and no cancel or failure callback follows.
        if (TextUtils.isEmpty(orderInfo)) {
            return;
        }

        // payV2 runs on a worker thread. A null result, or one without resultStatus, is dropped
        // with no callback, and otherwise alipayResult switches back to the UI thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(BaseActivity4.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                if (null != result && result.containsKey("resultStatus")) {
                    alipayResult(result);
                }
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //-------------------------------------------------微信支付--------------------------------------------------------------------------
    private void payToWX(PayOrderBean bean) {
        if (bean == null) {
            return;
        }
        // The request is sent only when the installed WeChat reports a supported API level of at
        // least the fixed constant; otherwise the user sees a toast.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (api.getWXAppSupportAPI() >= 570425345) {
            PayReq req = new PayReq();
            req.appId = bean.getAppid();
            req.partnerId = bean.getPartnerid();
            req.prepayId = bean.getPrepayid();
            req.nonceStr = bean.getNoncestr();
            req.timeStamp = "" + bean.getTimestamp();
            // All other fields come from the server order, while packageValue and extData are
            // fixed strings.
            req.packageValue = "Sign=WXPay";
            req.sign = bean.getSign();
            req.extData = "app data";
            ToastUtil.show("正在打开微信支付");
            api.sendReq(req);
        } else {
            ToastUtil.show(getString(R.string.pay_wechat_disable_tip));
        }
    }

    //--------------------------------------------支付结果处理--------------------------------------------------------------------------
    protected String mOutOrderId;

    private void alipayResult(final Map<String, String> result) {
        // Invoked from the payment worker thread, so the result is handled on the UI thread where
        // callbacks may touch views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String payStatus = result.get("resultStatus");
                // "9000" triggers the server check and "6001" counts as a cancel; any other
                // status, for example "4000", goes to payFailed.
                switch (payStatus) {
                    case "9000":
                        //调用服务器判定是否订单支付完成
                        payResult(mOutOrderId);
                        break;
                    case "6001":
                        payCancel();
                        break;
                    default:
                        payFailed();
                }
            }
        });
    }


    /**
     * EventBus delivers this on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPayResult(PayEvent payEvent) {
        // Only events with type 2 are handled. Code -1 fails, 0 starts the server check, and any
        // other code except the MAX_VALUE default cancels, so -2 leads to payCancel.
        if (payEvent.type == 2) {
            if (payEvent.code != Integer.MAX_VALUE) {//排除掉默认的错误code
                switch (payEvent.code) {
                    case -1:
                        payFailed();
                        break;
                    case 0:
                        payResult(mOutOrderId);
                        break;
                    default:
                        payCancel();
                        break;
                }
            }
        }
    }

    //===============================支付后的结果===============================================================
    /**
     * Description: 关于返回支付结果的处理
     */
    private void payResult(String id) {
        // An empty order id returns at once with no success or failure callback.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // The reply is emitted 500 ms after the server answers. The request runs on the IO
        // scheduler, the result is observed on the main thread, and the subscription is dropped at
        // DESTROY.
        RetrofitFactory.defaultService().checkPayment(id).delay(500, TimeUnit.MILLISECONDS)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((ObjBean<LinkedTreeMap>) o);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError() {
                        // Any error during the check counts as a failed payment.
                        super.onError();
                        payFailed();
                    }

                    public void handleResult(ObjBean<LinkedTreeMap> bean) {
                        // The state value is compared as a string: only "2" counts as success, and
                        // every other value calls payFailed.
                        if ("2".equals(bean.getData().get("state").toString())) {
                            paySucceed(new PayRequestBean(1000, "购买成功"));
                        } else {
                            payFailed();
                        }
                    }
                });
    }


    //=======================================分享的业务==============================================================================

    public void shareMessage(String title, String summary, String icon, String targetUrl, Bitmap bitmap, int price, PlatformActionListener listener) {
        // Same as the full version with the original price set to 0.
        shareMessage(title, summary, icon, targetUrl, bitmap, price, 0, listener);
    }

    /**
     * Title and summary are both required; if either is empty, a toast is shown and no panel
     * opens.
     */
    public void shareMessage(String title, String summary, String icon, String targetUrl, Bitmap bitmap, int price, int originalPrice, PlatformActionListener listener) {

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(summary)) {
            ToastUtil.show("分享参数为空");
            return;
        }

        cn.sharesdk.onekeyshare.OnekeyShare oks = new OnekeyShare();
        // 禁用单点登录
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle(title);
        // text是分享文本
        oks.setText(summary);
        oks.setTitleUrl(targetUrl);
        oks.setSite("示例应用");
        oks.setShowExtraPrice(price, originalPrice);

        // Without a listener the panel keeps its own default callback.
        if (null != listener) {
            oks.setCallback(listener);
        }
        // An empty icon falls back to the fixed logo URL.
        oks.setImageUrl(TextUtils.isEmpty(icon) ? "https://images.example/images/logo.png" : icon);
        oks.setUrl(targetUrl);

        // The customize callback, and with it the onShare hook, is installed only when a bitmap is
        // given. For the two WeChat platforms the bitmap becomes the image data, while other
        // platforms keep the image URL.
        if (bitmap != null) {
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    // The subclass hook runs first, so the bitmap set afterwards wins for the
                    // WeChat platforms.
                    BaseActivity4.this.onShare(platform, paramsToShare);

                    if (Wechat.NAME.equals(platform.getName())) {
                        paramsToShare.setImageData(bitmap);
                    } else if (WechatMoments.NAME.equals(platform.getName())) {
                        paramsToShare.setImageData(bitmap);
                    }
                }
            });
        }
        oks.show(BaseActivity4.this);
    }

    protected void onShare(Platform platform, Platform.ShareParams params) {

    }


    public void shareMessagePath(String title, String summary, String icon, String targetUrl, String imagePath) {
        shareMessagePath(title, summary, icon, targetUrl, imagePath, 0, 0);
    }

    /**
     * Works like shareMessage but always installs the callback, with a local image path instead of
     * a bitmap; the onShare hook is not called here.
     */
    public void shareMessagePath(String title, String summary, String icon, String targetUrl, final String imagePath, int price, int originalPrice) {

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(summary)) {
            ToastUtil.show("分享参数为空");
            return;
        }

        cn.sharesdk.onekeyshare.OnekeyShare oks = new OnekeyShare();
        // 禁用单点登录
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle(title);
        // text是分享文本
        oks.setText(summary);
        oks.setTitleUrl(targetUrl);
        oks.setSite("示例应用");
        oks.setShowExtraPrice(price, originalPrice);


        oks.setImageUrl(TextUtils.isEmpty(icon) ? "https://images.example/images/logo.png" : icon);
        oks.setUrl(targetUrl);

        // Only Wechat and WechatMoments receive imagePath, and it is passed as-is even when null.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                if (Wechat.NAME.equals(platform.getName())) {
                    paramsToShare.setImagePath(imagePath);
                } else if (WechatMoments.NAME.equals(platform.getName())) {
                    paramsToShare.setImagePath(imagePath);
                }
            }
        });

        oks.show(BaseActivity4.this);
    }


    /**
     * Logs the share values, then delegates with zero prices and no listener.
     */
    public void shareMessage(String title, String summary, String imageUrl, String targetUrl, Bitmap target) {
        LogUtil.debug("-----------分享参数----------------");
        LogUtil.debug("share_title=" + title);
        LogUtil.debug("share_summary=" + summary);
        LogUtil.debug("share_icon=" + imageUrl);
        LogUtil.debug("share_url=" + targetUrl);
        shareMessage(title, summary, imageUrl, targetUrl, target, 0, 0, null);
    }


    /**
     * Marks this class's own permission requests; onRequestPermissionsResult returns early for any
     * other code.
     */
    private static final int REQ_PERMISSION_CODE = 16;
    /**
     * Holds at most one pending callback. A new request replaces it, and costRunnable clears it
     * once it runs.
     */
    Runnable requestPermissionRunnable;

    /**
     * If every permission is already granted, the callback runs at once. A null or empty string
     * array returns without a request and leaves the callback stored.
     */
    public void requestPermissionsCustom(Set<PermissionsManager.PermissionsType> permissionsTypes, Runnable callback) {
        this.requestPermissionRunnable = callback;
        if (PermissionsManager.checkAll(this, permissionsTypes)) {
            costRunnable();
        } else {
            String[] permissions = PermissionsManager.toPermissionStrings(permissionsTypes);
            if (permissions == null || permissions.length == 0) {
                return;
            }
            requestPermissionsCustom(permissions);
        }

    }

    /**
     * Clearing the field after running limits each stored callback to one run per successful
     * check.
     */
    private void costRunnable() {
        if (requestPermissionRunnable != null) {
            requestPermissionRunnable.run();
            requestPermissionRunnable = null;
        }
    }

    private void requestPermissionsCustom(String[] permissions) {
        ActivityCompat.requestPermissions(this, permissions, REQ_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // a fragment's own request is handed on to that fragment
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQ_PERMISSION_CODE) {
            return;
        }
        // Starts true only for a non-empty array, and the loop sets it false at the first denied
        // entry; for example, [GRANTED, DENIED] yields false and a toast.
        boolean granted = grantResults.length > 0;
        // An empty result array leaves granted false, so the stored callback does not run.
        if (requestCode == REQ_PERMISSION_CODE && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {//which mean granted
            costRunnable();
        } else {
            // On denial the callback stays stored, so a later granted result for this request code
            // would still run it.
            ToastUtil.showLong("请开启权限后重试");
        }
    }

    /**
     * Runs on every start except in the listed splash and guide screens. Intent data is routed
     * through the link API; without data, checkYYB is called with empty callbacks.
     */
    @Override
    protected void onStart() {
        super.onStart();
        boolean isNotDeferred = false;
        // Matches exact classes only, so subclasses of the listed activities are not exempt.
        for (Class aClass : dontSkipClassName) {
            if (this.getClass() == aClass) {
                isNotDeferred = true;
                break;
            }
        }
        if (!isNotDeferred) {
            if (getIntent().getData() != null) {
                MLinkAPIFactory.createAPI(this).router(this, getIntent().getData());
            } else {
                MLinkAPIFactory.createAPI(this).checkYYB(this, new YYBCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailed(Context context) {

                    }
                });
            }
        }
    }

    private Class[] dontSkipClassName = {
            SplashActivity.class,
            WelcomeGuideActivity.class
    };


    /**
     * Keeps at most one dialog: while one is showing, further calls are ignored and its text is
     * not updated. The dismiss listener clears the field so that the next call builds a new
     * dialog.
     */
    public void showDialog(String text, boolean cancelable) {
        if (this.mLoadingDialog == null) {
            this.mLoadingDialog = DialogUtil.createLoadingDialog(this, text, false, cancelable);
            this.mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mLoadingDialog = null;
                }
            });
            this.mLoadingDialog.show();
        }
    }


    /**
     * The button is re-enabled on any dismissal, including one through hideDialog.
     */
    public void showDialog(String text, boolean cancelable, final TextView button) {
        if (this.mLoadingDialog == null) {
            this.mLoadingDialog = DialogUtil.createLoadingDialog(this, text, false, cancelable);
            this.mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mLoadingDialog = null;
                    if (button != null) {
                        button.setEnabled(true);
                    }
                }
            });
            this.mLoadingDialog.show();
        }
    }


    /**
     * Clearing the field here as well as in the listener lets showDialog build a new dialog right
     * after this call.
     */
    public void hideDialog() {
        if (this.mLoadingDialog != null) {
            this.mLoadingDialog.dismiss();
            this.mLoadingDialog = null;
        }
    }


    public void isNotLoad(boolean not) {
        isNotText = not;
    }

    /**
     * Without isNotLoad(true), each lookup overwrites the resources' configuration with defaults,
     * so the system font scale is not applied; toggling the flag affects every later lookup.
     */
    @Override
    public Resources getResources() {
        if (isNotText) {
            return super.getResources();
        } else {
            Resources resources = super.getResources();
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//将字体大小设置为默认值
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            return resources;
        }
    }

    /**
     * Returns this activity once onCreate has run, and null before that.
     */
    public com.trello.rxlifecycle.LifecycleProvider getLifecycleProvider() {
        return this.mLifecycleProvider;
    }
}
