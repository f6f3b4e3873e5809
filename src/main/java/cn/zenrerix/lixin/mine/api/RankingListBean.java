/*
 * Ranking response: list holds the ranked members and is returned through BaseListBean's getList,
 * while my holds the current user's own rank, avatar, invite total and point total. Rank is a
 * string in both types because it can be a label such as "10000+" rather than a plain number.
 */
package cn.zenrerix.lixin.mine.api;

import cn.zenrerix.lixin.common.base.BaseListBean;

import java.util.List;

/**
 * 排行榜: the ranked members plus the current user's own entry.
 */
public class RankingListBean implements BaseListBean<RankingListBean.ListBean> {
    /**
     * Kept apart from list, so the user's own entry is there whether or not they appear in it; its
     * rank is "0" when they are unranked.
     */
    private MyBean my;
    private List<ListBean> list;

    public MyBean getMy() {
        return my;
    }

    @Override
    public List<ListBean> getList() {
        return list;
    }

    public static class MyBean {
        private String rank;//"0" when not ranked, "10000+" past the end
        private String avatar_url;
        private int total_invite;
        private int total_points;

        public String getRank() {
            return rank;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public int getTotal_invite() {
            return total_invite;
        }

        public int getTotal_points() {
            return total_points;
        }
    }

    public static class ListBean {
        private int id;
        /**
         * Kept as a string, as MyBean.rank is, so check it before parsing it as a number.
         */
        private String rank;
        private String nick_name;
        private String avatar_url;
        private int total_invite;
        private int total_points;

        public int getId() {
            return id;
        }

        public String getRank() {
            return rank;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public int getTotal_invite() {
            return total_invite;
        }

        public int getTotal_points() {
            return total_points;
        }
    }
}
