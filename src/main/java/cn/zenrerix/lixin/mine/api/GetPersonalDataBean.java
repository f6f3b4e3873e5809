/*
 * Holds the 我的 data overview for the user: profile fields, coin and point figures, and the login
 * guide flag. It implements IUserInfo, whose getCoins is served by the coins field.
 */
package cn.zenrerix.lixin.mine.api;

import cn.zenrerix.lixin.model.IUserInfo;

/**
 * 我的 - 数据总览
 */
public class GetPersonalDataBean implements IUserInfo {
    private String avatar_url;
    private String nick_name;
    private String gender;
    private String birthday;
    private double coins;//利心币
    /**
     * points and total_points are strings while used_points is a double, so callers must convert
     * before comparing or summing them.
     */
    private String points;//法商值
    private String total_points;//总积分
    private double used_points;//已用积分
    private int login_guide;//1 when the login guide is to be shown

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    @Override
    public double getCoins() {
        return coins;
    }

    public String getPoints() {
        return points;
    }

    public String getTotal_points() {
        return total_points;
    }

    public double getUsed_points() {
        return used_points;
    }

    public int getLogin_guide() {
        return login_guide;
    }
}
