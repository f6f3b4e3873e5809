/*
 * Carries the outcome of a payment: which pay type ran, whether it succeeded, and an optional
 * result code.
 */
package cn.zenrerix.lixin.model;

public class PayEvent {
    public static final int RETRY_PAY = -1;
    public static final int ALIPAY_PAY = 1;
    public static final int WECHAT_PAY = 2;

    public @interface PayType {
    }

    @PayType
    public int type;
    public boolean paySuccess;
    /**
     * Stays at Integer.MAX_VALUE when the two-argument constructor is used.
     */
    public int code = Integer.MAX_VALUE;

    public PayEvent(int type, boolean paySuccess) {
        this.type = type;
        this.paySuccess = paySuccess;
    }

    public PayEvent(int type, boolean paySuccess, int code) {
        this.type = type;
        this.paySuccess = paySuccess;
        this.code = code;
    }
}
