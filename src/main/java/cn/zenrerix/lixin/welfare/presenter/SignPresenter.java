/*
 * Drives a daily sign-in screen: it loads the sign home data, builds a calendar of recent days
 * marked signed or not, signs for a date, claims sign rewards, toggles sign push tags, and takes
 * payment through Alipay or WeChat. Requests go out through the base class's request and
 * requestWithId, and each reply comes back to handleResponse keyed by its path, which forwards it
 * to the view with an integer code. The welfare field holds the last home reply, and signForDate,
 * receiveAllRewards and the 9001 callback read it, so loadHome must have completed first. pay
 * stores orderId, which checkPayStatus later sends, so a pay call must come before a status check.
 */
package cn.zenrerix.lixin.welfare.presenter;

import android.app.Activity;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.base.BasePresenter;
import cn.zenrerix.lixin.common.MyApplication;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.callback.ApiErrors;
import cn.zenrerix.lixin.common.network.api.subscriber.error.ApiErrorHandler;
import cn.zenrerix.lixin.common.network.base.error.ApiException;
import cn.zenrerix.lixin.event.sign.SignEvent;
import cn.zenrerix.lixin.model.PayEvent;
import cn.zenrerix.lixin.model.PayOrderBean;
import cn.zenrerix.lixin.model.PayRequestBean;
import cn.zenrerix.lixin.model.PayResult;
import cn.zenrerix.lixin.util.DateUtils;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.welfare.bean.CalendarBean;
import cn.zenrerix.lixin.welfare.bean.PayParamsBean;
import cn.zenrerix.lixin.welfare.bean.SignResultBean;
import cn.zenrerix.lixin.welfare.bean.WelfareBean;
import cn.zenrerix.lixin.welfare.contract.SignContract;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SignPresenter extends BasePresenter<SignContract.SignView>
        implements SignContract.Presenter<SignContract.SignView> {

    /**
     * Last WelfareBean returned by "welfare/sign/home"; stays null until the first home load
     * succeeds.
     */
    private WelfareBean welfare;
    private IWXAPI wxApi;
    /**
     * Order id of the latest Alipay or WeChat order, written on the io thread inside pay and read
     * by checkPayStatus.
     */
    private String orderId;

    public SignPresenter() {
        // Builds the WeChat API handle from the application context with signature checking turned
        // off; payWithWeixin uses it for the version check and to send the pay request.
        wxApi = WXAPIFactory.createWXAPI(MyApplication.getContext(), "YOUR_WX_APP_ID", false);
    }

    @Override
    protected void handleResponse(final Object data, String path, String interfaceId) {
        // Each path maps to a view result code: 0 is sent from buildCalendar, 1 for a sign or a
        // pay check, 2 for a claimed reward, 3 for push, 5 for the share card; pay sends 4 and
        // also 1 for type 6.
        switch (path) {
            case "welfare/sign/home":
                WelfareBean welfareBean = (WelfareBean) data;
                welfare = welfareBean;
                buildCalendar(welfareBean);
                break;
            case "welfare/sign/cover":
                if (view != null) {
                    SignResultBean signResultBean;
                    try {
                        // The sign reply is parsed from its string form; a parse failure leaves a
                        // null bean, so no SignEvent is posted but the view still gets code 1 with
                        // null.
                        signResultBean = gson.fromJson(data.toString(), SignResultBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        signResultBean = null;
                    }
                    if (signResultBean != null)
                        EventBus.getDefault().post(new SignEvent(1));
                    view.dispatchResult(signResultBean, 1);
                }
                break;
            case "welfare/sign/receive":
                if (view != null) {
                    // interfaceId here is the reward id that receiveReward passed to
                    // requestWithId, turned back into an int so the view knows which reward was
                    // claimed.
                    view.dispatchResult(Integer.valueOf(Integer.parseInt(interfaceId)), 2);
                }
                break;
            case "welfare/sign/push":
                if(view!= null) {
                    view.dispatchResult(data, 3);
                }
                break;
            case "welfare/sign/share-card":
                if(view!= null) {
                    view.dispatchResult(data, 5);
                }
                break;
            case "pay/common/check":
                if(view != null) {
                    view.dispatchResult(null, 1);
                }
                break;
        }
    }

    @Override
    protected LifecycleTransformer bindDestroyEvent() {
        // Ties requests to the activity lifecycle so subscriptions end when the activity is
        // destroyed.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void handleFailure(String errMsg, String interfaceId) {
        // Only a home-load failure shows the load-error screen. Every other interface, including
        // the pay errors, goes to showMessage.
        switch (interfaceId) {
            case "welfare/sign/home":
                if(view != null) {
                    view.onLoadError(errMsg);
                }
                break;
            default:
                if(view != null) {
                    view.showMessage(errMsg, interfaceId);
                }
                break;
        }

    }

    private void buildCalendar(WelfareBean welfareBean) {
        if(view != null) {
            view.dispatchResult(welfareBean, 0);
        }
        LogUtil.debug(TAG, "signBuStartDate:" + welfareBean.signBuStartDate + ",today:" + welfareBean.today);
        // Number of calendar cells minus one, capped at 6, so at most 7 days are shown, today
        // first and going backward. If signBuStartDate is 3 days before today, dayOffset is 3 and
        // the cells are today, -1, -2 and -3; a start date after today gives a negative offset and
        // no cells.
        int dayOffset = (int) Math.ceil(DateUtils.daysBetweenStrings(welfareBean.signBuStartDate, welfareBean.today));
        if (dayOffset > 6)
            dayOffset = 6;
        ArrayList<CalendarBean> signDays = new ArrayList<>();

        List<WelfareBean.SignBean> signs = welfareBean.signs;
        int signCount = signs == null ? 0 : signs.size();
        int signIndex;
        WelfareBean.SignBean currentSign = null;
        Date todayDate;

        try {
            todayDate = DateUtils.parseWithPattern(welfareBean.today, "yyyy-MM-dd");
            // The walk through signs moves forward only when a day matches, so days are marked
            // correctly when the list is ordered newest first with one record per date.
            if(signCount > 0) {
                signIndex = 0;
                currentSign = signs.get(signIndex);
                Date currentSignDate = DateUtils.parseDate(currentSign.date);
                // skip sign records dated after today
                while (todayDate.compareTo(currentSignDate) < 0) {
                    // If every record is dated after today, currentSign ends null and no day is
                    // marked.
                    signIndex++;
                    if(signIndex >= signCount) {
                        currentSign = null;
                        break;
                    }
                    currentSign = signs.get(signIndex);
                    currentSignDate = DateUtils.parseDate(currentSign.date);
                }
            } else {
                signIndex = 0;
            }

            for (int i = 0; i <= dayOffset; i++) {
                CalendarBean calendarBean = new CalendarBean();
                calendarBean.setDate(todayDate);
                if (i == 0) {
                    calendarBean.text = MyApplication.getContext().getString(R.string.today);
                }

                // Only the current record is compared, so a record whose date never equals a
                // walked day stops every later record from matching.
                if (currentSign != null && DateUtils.formatDate(todayDate, "yyyy-MM-dd").equals(currentSign.date)) {
                    calendarBean.isSigned = true;
                    if (++signIndex >= signCount) {
                        currentSign = null;
                    } else {
                        currentSign = signs.get(signIndex);
                    }
                }
                signDays.add(calendarBean);
                // Steps the date back one day (86,400,000 ms) for the next cell; the same Date
                // object is reused for every cell.
                todayDate.setTime(todayDate.getTime() - 24 * 3600 * 1000);
            }

        } catch (ParseException e) {
            // On a parse failure the days added so far are still passed to the view, which may be
            // an empty list.
            e.printStackTrace();
        }

        if(view != null) {
            view.setupCalendar(signDays);
        }

        // When is_sign is 0 the user is also offered to claim outstanding rewards.
        if (welfareBean.is_sign == 0) {
            showReceivableReward(welfareBean, R.string.gift_receive_num);
        }
    }

    /**
     * Shows the claim-all dialog and returns true only if the last reward's is_receive is nonzero,
     * the view is attached and at least one reward has is_receive equal to 1. The format argument
     * picks the string resource the dialog uses.
     */
    private boolean showReceivableReward(WelfareBean welfareBean, int format) {
        List<WelfareBean.Reward> signRewards = welfareBean.signReward;
        int count = signRewards.size();
        if (count > 0) {
            WelfareBean.Reward lastReward = signRewards.get(count - 1);
            if (lastReward.is_receive != 0) {
                if(view != null) {
                    int receivedCount = countReceivable(welfareBean.signReward);
                    if (receivedCount > 0) {
                        view.showReceiveAllDialog(receivedCount, format);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean hasReceivableReward() {
        if (welfare == null)
            return false;
        // Same check as in buildCalendar, run against the cached home data; false before the first
        // home load.
        return showReceivableReward(welfare, R.string.gift_receive_num);
    }

    /**
     * Counts rewards whose is_receive is exactly 1; other nonzero values are not counted.
     */
    private int countReceivable(List<WelfareBean.Reward> signRewards) {
        int result = 0;
        for (WelfareBean.Reward signReward : signRewards) {
            if (signReward.is_receive == 1)
                result++;
        }
        return result;
    }

    @Override
    public void receiveAllRewards() {
        if (welfare != null) {
            for (WelfareBean.Reward signReward : welfare.signReward) {
                if (signReward.is_receive == 1) {
                    receiveReward(signReward.reward_id);
                }
            }
        }
    }

    @Override
    protected void bindNetworkCallbacks(ApiErrorHandler handler) {
        // Error code 9007 opens the replenish dialog on the view.
        handler.addCallback(9007, new ApiErrors.ApiErrorCallback() {
            @Override
            public void onError(int code, String message) {
                if (view != null && code == 9007) {
                    view.showReplenishDialog();
                }
            }
        });
        // Error code 9001 requests the share card for the cached today date and reloads the home
        // data.
        handler.addCallback(9001, new ApiErrors.ApiErrorCallback() {
            @Override
            public void onError(int code, String message) {
                if (code == 9001) {
                    shareSignCard(welfare.today);
                    loadHome();
                }
            }
        });
    }

    @Override
    protected void logLoadFinish(String interfaceId) {
        LogUtil.debug(TAG, "executeOnLoadFinish:" + interfaceId);
    }

    @Override
    public void loadHome() {
        // The TypeToken makes the base class deserialize the reply into a WelfareBean, which
        // handleResponse casts.
        request("welfare/sign/home", null, new TypeToken<WelfareBean>() {});
    }

    @Override
    public void setPushEnabled(int enabled) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("is_sign_push", enabled);
        request("welfare/sign/push", params, null);
        updatePushTags(enabled == 1);
    }

    private void updatePushTags(boolean enabled) {
        Context context = MyApplication.getContext();
        HashSet<String> tags = new HashSet<>();
        tags.add("sign");
        if(enabled) {
            // Adds or removes the "sign" tag with JPush under a fixed sequence number, then stores
            // the state in preferences under "PUSH_TAG_SIGN".
            JPushInterface.addTags(context, -233, tags);
        } else {
            JPushInterface.deleteTags(context, -233, tags);
        }
        PrefsUtil.putBoolean(context, "PUSH_TAG_SIGN", enabled);
    }

    @Override
    public void signForDate(String date) {
        // If claimable rewards exist, the claim dialog is shown instead and no sign request is
        // sent.
        if (showReceivableReward(welfare, R.string.gift_receive_num2)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("date", date);
        // Logs one statistics event when the date is today's and another for any other date.
        if(date.equals(welfare.today)){
            StatisticsUtil.onEvent("签到-今日签到");
        }else{
            StatisticsUtil.onEvent("签到-补签");
        }
        request("welfare/sign/cover", params, null);
    }

    @Override
    public boolean hasReceivableBonus() {
        // Same check as hasReceivableReward but with the gift_receive_num2 text, which is the text
        // signForDate uses.
        return showReceivableReward(welfare, R.string.gift_receive_num2);
    }

    public void shareSignCard(String date) {
        HashMap<String, String> params = new HashMap<>();
        StatisticsUtil.onEvent("签到-查看签到（今日签完后点击）");
        params.put("date", date);
        request("welfare/sign/share-card", params, new TypeToken<SignResultBean>() {});
    }

    @Override
    public void receiveReward(int rewardId) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("reward_id", rewardId);
        // The reward id is passed as interfaceId so the reply can be matched to its reward.
        requestWithId("welfare/sign/receive", params, null, String.valueOf(rewardId));
    }

    @Override
    public void pay(final int type, String date, final Activity activity) {
        // Builds the order request for the "sign" product with the chosen pay type, then attaches
        // the date being paid for.
        PayParamsBean params = new PayParamsBean(type, "sign", "0", 0);
        params.getParams().setDate(date);
        RetrofitFactory.defaultService().createPayOrder(RetrofitFactory.toJsonBody(params))
                .compose(bindDestroyEvent())
                .subscribeOn(Schedulers.io())
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return handlePayRequest((ObjBean<PayRequestBean>) o);
                    }

                    public Boolean handlePayRequest(ObjBean<PayRequestBean> payRequestBean) {
                        // Type 2 pays with Alipay and returns true once the Alipay result is
                        // accepted; type 3 hands the order to WeChat and returns false, so no code
                        // 4 is sent here; type 6 sends code 1 with no third-party payment; any
                        // other type returns false.
                        switch (type) {
                            case 2:
                                orderId = payRequestBean.getData().getOrder().getOrderId();
                                payWithAlipay(payRequestBean.getData().getOrder().getAlipayOrder(), activity);
                                return true;
                            case 3:
                                orderId = payRequestBean.getData().getOrder().getOrderId();
                                PayOrderBean order = payRequestBean.getData().getOrder();
                                payWithWeixin(order);
                                break;
                            case 6: {
                                if (view != null) {
                                    view.dispatchResult(null, 1);
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onPayResult((Boolean) o);
                    }

                    public void onPayResult(Boolean aBoolean) {
                        // True leads to code 4 for the view; false sends nothing.
                        if (aBoolean) {
                            if (view != null) {
                                view.dispatchResult(null, 4);
                            }
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onPayError((Throwable) o);
                    }

                    // ApiException is unchecked, so errors thrown by payWithWeixin or
                    // checkAlipayResult leave map and land here. They reach the view through
                    // handleFailure with "pay/common/order", which falls into its showMessage
                    // branch.
                    public void onPayError(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            new ApiErrorHandler().handle((ApiException) throwable);
                        } else {
                            throwable.printStackTrace();
                        }
                        handleFailure(throwable.getMessage(), "pay/common/order");
                        logLoadFinish("pay/common/order");
                    }
                }, new rx.functions.Action0() {
                    @Override
                    public void call() {}
                });

    }

    private void payWithWeixin(PayOrderBean order) throws ApiException {
        // Fails with an ApiException when WeChat reports an API level below the required constant;
        // an empty prepay id fails the same way.
        if (wxApi.getWXAppSupportAPI() < 0x22000001) {
            throw new ApiException(0, "未检测到微信或当前版本不支持支付");
        } else {
            if (!StringUtils.isNotEmpty(order.getPrepayid()))
                throw new ApiException(0, "网络错误");
            PayReq request = new PayReq();
            request.appId = order.getAppid();
            request.partnerId = order.getPartnerid();
            request.prepayId = order.getPrepayid();
            request.nonceStr = order.getNoncestr();
            // The timestamp is sent as a string, and packageValue is the fixed value that WeChat
            // app payments use.
            request.timeStamp = order.getTimestamp() + "";
            request.packageValue = "Sign=WXPay";
            request.sign = order.getSign();
            request.extData = "app data";
            wxApi.sendReq(request);
        }
    }

    private void payWithAlipay(final String orderInfo, Activity activity) {
        PayTask alipay = new PayTask(activity);
        // payV2 blocks until the Alipay flow returns; passing true lets the SDK show its loading
        // UI.
        Map<String, String> result = alipay.payV2(orderInfo, true);

        PayResult payResult = new PayResult(result);
        String resultInfo = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        checkAlipayResult(resultInfo);
    }

    /**
     * Status "9000" posts a successful PayEvent. Any other status throws an ApiException whose
     * code is the status as a number, or 0 when it is not numeric.
     */
    private void checkAlipayResult(String resultStatus) throws ApiException {
        switch (resultStatus) {
            case "9000":
                EventBus.getDefault().post(new PayEvent(1, true));
                break;
            default:
                int code = 0;
                try {
                    code = Integer.parseInt(resultStatus);
                } catch (Exception e) {
                }
                throw new ApiException(code, "支付-购买失败");
        }
    }

    @Override
    public void checkPayStatus() {
        HashMap<String, String> params = new HashMap<>();
        // Sends the stored orderId as "code"; the reply arrives at handleResponse as
        // "pay/common/check" and the view gets code 1.
        params.put("code", orderId);
        request("pay/common/check", params, null);
    }

    @Override
    public void onPaySuccess() {
        // A reported payment success is confirmed through the server check rather than trusted
        // directly.
        checkPayStatus();
    }

    @Override
    public void unregisterEventBus() {
        // Removes this presenter from the default EventBus.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {

    }
}
