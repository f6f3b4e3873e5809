/*
 * Mutable parameters for a payment request: pay type, target, platform, coupon, quantity, coin
 * use, group info and a nested date parameter. Both constructors set the pay type and target, and
 * the second also sets a coupon id. Every other field starts from its declared default and changes
 * only through its setter. group_info uses a same-named class from the model package, not this
 * one.
 */
package cn.zenrerix.lixin.welfare.bean;

public class PayParamsBean {

    private int pay_type;
    private String target_type;
    private String target_id;
    /**
     * 支付平台
     */
    private int platform = 2;
    private String gift_mobile = "";
    /**
     * Starts non-null, so getGroup_info returns an object even if it was never set; setGroup_info
     * can still replace it with null.
     */
    private cn.zenrerix.lixin.model.PayParamsBean.GroupBean group_info = new cn.zenrerix.lixin.model.PayParamsBean.GroupBean();
    private int invite_id = 0;
    /**
     * Has no initializer, so it is 0 unless the four-argument constructor or setCoupon_id gives a
     * value.
     */
    private int coupon_id;
    /**
     * Quantity defaults to one.
     */
    private int num = 1;
    private float coin_use = 0;
    /**
     * Non-null by default; its date stays null until setDate is called.
     */
    private ParamsBean params = new ParamsBean();

    public PayParamsBean(int pay_type, String target_type, String target_id) {
        this.pay_type = pay_type;
        this.target_type = target_type;
        this.target_id = target_id;
    }

    public PayParamsBean(int pay_type, String target_type, String target_id, int coupon_id) {
        this.pay_type = pay_type;
        this.target_type = target_type;
        this.target_id = target_id;
        this.coupon_id = coupon_id;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getTarget_type() {
        return target_type;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getGift_mobile() {
        return gift_mobile;
    }

    public void setGift_mobile(String gift_mobile) {
        this.gift_mobile = gift_mobile;
    }

    public cn.zenrerix.lixin.model.PayParamsBean.GroupBean getGroup_info() {
        return group_info;
    }

    public void setGroup_info(cn.zenrerix.lixin.model.PayParamsBean.GroupBean group_info) {
        this.group_info = group_info;
    }

    public int getInvite_id() {
        return invite_id;
    }

    public void setInvite_id(int invite_id) {
        this.invite_id = invite_id;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public float getCoin_use() {
        return coin_use;
    }

    public void setCoin_use(float coin_use) {
        this.coin_use = coin_use;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    /**
     * Keeps only a date string, stored exactly as given without any parsing.
     */
    public static class ParamsBean {

        private String date;

        public void setDate(String date) {
            this.date = date;
        }

        public String getDate() {
            return date;
        }
    }
}
