/*
 * Holds the price data for an order screen and works out how a selected coupon and the user's
 * coins split the amount due. The base amount is discount_price. getRealCoinUse and getPayCoins
 * both subtract the selected coupon's coins from it and clamp at zero. They then divide the rest
 * between the coin deduction and the amount still to pay. The selected coupon lives in
 * mCouponEntity and is set from outside, for instance with an entry found by getCouponById; the
 * other fields hold the loaded values.
 */
package cn.zenrerix.lixin.model;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class PayInfoBean implements IUserInfo.ICouponsInfo, Serializable {
    private String title;
    private float original_price;
    private float discount_price;
    private int is_support_coupon;
    private CouponListsBean coupon_lists;
    private int is_support_coin_use;
    private float coin_use;
    private float coins;
    private int discount_type;

    /**
     * Null means no coupon is chosen; the amount methods then ignore coupons, and getCouponId
     * returns 0.
     */
    private CouponEntity mCouponEntity;

    public CouponEntity getCouponEntity() {
        return mCouponEntity;
    }

    public void setCouponEntity(CouponEntity couponEntity) {
        mCouponEntity = couponEntity;
    }

    /**
     * Returns true for every instance, whatever the prices are.
     */
    public boolean hidePriceView() {
        return true;
    }

    /**
     * Searches only the available list and returns the first entry whose id matches; gives null
     * when the container or list is absent, the id is 0 or below, or nothing matches.
     */
    public CouponEntity getCouponById(int coupon_id) {
        if (coupon_lists != null && coupon_id > 0) {
            List<CouponEntity> available = coupon_lists.getAvailable();
            if (available != null) {
                Iterator<CouponEntity> iterator = available.iterator();
                while (iterator.hasNext()) {
                    CouponEntity entity = iterator.next();
                    if (entity.getId() == coupon_id) {
                        return entity;
                    }
                }
            }
        }
        return null;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(float original_price) {
        this.original_price = original_price;
    }

    public float getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(float discount_price) {
        this.discount_price = discount_price;
    }

    public int getIs_support_coupon() {
        return is_support_coupon;
    }

    public void setIs_support_coupon(int is_support_coupon) {
        this.is_support_coupon = is_support_coupon;
    }

    public CouponListsBean getCoupon_lists() {
        return coupon_lists;
    }

    public void setCoupon_lists(CouponListsBean coupon_lists) {
        this.coupon_lists = coupon_lists;
    }

    public int getIs_support_coin_use() {
        return is_support_coin_use;
    }

    public void setIs_support_coin_use(int is_support_coin_use) {
        this.is_support_coin_use = is_support_coin_use;
    }

    public float getCoin_use() {
        return coin_use;
    }

    public void setCoin_use(float coin_use) {
        this.coin_use = coin_use;
    }

    public float getCoins() {
        return coins;
    }

    public void setCoins(float coins) {
        this.coins = coins;
    }

    public boolean hideCoinUseView() {
        // True when coin use is switched off or nothing is left for coins to cover, for example
        // when the coupon already covers the whole price.
        return getIs_support_coin_use() == 0 || getRealCoinUse() <= 0;
    }

    public int getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(int discount_type) {
        this.discount_type = discount_type;
    }

    public boolean hasDiscount() {
        // A discount counts only when discount_price is at least 0 and strictly below
        // original_price: 80 against 100 qualifies, while 100 against 100 does not.
        return getDiscount_price() >= 0 && getDiscount_price() < getOriginal_price();
    }

    public float getRealCoin() {
        return getDiscount_price();
    }

    /**
     * 用戶使用的秘钻
     */
    public float getRealCoinUse() {
        // Example: discount_price 50 and a coupon worth 20 leave 30; with coin_use 10 the result
        // is 10, and with coin_use 40 it is the whole 30.
        float use_money = getRealCoin();
        if (mCouponEntity != null) {
            use_money -= mCouponEntity.getCoins();
        }
        if (use_money < 0) {
            use_money = 0;
        }
        // Zero when coin use is unsupported; otherwise the smaller of the remaining amount and the
        // coin_use cap.
        return getIs_support_coin_use() == 0 ? 0 : use_money > getCoin_use() ? getCoin_use() : use_money;
    }

    /**
     * Repeats the coupon step of getRealCoinUse and then subtracts its result: with 50, a 20
     * coupon and coin_use 10 it returns 20; with coin_use 40 it returns 0.
     */
    public float getPayCoins() {
        float pay_money = getRealCoin();
        if (mCouponEntity != null) {
            pay_money -= mCouponEntity.getCoins();
        }

        if (pay_money < 0) {
            pay_money = 0;
        }
        pay_money -= getRealCoinUse();//如果实际支付为0则不用支付，实际支付为最终实付款
        return pay_money < 0 ? 0 : pay_money;
    }

    @Override
    public int getCouponSize() {
        CouponListsBean coupon_lists = getCoupon_lists();
        // Counts available coupons only; a missing container or a missing list both give 0.
        return coupon_lists == null ? 0 : (coupon_lists.getAvailable() == null ? 0 : coupon_lists.getAvailable().size());
    }

    public int getCouponId() {
        return mCouponEntity == null ? 0 : mCouponEntity.getId();
    }

    public static class CouponListsBean implements Serializable {
        private List<CouponEntity> available;
        private List<CouponEntity> waste;

        public List<CouponEntity> getAvailable() {
            return available;
        }

        public void setAvailable(List<CouponEntity> available) {
            this.available = available;
        }

        public List<CouponEntity> getWaste() {
            return waste;
        }

        public void setWaste(List<CouponEntity> waste) {
            this.waste = waste;
        }

        @Override
        public String toString() {
            return "CouponListsBean{" +
                    "available=" + available +
                    ", waste=" + waste +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Leaves out discount_type and the selected coupon.
        return "PayInfoBean{" +
                "title='" + title + '\'' +
                ", original_price=" + original_price +
                ", discount_price=" + discount_price +
                ", is_support_coupon=" + is_support_coupon +
                ", coupon_lists=" + coupon_lists +
                ", is_support_coin_use=" + is_support_coin_use +
                ", coin_use=" + coin_use +
                ", coins=" + coins +
                '}';
    }
}
