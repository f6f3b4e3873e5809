/*
 * A Serializable holder for one reading club book, with getters for its text and URLs. A few
 * display helpers add Chinese labels to raw counts. Only favorite can change after creation,
 * through setFavorite.
 */
package cn.zenrerix.lixin.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A book of the reading club (读书会): its pages, audio poster, counts and mini program share.
 */
public class ReadingBean implements Serializable {

    private int readingId;
    private String title;
    private String author;
    private String desc;
    private String icon;
    private String player_poster_url;
    private String detailUrl;
    private String commentUrl;
    private int numb;//在读人数
    private int comments;
    private int favorite;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String shareIcon;

    public int getReadingId() {
        return readingId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String displayAuthor() {
        // Returns an empty string when there is no author, so no bare label shows; otherwise it
        // adds the label. LiveEntity.displayAuthor, by contrast, always keeps its label.
        return TextUtils.isEmpty(author) ? "" : "作者：" + author;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getPlayer_poster_url() {
        return player_poster_url;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getCommentUrl() {
        return commentUrl;
    }

    public String displayNumb() {
        // Appends the label to the raw count, for example numb 12 gives "12人在读"; zero gets no
        // special case.
        return numb + "人在读";
    }

    public String displayComment() {
        // Wraps the count in parentheses, for example 3 gives "(3)".
        return "(" + comments + ")";
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareIcon() {
        return shareIcon;
    }
}
