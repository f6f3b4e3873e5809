/*
 * Pairs an order with a resource object, on top of the code and message that APIBean's constructor
 * takes.
 */
package cn.zenrerix.lixin.model;

import cn.zenrerix.lixin.common.network.api.bean.APIBean;
import cn.zenrerix.lixin.model.inf.PayQaLookBean;

public class PayRequestBean extends APIBean {
    private PayOrderBean order;
    private PayQaLookBean resource;

    public PayRequestBean() {
    }

    /**
     * Passes code and message to APIBean and leaves order and resource null.
     */
    public PayRequestBean(int code, String message) {
        super(code, message);
    }

    public PayOrderBean getOrder() {
        return order;
    }

    public void setOrder(PayOrderBean order) {
        this.order = order;
    }

    public PayQaLookBean getResource() {
        return resource;
    }

    public void setResource(PayQaLookBean resource) {
        this.resource = resource;
    }

    @Override
    public String toString() {
        // Prints only the order; the resource is left out.
        return "PayRequestBean{" +
                "order=" + order +
                '}';
    }
}
