/*
 * A read-only holder of a created order; it has no constructor or setter, so the code shown only
 * reads it. timestamp is kept as the String given rather than parsed into a number.
 */
package cn.zenrerix.lixin.model;

import java.io.Serializable;

/**
 * A created order: its id, the Alipay order string and the WeChat pay request fields.
 */
public class PayOrderBean implements Serializable {

    private String orderId;
    private String alipayOrder;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getOrderId() {
        return orderId;
    }

    public String getAlipayOrder() {
        return alipayOrder;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        // Prints only orderId and leaves the payment strings and sign out of the text.
        return "PayOrderBean{orderId='" + orderId + "'}";
    }
}
