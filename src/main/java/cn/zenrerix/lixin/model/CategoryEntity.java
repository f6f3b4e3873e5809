/*
 * Describes a subscription column: names and author, ownership and pay type, price terms, images,
 * share texts, its latest update and its entries. own, player_poster_url and entities have
 * setters, so a screen can mark a column subscribed or attach entries to an object it already
 * holds. isShowDoc decides the unread dot from ownership, the latest update and a per-column flag
 * in the "mqc_private" preferences. The class is Serializable, so it can be put in an Intent
 * extra.
 */
package cn.zenrerix.lixin.model;

import android.content.Context;

import cn.zenrerix.lixin.util.PrefsUtil;

import java.io.Serializable;
import java.util.List;

/**
 * A subscription column (专栏). own 1 = subscribed; pay_type 2 = custom column; the price is per
 * "per" "unit" (e.g. 1 年).
 */
public class CategoryEntity implements Serializable {

    private int id;
    private String name;
    private String title;
    private String author;
    private int own;
    private int pay_type;
    private double price;
    private double original_price;
    /**
     * per and unit together give the billing period the price covers, so per 1 with unit "年" reads
     * as one year.
     */
    private int per;
    private String unit;
    private int subscribes;//订阅人数
    private int tab;//1 = 显示分栏
    private String image_url;
    private String cover_url;
    private String player_poster_url;
    private String share_title;
    private String share_summary;
    private String share_url;
    private UpdateEntity last;//最近一次更新
    private List<SubscriptionEntity> entities;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public int getOwn() {
        return own;
    }

    public void setOwn(int own) {
        this.own = own;
    }

    public int getPay_type() {
        return pay_type;
    }

    public double getPrice() {
        return price;
    }

    public double getOriginal_price() {
        return original_price;
    }

    public int getPer() {
        return per;
    }

    public String getUnit() {
        return unit;
    }

    public int getTab() {
        return tab;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getPlayer_poster_url() {
        return player_poster_url;
    }

    public void setPlayer_poster_url(String player_poster_url) {
        this.player_poster_url = player_poster_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_summary() {
        return share_summary;
    }

    public String getShare_url() {
        return share_url;
    }

    public UpdateEntity getLast() {
        return last;
    }

    public List<SubscriptionEntity> getEntities() {
        return entities;
    }

    public void setEntities(List<SubscriptionEntity> entities) {
        this.entities = entities;
    }

    public String displaySubscribes() {
        // Appends the suffix to the raw count: 120 subscribers show as "120人已订阅".
        return subscribes + "人已订阅";
    }

    /**
     * Unread dot: a subscribed column with an update the user has not opened since
     * (StudyRecorder.record marks the column read under "STUDY_RECORD_" + id).
     */
    public boolean isShowDoc(Context context) {
        // Every condition must hold: own is 1, last exists with a non-null title, and the read
        // flag for this id is false, which is also the default when none was stored. For column 7
        // with an update, the dot shows until the boolean under "STUDY_RECORD_7" becomes true; an
        // update without a title never shows it.
        return own == 1 && last != null && last.getTitle() != null
                && !PrefsUtil.getBoolean(context, "mqc_private", "STUDY_RECORD_" + id, false);
    }
}
