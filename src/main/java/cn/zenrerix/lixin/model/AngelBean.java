/*
 * Holds a Gson-mapped payload made of a number, guide and legal text lines, a list of
 * AngelCardBean card styles and a QR code string. getGuide and getLegal flatten the string arrays
 * into display text, and getDefaultEntity picks the flagged card from the lazily created list.
 */
package cn.zenrerix.lixin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AngelBean implements Serializable {
    //天使编号
    @SerializedName("award")
    private int number;
    //天使指引
    @SerializedName("point_describe")
    private String[] guides;
    //言明
    @SerializedName("legal_declaration")
    private String[] legals;
    @SerializedName("themes")
    private List<AngelCardBean> mEntities;
    @SerializedName("code_content")
    private String qrcode;

    public AngelBean() {
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Appends a newline after every guide, so ["a", "b"] becomes "a\nb\n"; a null array gives an
     * empty string.
     */
    public String getGuide() {
        StringBuilder builder = new StringBuilder();
        if (getGuides() != null) {
            for (String guide : getGuides()) {
                builder.append(guide).append("\n");
            }
        }
        return builder.toString();
    }

    /**
     * Same joining as getGuide, applied to legals and keeping the trailing newline.
     */
    public String getLegal() {
        StringBuilder builder = new StringBuilder();
        if (getLegals() != null) {
            for (String guide : getLegals()) {
                builder.append(guide).append("\n");
            }
        }
        return builder.toString();
    }

    /**
     * Returns the first card whose is_default is above zero, or null when none is; going through
     * getEntities means a missing themes list gives null rather than an exception.
     */
    public AngelCardBean getDefaultEntity() {
        for (AngelCardBean cardBean : getEntities()) {
            if (cardBean.getIsDefault()>0)
                return cardBean;
        }
        return null;
    }

    public String[] getGuides() {
        return guides;
    }

    public void setGuides(String[] guides) {
        this.guides = guides;
    }

    public String[] getLegals() {
        return legals;
    }

    public void setLegals(String[] legals) {
        this.legals = legals;
    }

    /**
     * Replaces a null list with an empty one stored back in the field, so callers can iterate
     * without a null check.
     */
    public List<AngelCardBean> getEntities() {
        if (mEntities == null)
            mEntities = new ArrayList<>();
        return mEntities;
    }

    public void setEntities(List<AngelCardBean> mEntities) {
        this.mEntities = mEntities;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getShareSummary() {
        return "即听，即问，即答，立心落地升华";
    }


    public String getShareTitle() {
        return "即听，即问，即答，立心落地升华";
    }
}
