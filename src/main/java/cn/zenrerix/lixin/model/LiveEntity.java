/*
 * Holds one live lecture or replay and answers both display and player questions about it. Access
 * comes from own and can_look combined in hasRight, and isPaid and canBuy build on that test.
 * getLiveStatus maps the numeric state onto LiveStatus. Setters change state, ownership, counts,
 * favorite, booking, chat and played time on the same object, so every getter afterwards reflects
 * the new values.
 */
package cn.zenrerix.lixin.model;

import android.text.TextUtils;

import cn.zenrerix.lixin.live.player.inf.LiveStatusInf;

import java.io.Serializable;
import java.util.List;

/**
 * A live lecture or a replay video (回看). state 1 = not started, 2 = live, 3 = over. The user
 * may watch when it is bought (own) or open to him (can_look).
 */
public class LiveEntity implements Serializable, LiveStatusInf {

    private int id;
    private String title;
    private String subtitle;
    private String author;
    private String image_url;
    private String video_url;
    private String live_url;
    private String resource_type;
    private String time;
    private String start_time;
    private int state;
    private int live_type;
    private double price;
    private int own;
    private int can_look;
    private int clicks;
    private int comments;
    private int favorite;
    private int is_ordered;
    private int ordered_count;
    private int bought_count;
    private int has_look_back;
    private long pay_limit_time;//未购买可看的秒数
    /**
     * The playback position lives on this object; the player writes it through setPlayedTime and
     * reads it back through getPlayedTime.
     */
    private long played_time;
    private int hasClass;//1 = 已上传课件
    private String share_title;
    private String share_summary;
    private String share_url;
    private String comment_url;
    private String chatRoomId;
    private boolean chatEnable;
    private List<MemberEntity> members;

    @Override
    public int getId() {
        return id;
    }

    @Override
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
     * Always starts with the label; a null or empty author yields the label alone instead of the
     * text "null".
     */
    public String displayAuthor() {
        return "主讲人：" + (TextUtils.isEmpty(author) ? "" : author);
    }

    public String getImage_url() {
        return image_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getResource_type() {
        return resource_type;
    }

    public String getTime() {
        return time;
    }

    public String getStart_time() {
        return start_time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getLive_type() {
        return live_type;
    }

    public double getPrice() {
        return price;
    }

    public int getOwn() {
        return own;
    }

    public void setOwn(int own) {
        this.own = own;
    }

    /**
     * Changing can_look alters hasRight, isPaid and canBuy all at once.
     */
    public void setCanLook(int can_look) {
        this.can_look = can_look;
    }

    /**
     * Bought, or open to this user.
     */
    public boolean hasRight() {
        // Only the value 1 counts. For example, own 2 with can_look 0 gives false.
        return own == 1 || can_look == 1;
    }

    public boolean canBuy() {
        // Sellable only when the user lacks access and the price is positive. Price 9.9 with own 0
        // and can_look 0 gives true; price 0 gives false even without access.
        return !hasRight() && price > 0;
    }

    @Override
    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    /**
     * Adds the label to the raw count, for example 120 gives "120人看过".
     */
    public String displayNumb() {
        return clicks + "人看过";
    }

    public String displayComment() {
        // Returns the bare count as text, for example 5 gives "5", with no label, unlike
        // displayNumb.
        return String.valueOf(comments);
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setIs_ordered(int is_ordered) {
        this.is_ordered = is_ordered;
    }

    @Override
    public int getOrderCount() {
        return ordered_count;
    }

    public void setOrdered_count(int ordered_count) {
        this.ordered_count = ordered_count;
    }

    public int getHasClass() {
        return hasClass;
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

    public String getCommentUrl() {
        return comment_url;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public boolean isChatEnable() {
        return chatEnable;
    }

    public void setChatEnable(boolean chatEnable) {
        this.chatEnable = chatEnable;
    }

    public List<MemberEntity> getMembers() {
        return members;
    }

    @Override
    public String getCover() {
        // The player's cover is the same image_url that getImage_url returns.
        return image_url;
    }

    @Override
    public String getLiveUrl() {
        return live_url;
    }

    @Override
    public LiveStatus getLiveStatus() {
        // Any state other than 1 or 3, including 2 and unknown values such as 0, is reported as
        // HasStarted.
        if (state == 1) return LiveStatus.NotStarted;
        if (state == 3) return LiveStatus.Over;
        return LiveStatus.HasStarted;
    }

    @Override
    public String getStartTime() {
        return start_time;
    }

    @Override
    public boolean isFree() {
        // Free means a price of exactly 0; a negative price counts as neither free here nor
        // buyable in canBuy.
        return price == 0;
    }

    @Override
    public boolean isPaid() {
        // Uses the same test as hasRight, so a can_look grant also counts as paid.
        return hasRight();
    }

    @Override
    public boolean isBooked() {
        // Only 1 counts as booked. setIs_ordered changes this flag and setOrdered_count changes
        // the shown count separately, so callers must update both to keep them in step.
        return is_ordered == 1;
    }

    @Override
    public boolean hasLookBack() {
        return has_look_back == 1;
    }

    @Override
    public int getBoughtCount() {
        return bought_count;
    }

    @Override
    public long getPayLimitTime() {
        return pay_limit_time;
    }

    @Override
    public long getPlayedTime() {
        return played_time;
    }

    @Override
    public void setPlayedTime(long playedTime) {
        this.played_time = playedTime;
    }
}
