/*
 * A read-only holder for one favorite record. Every API field is private and has a getter but no
 * setter, while favoriteType is the one field the constructor sets and it stays public and
 * writable.
 */
package cn.zenrerix.lixin.study.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One favorite (收藏) from the API. Also posted on EventBus as "favorites of this type changed",
 * with favoriteType set and nothing else.
 */
public class FavoriteBean implements Serializable {

    /**
     * Public and writable, unlike the fields below, which have getters only.
     */
    public int favoriteType;

    private int content_id;
    private int category_id;
    private String title;
    private String subtitle;
    private String author;
    private String class_title;
    private String lesson_title;
    private String resource_type;
    private String image_url;
    private String created_at;
    private int clicks;

    public FavoriteBean(int favoriteType) {
        this.favoriteType = favoriteType;
    }

    public int getContent_id() {
        return content_id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * A null or empty author gives an empty string, so no bare label shows; otherwise the label is
     * prefixed, e.g. author "A" yields "作者：A".
     */
    public String displayAuthor() {
        return TextUtils.isEmpty(author) ? "" : "作者：" + author;
    }

    public String getClass_title() {
        return class_title;
    }

    public String getLesson_title() {
        return lesson_title;
    }

    public String getResource_type() {
        return resource_type;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getClicks() {
        return clicks;
    }
}
