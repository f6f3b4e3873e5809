/*
 * Models a coupon as returned by the server and as shown in a list, plus share text, a redirect
 * target and local selection state. Display helpers derive text from raw fields: displayMax picks
 * the face value by coins_tp, getCondition turns use_cond into a threshold label, and isAvailable
 * combines the row kind with the used flag. The item field lets CouponListEntity insert a
 * placeholder row, and parse builds an instance from a JSON string.
 */
package cn.zenrerix.lixin.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CouponEntity implements Serializable {


    private int id;
    /**
     * Row kinds for item: ITEM_DISABLE marks the separator placeholder that CouponListEntity puts
     * before expired coupons.
     */
    public static final int ITEM_DISABLE = 0;
    public static final int ITEM_ENABLE = 1;

    private int use_time_tp;
    private int use_cond;
    private float coins;
    private int coins_tp;
    private int is_use;//1 已使用，0 未使用（空）
    /**
     * Set to 1 by CouponListEntity.getList for coupons taken from the waste list.
     */
    private int disabled;
    @SerializedName("is_old")
    private int invalidate; //1 失效，0 可用
    private String name;
    private String title;
    /**
     * Defaults to ITEM_ENABLE, so a separator placeholder has to set ITEM_DISABLE explicitly.
     */
    private int item = ITEM_ENABLE;

    private String use_time;//有效日期

    @SerializedName("use_tp_tips")
    private String property ;

    private String use_tp;



    /**
     * 有效期
     */
    @SerializedName("use_time_tips")
    private String use_time_limit;

    private String use_time_start;//有效日期
    private String use_time_end;//有效日期
    private String used_at;//被使用日期

    @SerializedName("get_num")
    private int num;//领取数量

    public void setNum(int num) {
        this.num = num;
    }

    public int getDisabled() {
        return disabled;
    }

    public void setDisabled(int disabled) {
        this.disabled = disabled;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMax() {
        return max;
    }

    /**
     * Shows coins when coins_tp is 0 and coins_max otherwise, e.g. coins 5.0 gives "￥5.0" while
     * coins_tp 1 with max 20 gives "￥20"; the float path always prints a decimal part.
     */
    public String displayMax() {
        return "￥" + (getCoins_tp() == 0 ? String.valueOf(getCoins()) : String.valueOf(getMax()));
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Face value used by displayMax when coins_tp is non-zero.
     */
    @SerializedName("coins_max")
    private int max;



    /**
     * UI selection flag set through setSelected; within this class only isSelected and toString
     * read it.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    /**
     * Share record id from coupon_share_id, kept alongside the share title, URL and image fields
     * further down.
     */
    @SerializedName("coupon_share_id")
    private int shareId;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Redirect getJson() {
        return json;
    }

    public void setJson(Redirect json) {
        this.json = json;
    }

    /**
     * Target to open for this coupon, mapped from the redirect object.
     */
    @SerializedName("redirect")
    private Redirect json;


    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCoins_tp() {
        return coins_tp;
    }

    public void setCoins_tp(int coins_tp) {
        this.coins_tp = coins_tp;
    }

    public String getUse_tp() {
        return use_tp;
    }

    public void setUse_tp(String use_tp) {
        this.use_tp = use_tp;
    }

    public int getUse_time_tp() {
        return use_time_tp;
    }

    public void setUse_time_tp(int use_time_tp) {
        this.use_time_tp = use_time_tp;
    }

    public int getUse_cond() {
        return use_cond;
    }

    public int getInvalidate() {
        return invalidate;
    }

    public void setInvalidate(int invalidate) {
        this.invalidate = invalidate;
    }

    /**
     * Serializable so that it can travel with its coupon when the entity is serialized.
     */
    public static class Redirect implements Serializable {

        private String module;
        private String url;

        /**
         * Returns "" for a null or empty module so callers can compare without a null check;
         * getUrl returns the raw value.
         */
        public String getModule() {
            return TextUtils.isEmpty(module) ? "" : module;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "Redirect{" + "module='" + module + '\'' + ", url='" + url + '\'' + '}';
        }
    }

    /**
     * Builds the threshold label from the whole-number use_cond: 0 gives "无门槛", and 100 gives
     * "满100元可用".
     */
    public String getCondition() {
        return use_cond == 0 ? "无门槛" : "满" + use_cond + "元可用";
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setUse_cond(int use_cond) {
        this.use_cond = use_cond;
    }

    public String getUse_time_limit() {
        return use_time_limit;
    }

    public void setUse_time_limit(String use_time_limit) {
        this.use_time_limit = use_time_limit;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getCoins() {
        return coins;
    }

    public void setCoins(float coins) {
        this.coins = coins;
    }

    public int getIs_use() {
        return is_use;
    }

    public void setIs_use(int is_use) {
        this.is_use = is_use;
    }

    public String getUse_time() {
        return use_time;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }

    public String getUse_time_start() {
        return use_time_start;
    }

    public void setUse_time_start(String use_time_start) {
        this.use_time_start = use_time_start;
    }

    public String getUse_time_end() {
        return use_time_end;
    }

    public void setUse_time_end(String use_time_end) {
        this.use_time_end = use_time_end;
    }

    public String getUsed_at() {
        return used_at;
    }

    public void setUsed_at(String used_at) {
        this.used_at = used_at;
    }

    public int getNum() {
        return num;
    }

    public String getShareSummary() {
        return shareSummary;
    }

    public void setShareSummary(String shareSummary) {
        this.shareSummary = shareSummary;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    /**
     * Share text fields come from sub_title, share_url and image_url.
     */
    @SerializedName("sub_title")
    private String shareSummary;
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("image_url")
    private String shareImage;

    /**
     * Available only when the row is a real coupon and is_use is 0; invalidate and disabled are
     * not consulted, and the separator placeholder fails the item check.
     */
    public boolean isAvailable(){
        return getItem() == ITEM_ENABLE && getIs_use() == 0;
    }

    @Override
    public String toString() {
        return "CouponEntity{" + "id=" + id + ", item=" + item + ", use_time_tp=" + use_time_tp + ", use_cond=" + use_cond
            + ", coins=" + coins + ", is_use=" + is_use + ", invalidate=" + invalidate + ", property='" + property + '\''
            + ", use_tp='" + use_tp + '\'' + ", name='" + name + '\'' + ", title='" + title + '\'' + ", use_time='" + use_time
            + '\'' + ", use_time_start='" + use_time_start + '\'' + ", use_time_end='" + use_time_end + '\'' + ", used_at='"
            + used_at + '\'' + ", num=" + num + ", max=" + max + ", shareSummary='" + shareSummary + '\'' + ", shareUrl='"
            + shareUrl + '\'' + ", shareImage='" + shareImage + '\'' + ", json='" + json + '\'' + ", selected=" + selected
            + '}';
    }

    /**
     * Null or empty input returns null; otherwise Gson maps the JSON, and malformed text throws
     * JsonSyntaxException.
     */
    public static CouponEntity parse(String json){
        return !TextUtils.isEmpty(json)?new Gson().fromJson(json,CouponEntity.class):null;
    }

}
