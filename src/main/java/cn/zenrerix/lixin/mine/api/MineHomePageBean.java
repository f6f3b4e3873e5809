/*
 * Holds the personal-center home page data as a plain mutable bean that callers can also use
 * through the IUserInfo interface. Each field is read and written only through its own getter and
 * setter, with no checks and no derived values. Until a setter runs, numeric fields stay 0 and
 * string fields stay null.
 */
package cn.zenrerix.lixin.mine.api;

import cn.zenrerix.lixin.model.IUserInfo;

/**
 * 个人中心首页信息
 */

public class MineHomePageBean implements IUserInfo {

    /**
     * Stored and returned as-is; no code here gives its values a meaning.
     */
    private int login_flag;
    private String avatar_url;
    private String nick_name;
    private String level;//法商等级
    /**
     * Kept as a double, unlike the int counters below, so fractional balances survive unchanged.
     */
    private double coins;//利心币
    /**
     * Stored as a String while total_points is an int and used_points is a double, so callers must
     * convert these before doing arithmetic across them.
     */
    private String points;//法商值
    private int total_points;//总积分
    private double used_points;//已用积分
    private int buy_num;//购买数
    private int message_num;//消息总数
    private int coupon_num;//优惠券数
    private String help_url;
    private String consult_url;

    public int getLogin_flag() {
        return login_flag;
    }

    public void setLogin_flag(int login_flag) {
        this.login_flag = login_flag;
    }

    /**
     * The grade field is declared below these accessors; Java allows that, so its position changes
     * nothing.
     */
    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * 用户头衔
     */
    private String grade;

    public String getHelp_url() {
        return help_url;
    }

    public void setHelp_url(String help_url) {
        this.help_url = help_url;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Implements the IUserInfo method, so code that holds only the interface reads the coin
     * balance through this getter.
     */
    @Override
    public double getCoins() {
        return coins;
    }

    public void setCoins(double coins) {
        this.coins = coins;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public int getTotal_points() {
        return total_points;
    }

    public void setTotal_points(int total_points) {
        this.total_points = total_points;
    }

    public double getUsed_points() {
        return used_points;
    }

    public void setUsed_points(double used_points) {
        this.used_points = used_points;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(int buy_num) {
        this.buy_num = buy_num;
    }

    public int getMessage_num() {
        return message_num;
    }

    public void setMessage_num(int message_num) {
        this.message_num = message_num;
    }

    public int getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(int coupon_num) {
        this.coupon_num = coupon_num;
    }

    public String getConsult_url() {
        return consult_url;
    }

    public void setConsult_url(String consult_url) {
        this.consult_url = consult_url;
    }

    /**
     * Leaves out login_flag, grade, help_url and consult_url, and puts coins in quotes even though
     * it is a double, e.g. 12.5 is printed as coins='12.5'.
     */
    @Override
    public String toString() {
        return "MineHomePageBean{" +
                "avatar_url='" + avatar_url + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", level='" + level + '\'' +
                ", coins='" + coins + '\'' +
                ", points='" + points + '\'' +
                ", total_points=" + total_points +
                ", used_points=" + used_points +
                ", buy_num=" + buy_num +
                ", message_num=" + message_num +
                ", coupon_num=" + coupon_num +
                '}';
    }
}
