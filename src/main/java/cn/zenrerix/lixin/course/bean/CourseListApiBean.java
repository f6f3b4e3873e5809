/*
 * Holds one course as parsed from the API and turns its raw codes into display text. Fields are
 * read back unchanged through getters. canBuy, getPriceDisplay, getTeachersStr, makeNumString and
 * displayApplies derive flags and strings from own, pay_type, price, teachers, num and applies.
 * The class and its nested teacher type are Serializable.
 */
package cn.zenrerix.lixin.course.bean;

import cn.zenrerix.lixin.util.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * One course (课程) from the API: list item and course detail alike.
 * own 1 = bought; pay_type 1 = paid, 2 = custom (offline) course; type 1 = 小课堂, 2 = 小课程.
 */
public class CourseListApiBean implements Serializable {

    private int id;
    private String title;
    private String subtitle;
    private String summary;
    private int type;
    private int pay_type;
    private int own;
    /**
     * A price of exactly 0 is shown as free by getPriceDisplay, but only when the course is
     * neither bought nor a custom course.
     */
    private double price;
    private double original_price;
    private int num;//课时数
    private int applies;//报名人数
    private int reward;//分享奖励立心值
    private String cover_url;
    private String list_url;
    private String player_poster_url;
    private String detail_url;
    private String lesson_detail_share_url;
    private String lesson_way;
    private String share_title;
    private String share_summary;
    private String tips;
    private String suitable;
    private String target;
    private String wechat;
    private String group_name;
    private String group_image;
    private String group_background;
    /**
     * May be null; getTeachersStr treats null as no teachers.
     */
    private List<TeachersBean> teachers;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public int getType() {
        return type;
    }

    public int getPay_type() {
        return pay_type;
    }

    public int getOwn() {
        return own;
    }

    public double getPrice() {
        return price;
    }

    public double getOriginal_price() {
        return original_price;
    }

    public int getNum() {
        return num;
    }

    public int getApplies() {
        return applies;
    }

    public int getReward() {
        return reward;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getList_url() {
        return list_url;
    }

    public String getPlayer_poster_url() {
        return player_poster_url;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public String getLesson_detail_share_url() {
        return lesson_detail_share_url;
    }

    public String getLesson_way() {
        return lesson_way;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_summary() {
        return share_summary;
    }

    public String getTips() {
        return tips;
    }

    public String getSuitable() {
        return suitable;
    }

    public String getTarget() {
        return target;
    }

    public String getWechat() {
        return wechat;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getGroup_image() {
        return group_image;
    }

    public String getGroup_background() {
        return group_background;
    }

    public List<TeachersBean> getTeachers() {
        return teachers;
    }

    /**
     * Not bought yet; pay_type says how (1 online, else by scanning a code).
     */
    public boolean canBuy() {
        // Any own value other than 1, such as 0 or 2, counts as not bought.
        return own != 1;
    }

    /**
     * Teacher nick names joined by separator; "" without teachers.
     */
    public String getTeachersStr(String separator) {
        // Example: teachers named A and B with separator "、" give "A、B". One teacher gives just
        // the name, and a null or empty list gives "".
        StringBuilder builder = new StringBuilder();
        if (teachers != null) {
            for (int i = 0; i < teachers.size(); i++) {
                // The separator goes only between names, never before the first or after the last.
                if (i > 0) builder.append(separator);
                // A teacher with a null nick name is appended as the text "null" by StringBuilder.
                builder.append(teachers.get(i).getNick_name());
            }
        }
        return builder.toString();
    }

    public String getPriceDisplay() {
        // The checks run in this order, so a bought course always reads "已购买" whatever its price.
        // A custom course (pay_type 2) with price 0 reads "定制课程", not free.
        if (own == 1) return "已购买";
        if (pay_type == 2) return "定制课程";
        // The double is compared exactly with 0, so a price of 0.01 falls through to the formatted
        // price.
        if (price == 0) return "限时免费";
        // The formatting of the number itself is left to StringUtils.formatPrice, with only the
        // currency sign added here.
        return "￥" + StringUtils.formatPrice(price);
    }

    public String makeNumString() {
        // num 12 gives "共12课时".
        return "共" + num + "课时";
    }

    public String displayApplies() {
        // applies 30 gives "30人已报名".
        return applies + "人已报名";
    }

    /**
     * One teacher of the course. getTeachersStr reads only nick_name; avatar, title and summary
     * are read back through getters.
     */
    public static class TeachersBean implements Serializable {
        private String nick_name;
        private String avatar_url;
        private String title;
        private String summary;

        public String getNick_name() {
            return nick_name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }
    }
}
