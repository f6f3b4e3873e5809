/*
 * Describes one card style: background and top image URLs, colours for the name, description, tip
 * text and QR code, and the QR link. Name and avatar are not stored but read from UserManager on
 * every call, so they follow whoever is signed in. The colour getters apply fallbacks, and the QR
 * colour getters strip a leading character so the result is six hex digits.
 */
package cn.zenrerix.lixin.model;

import android.text.TextUtils;

import cn.zenrerix.lixin.common.manager.UserManager;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AngelCardBean implements Serializable {
    private int id;
    /**
     * 卡片游览图片地址
     */
    @SerializedName("bg_url")
    private String imageUrl;
    /**
     * Unlike the QR colour defaults below, this default carries a '#' prefix.
     */
    @SerializedName("name_color")
    private String nameColor = "#f3c983";
    /**
     * 邀你共享立心时光
     */
    @SerializedName("title")
    private String description = "邀你共享立心时光";
    /**
     * 头像下面的描述颜色
     */
    @SerializedName("describe_color")
    private String descriptionColor = "919191";
    /**
     * 二维码前景颜色
     */
    @SerializedName("code_color")
    private String foregroundColor = "f3c983";
    /**
     * 二维码背景颜色
     */
    @SerializedName("code_bg_color")
    private String backgroundColor = "25242c";
    @SerializedName("notice_color")
    private String tipColor = "919191";
    /**
     * 二维码链接
     */
    @SerializedName("qrcode_url")
    private String url;
    /**
     * AngelBean.getDefaultEntity treats any value above zero as the default card.
     */
    @SerializedName("is_default")
    private int isDefault;
    @SerializedName("top_url")
    private String topUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAvatarUrl() {
        return UserManager.getInstance().getAvatar();
    }

    public String getName() {
        return UserManager.getInstance().getName();
    }

    /**
     * Falls back to "#FF8533" only when the value is null or empty; any other string is returned
     * unchecked.
     */
    public String getNameColor() {
        return TextUtils.isEmpty(nameColor) ? "#FF8533" : nameColor;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionColor() {
        return descriptionColor;
    }

    public String getTopUrl() {
        return topUrl;
    }

    public void setTopUrl(String topUrl) {
        this.topUrl = topUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescriptionColor(String descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    /**
     * Accepts only a seven-character value and drops its first character, e.g. "#1a2b3c" gives
     * "1a2b3c"; anything else, including the six-character field default "f3c983", gives "ffffff".
     */
    public String getForegroundColor() {
        return !TextUtils.isEmpty(foregroundColor) && foregroundColor.length() == 7 ? foregroundColor.substring(1) : "ffffff";
    }

    public void setForegroundColor(String foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    /**
     * Same rule as getForegroundColor with "000000" as the fallback, so the six-character default
     * "25242c" also yields "000000".
     */
    public String getBackgroundColor() {
        return !TextUtils.isEmpty(backgroundColor) && backgroundColor.length() == 7 ? backgroundColor.substring(1) : "000000";
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTipColor() {
        return tipColor;
    }

    public void setTipColor(String tipColor) {
        this.tipColor = tipColor;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
