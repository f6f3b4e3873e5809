package cn.zenrerix.lixin.welfare.contract;

import android.app.Activity;

import cn.zenrerix.lixin.welfare.bean.CalendarBean;

import java.util.ArrayList;

/**
 * Daily sign-in of the welfare center: what the screen asks of its presenter, and what the
 * presenter hands back to the screen.
 */
public interface SignContract {

    void bindNetworkCallbacks(SignView view);

    void loadHome();

    void signForDate(String date);

    void receiveReward(int rewardId);

    void receiveAllRewards();

    boolean hasReceivableReward();

    boolean hasReceivableBonus();

    void setPushEnabled(int enabled);

    /**
     * type: 2 Alipay, 3 WeChat, 6 balance.
     */
    void pay(int type, String date, Activity activity);

    void checkPayStatus();

    /**
     * A payment was reported paid; the order is checked with the server.
     */
    void onPaySuccess();

    void onStop();

    void unregisterEventBus();

    interface Presenter<V extends SignView> extends SignContract {
    }

    interface SignView {
        /**
         * code: 0 home data, 1 and 5 sign result, 2 received reward id, 3 push setting, 4 make-up
         * paid.
         */
        void dispatchResult(Object result, int code);

        void onLoadError(String message);

        void showMessage(String message, String interfaceId);

        void setupCalendar(ArrayList<CalendarBean> calendar);

        void showReceiveAllDialog(int count, int formatRes);

        /**
         * The day asked for needs a paid make-up sign.
         */
        void showReplenishDialog();
    }
}
