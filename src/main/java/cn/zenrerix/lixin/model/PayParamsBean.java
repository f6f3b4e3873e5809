/*
 * Collects the parameters of a pay request. These cover what is bought, how it is paid, and which
 * coupon, coin and point amounts are applied. Nested GroupBean and ParamsBean objects carry group
 * data and extra values. Each constructor fills the pay type and target, and the longer ones also
 * fill the coupon and the two deduction amounts. Every other field keeps the default on its
 * declaration until a setter changes it.
 */
package cn.zenrerix.lixin.model;

/**
 * 创建订单后的请求参数 使用秘钻 优惠券
 */
public class PayParamsBean {
    private int pay_type;//支付方式
    private String target_type;//实体类型
    private String target_id;//实体id
    private int platform = 2;//平台
    /**
     * Holds an empty string, not null, until a gift number is set.
     */
    private String gift_mobile = "";//赠课手机号码
    /**
     * Starts non-null with both GroupBean values at 0, so callers can fill it in place;
     * setGroup_info can still replace it with null.
     */
    private GroupBean group_info = new GroupBean();
    private int invite_id = 0;//用戶邀请id
    private int num = 1;//数量 目前传1
    private float coin_use = 0;//秘钻使用
    private float point_use = 0;//积分使用
    /**
     * Stays at 0 when the three-argument constructor is used.
     */
    private int coupon_id;//优惠券id
    /**
     * Starts as an empty ParamsBean, so extra values can be set without creating one first.
     */
    private ParamsBean params = new ParamsBean();//附加参数

    /**
     * Leaves coupon_id, coin_use and point_use at 0.
     */
    public PayParamsBean(int pay_type, String target_type, String target_id) {
        this.pay_type = pay_type;
        this.target_type = target_type;
        this.target_id = target_id;
    }

    /**
     * Same as the three-argument form plus the coupon id; coin_use and point_use stay at 0.
     */
    public PayParamsBean(int pay_type, String target_type, String target_id, int couponId) {
        this.pay_type = pay_type;
        this.target_type = target_type;
        this.target_id = target_id;
        this.coupon_id = couponId;
    }
    /**
     * Fills the coupon and both deduction amounts at once; the values are stored as given, with no
     * range checks.
     */
    public PayParamsBean(int pay_type, String target_type, String target_id, int couponId, float coin_use , float point_use) {
        this.pay_type = pay_type;
        this.target_type = target_type;
        this.target_id = target_id;
        this.coupon_id = couponId;
        this.coin_use = coin_use;
        this.point_use = point_use;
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

    public GroupBean getGroup_info() {
        return group_info;
    }

    public void setGroup_info(GroupBean group_info) {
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

    public float getPoint_use() {
        return point_use;
    }

    public void setPoint_use(float point_use) {
        this.point_use = point_use;
    }

    /**
     * Returns the same ParamsBean held here, so setting values on it changes this request.
     */
    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    /**
     * Two int values, is_group and group_id, both 0 until set.
     */
    public static class GroupBean {
        private int is_group;
        private int group_id;

        public int getIs_group() {
            return is_group;
        }

        public void setIs_group(int is_group) {
            this.is_group = is_group;
        }

        public int getGroup_id() {
            return group_id;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }
    }

    /**
     * Extra parameters, all held as strings, with items as a string array; each starts null, so
     * only the entries a caller sets carry values.
     */
    public static class ParamsBean {

        private String class_id;
        private String is_anonymous;
        private String content;
        private String price;
        private String reply_type;
        private String replier_id;
        private String[] items;
        private String open_id;
        private String content_id;//付费内容id

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getIs_anonymous() {
            return is_anonymous;
        }

        public void setIs_anonymous(String is_anonymous) {
            this.is_anonymous = is_anonymous;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getReply_type() {
            return reply_type;
        }

        public void setReply_type(String reply_type) {
            this.reply_type = reply_type;
        }

        public String getReplier_id() {
            return replier_id;
        }

        public void setReplier_id(String replier_id) {
            this.replier_id = replier_id;
        }

        /**
         * Returns the stored array itself, so changes made through it show in this object.
         */
        public String[] getItems() {
            return items;
        }

        /**
         * Keeps the caller's array reference rather than a copy.
         */
        public void setItems(String[] items) {
            this.items = items;
        }

        public String getOpen_id() {
            return open_id;
        }

        public void setOpen_id(String open_id) {
            this.open_id = open_id;
        }

        public String getContent_id() {
            return content_id;
        }

        public void setContent_id(String content_id) {
            this.content_id = content_id;
        }
    }
}
