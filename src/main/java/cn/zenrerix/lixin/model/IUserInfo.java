/*
 * Groups small contracts: a coin balance, a coupon count, and callbacks for the three outcomes of
 * a payment.
 */
package cn.zenrerix.lixin.model;

public interface IUserInfo {
    double getCoins();

    interface ICouponsInfo {
        int getCouponSize();
    }

    interface IPayCallback {
        /**
         * 支付失败
         **/
        void payFailed();

        /**
         * 支付取消
         **/
        void payCancel();

        /**
         * 支付成功
         **/
        void paySucceed(PayRequestBean requestBean);
    }
}
