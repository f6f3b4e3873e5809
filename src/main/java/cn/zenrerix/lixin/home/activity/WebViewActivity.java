/*
 * Hosts a web page inside a ProgressWebView and bridges it to native payment and sharing. start
 * packs the URL, TAG and PARAMS extras into the intent. initViews reads PARAMS, takes the WebView
 * out of the progress frame, registers the JavaScript handlers and installs the clients; onCreate
 * then checks the URL and loads it. A "pay" call from the page keeps its callback in jsCallback
 * and fetches pay info, and the payCancel, payFailed and paySucceed overrides answer that stored
 * callback with a status JSON. The two share handlers set shareInfo and shareButtonVisible and
 * rebuild the menu, which shows the share action only when both are set.
 */
package cn.zenrerix.lixin.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.webview.APIWebView;
import cn.zenrerix.lixin.common.webview.APIWebViewClient;
import cn.zenrerix.lixin.common.webview.WebViewSettingUtil;
import cn.zenrerix.lixin.model.IUserInfo;
import cn.zenrerix.lixin.model.PayInfoBean;
import cn.zenrerix.lixin.model.PayParamsBean;
import cn.zenrerix.lixin.model.PayRequestBean;
import cn.zenrerix.lixin.model.ShareInfBean;
import cn.zenrerix.lixin.ui.dialog.SubscribeBottomSheetDialogFragment;
import cn.zenrerix.lixin.ui.view.ProgressWebView;
import cn.zenrerix.lixin.util.EventBusUtils;
import cn.zenrerix.lixin.util.IntentHelper;
import cn.zenrerix.lixin.util.LinkUtil;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.ShareUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.ToastUtil;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity4 {

    /**
     * Opens a page with no tag and no params by delegating to the four-argument start.
     */
    public static void start(Context context, String url) {
        start(context, null, url, null);
    }

    public static void start(Context context, String tag, String url) {
        start(context, tag, url, null);
    }

    /**
     * Null arguments are left out of the intent, so the activity later sees a missing extra rather
     * than a null value. The params map travels as a Serializable and is read back in initViews.
     */
    public static void start(Context context, String tag, String url, HashMap<String, Boolean> paramsMap) {
        Intent intent = new Intent(context, WebViewActivity.class);
        IntentHelper.prepare(context, intent);
        if (url != null) intent.putExtra("URL", url);
        if (tag != null) intent.putExtra("TAG", tag);
        if (paramsMap != null) intent.putExtra("PARAMS", paramsMap);
        context.startActivity(intent);
    }

    @BindView(R.id.title_close_iv)
    protected ImageView mIVClose;
    @BindView(R.id.webView)
    protected ProgressWebView mProgressFrame;
    protected String tag;
    protected HashMap<String, Boolean> params;//个性化参数
    protected APIWebView webView;
    protected ShareInfBean shareInfo; //分享相关信息
    protected boolean shareButtonVisible;//分享按钮是否可见

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_webview_progress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The TAG extra is used only when tag is still empty, so a subclass that sets tag earlier
        // keeps its own value.
        if (TextUtils.isEmpty(tag)) {
            tag = getIntent().getStringExtra("TAG");
        }
        EventBusUtils.register(this);

        String url = getIntent().getStringExtra("URL");
        // A URL is loaded only when LinkUtil.parse returns non-null. A missing or rejected URL
        // shows a toast with the raw value and closes the activity.
        if (LinkUtil.parse(url) != null) {
            LogUtil.debug(TAG, "url:" + url);
            // webView is assigned only in initViews, so initViews must already have run by this
            // point or this call fails.
            webView.loadUrl(url);
        } else {
            ToastUtil.showLong("地址错误:url=" + url);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaves the event bus and tears down the web view before the base class finishes
        // destruction, while webView is still set.
        EventBusUtils.unregister(this);
        WebViewSettingUtil.destroy(webView);
        super.onDestroy();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (getIntent() != null) {
            Serializable serializable = getIntent().getSerializableExtra("PARAMS");
            // The instanceof check guards the cast, but the cast is unchecked, so the map's values
            // are taken to be Boolean without being checked.
            if (serializable != null && serializable instanceof HashMap) {
                params = (HashMap<String, Boolean>) serializable;
            }
        }

        // webView and mProgressFrame show the same page: progress updates and back navigation go
        // through the frame, while loading and bridge calls go to webView.
        webView = mProgressFrame.getWebView();

        // Handlers are registered before setupWebView installs the clients, so the bridge is ready
        // before any page is loaded.
        registerJsHandlers();

        setupWebView();
    }

    /**
     * A subclass that overrides this must call it to keep initBridge and the three handlers below.
     */
    protected void registerJsHandlers() {
        WebViewSettingUtil.initBridge(webView);

        webView.registerHandler("pay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    LogUtil.debug("data=" + data);
                    // Stored before parsing, so the pay result overrides can answer this
                    // particular JavaScript call.
                    jsCallback = function;

                    JSONObject json = new JSONObject(data);
                    String id = json.optString("target_id");
                    String type = json.optString("target_type");
                    // Defaults to true when the key is absent, so a payload without "preview"
                    // opens the confirmation dialog.
                    boolean preview = json.optBoolean("preview", true);
                    int couponId = 0;
                    JSONObject object = json.optJSONObject("paymentConfig");
                    if (object != null) {
                        // couponId stays 0 when paymentConfig or coupon_id is missing, because
                        // optInt returns 0 for an absent key.
                        couponId = object.optInt("coupon_id");
                    }
                    LogUtil.debug("preview=" + preview + ",couponId=" + couponId);
                    // Pay type is fixed at 2 for requests from the page, and the activity passes
                    // itself as the result callback.
                    WebViewActivity.this.pay(new PayParamsBean(2, type, id), couponId, preview, WebViewActivity.this);
                } catch (Exception e) {
                    ToastUtil.show(e.getMessage());
                }
            }
        });

        webView.registerHandler("setSharePopup", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Replaces any earlier share info; invalidating the menu makes
                    // onCreateOptionsMenu run again against the new value.
                    shareInfo = new Gson().fromJson(data, ShareInfBean.class);
                    supportInvalidateOptionsMenu();
                } catch (Exception e) {
                    LogUtil.debug(TAG, "H5设置分享参数错误：msg=" + e.getMessage());
                }
            }
        });

        webView.registerHandler("setShareButtonVisible", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject json = new JSONObject(data);
                    // A missing "visible" key yields false and hides the share action.
                    shareButtonVisible = json.optBoolean("visible");
                    supportInvalidateOptionsMenu();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    private void setupWebView() {
        // The resize tag is set to false only when a params map was passed and its
        // webviewNotResizeHeight entry is false.
        if (params != null && !params.get("webviewNotResizeHeight")) {
            webView.setTag(R.id.webview_not_resize_height, false);
        }

        webView.setWebViewClient(new APIWebViewClient(webView));

        webView.setWebChromeClient(chromeClient);
    }

    /**
     * Created as a field initializer, so it already exists when setupWebView installs it.
     */
    protected WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mProgressFrame != null) {
                mProgressFrame.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                setTitle(title);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            LogUtil.debug("WebViewConsole", consoleMessage.message());
            // Returning false leaves the message to the WebView's default console handling after
            // logging it.
            return false;
        }
    };

    /**
     * 支付
     *
     * @param payRequest 支付请求参数
     * @param couponId   优惠券
     * @param preview    是否预览支付结果
     * @param callback   返回接口
     */
    public final void pay(final PayParamsBean payRequest, final int couponId, final boolean preview, final IUserInfo.IPayCallback callback) {
        // Requests pay info for payRequest, with the subscription tied to mLifecycleProvider. The
        // response then takes one of three paths: a preview dialog, a pay window when coins are
        // due, or a direct purchase.
        RetrofitFactory.defaultService().getPayInfo(RetrofitFactory.toJsonBody(payRequest))
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((ObjBean<PayInfoBean>) o);
                    }

                    public void handleResult(ObjBean<PayInfoBean> data) {
                        // A response with null data only shows an error toast, and jsCallback
                        // receives nothing.
                        if (data.getData() != null) {
                            PayInfoBean bean = data.getData();
                            // Chooses the coupon matching couponId before the bean is shown or
                            // used.
                            bean.setCouponEntity(bean.getCouponById(couponId));
                            // Preview passes pay type, id, type and the bean to the bottom sheet,
                            // which reports back through callback.
                            if (preview) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("PAY", payRequest.getPay_type());
                                bundle.putString("ID", payRequest.getTarget_id());
                                bundle.putString("TYPE", payRequest.getTarget_type());
                                bundle.putSerializable("OBJ", bean);
                                SubscribeBottomSheetDialogFragment dialog = new SubscribeBottomSheetDialogFragment();
                                dialog.setPayCallback(callback);
                                dialog.setArguments(bundle);
                                dialog.show(getSupportFragmentManager(), "DIALOG");
                            } else {
                                // A positive payCoins opens the pay window; otherwise the purchase
                                // is placed at once with the same coupon and amounts.
                                if (bean.getPayCoins() > 0) {
                                    float couponMoney = 0;
                                    float coinUse = 0;
                                    // For discount_type 1 the real coin use counts as coupon
                                    // money; otherwise it counts as coins. With realCoinUse 5 and
                                    // type 1 this gives couponMoney 5 and coinUse 0.
                                    if (bean.getDiscount_type() == 1) {
                                        couponMoney = bean.getRealCoinUse();
                                    } else {
                                        coinUse = bean.getRealCoinUse();
                                    }
                                    showPayWindow(payRequest.getTarget_id(), payRequest.getTarget_type(), couponId, couponMoney, coinUse);
                                } else {
                                    float couponMoney = 0;
                                    float coinUse = 0;
                                    if (bean.getDiscount_type() == 1) {
                                        couponMoney = bean.getRealCoinUse();
                                    } else {
                                        coinUse = bean.getRealCoinUse();
                                    }
                                    buyProduct(new PayParamsBean(payRequest.getPay_type(), payRequest.getTarget_type(), payRequest.getTarget_id(), couponId, couponMoney, coinUse));
                                }
                            }
                        } else {
                            ToastUtil.show("获取数据出错");
                        }
                    }
                });
    }

    /**
     * Holds the callback of the most recent "pay" call. It is never cleared, so each later result
     * goes to that same callback.
     */
    private CallBackFunction jsCallback;//js回调

    @Override
    public void payCancel() {
        super.payCancel();
        if (jsCallback != null) {
            Map<String, String> map = new HashMap<>();
            map.put("status", "2");
            map.put("response", "取消购买");
            jsCallback.onCallBack(new JSONObject(map).toString());
        }
    }

    @Override
    public void payFailed() {
        super.payFailed();
        if (jsCallback != null) {
            Map<String, String> map = new HashMap<>();
            map.put("status", "1");
            map.put("response", "购买失败");
            jsCallback.onCallBack(new JSONObject(map).toString());
        }
    }

    @Override
    public void paySucceed(PayRequestBean bean) {
        super.paySucceed(bean);
        if (jsCallback != null) {
            Map<String, String> map = new HashMap<>();
            map.put("status", "0");
            map.put("response", bean.getMsg());
            jsCallback.onCallBack(new JSONObject(map).toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back in the page's own history while it can, and only after that lets the activity
        // close.
        if (mProgressFrame.goBack()) {
            LogUtil.debug("页面内部返回");
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.title_close_iv)
    public void onClose(View view) {
        // Closes the activity at once, whatever page history is left.
        finish();
    }

    /**
     * 初始化menu中的分享按钮
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share action is added only when the page has supplied share info and also made the
        // button visible.
        if (shareInfo != null && shareButtonVisible) {
            getMenuInflater().inflate(R.menu.menu_shop, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            // shareInfo is non-null here because the share item is inflated only when shareInfo is
            // set.
            ShareInfBean.ZhugeConfigBean zhugeConfig = shareInfo.getZhugeConfig();
            // The analytics event is sent only when both the config and its props exist. The ID
            // and title props go under the config key, and sharing runs either way.
            if (zhugeConfig != null && zhugeConfig.getProps() != null) {
                String event = zhugeConfig.getKey();
                ShareInfBean.ZhugeConfigBean.PropsBean props = zhugeConfig.getProps();

                HashMap prop = new HashMap();
                prop.put("ID", props.getID());
                prop.put("标题", props.get标题());
                StatisticsUtil.track(event, prop);
            }
            ShareUtil.share(mContext, shareInfo);
        }
        return super.onOptionsItemSelected(item);
    }
}
