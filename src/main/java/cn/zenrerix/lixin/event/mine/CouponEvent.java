package cn.zenrerix.lixin.event.mine;

import cn.zenrerix.lixin.model.CouponEntity;

/**
 * Carries the coupon picked for the current purchase.
 */
public class CouponEvent {
    public CouponEntity coupon;

    public CouponEvent(CouponEntity coupon) {
        this.coupon = coupon;
    }
}
