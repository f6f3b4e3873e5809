/*
 * Wraps one GlobalConfigBean.PayBean so it can travel as an event; the constructor stores the
 * reference and getPayBean returns that same object.
 */
package cn.zenrerix.lixin.events.recharge;

import cn.zenrerix.lixin.model.GlobalConfigBean;

/**
 * Carries the recharge amount picked.
 */
public class RechargeSelectEvent {
    private GlobalConfigBean.PayBean payBean;

    public RechargeSelectEvent(GlobalConfigBean.PayBean payBean) {
        this.payBean = payBean;
    }

    public GlobalConfigBean.PayBean getPayBean() {
        return payBean;
    }
}
