/*
 * Holds the parsed list of teachers, each ListBean carrying an id, display data and two prices.
 */
package cn.zenrerix.lixin.QA.bean;

import java.util.List;

/**
 * The teachers a question can be assigned to, with their text and voice prices.
 */
public class LecturerBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String nick_name;
        private String avatar_url;
        private String major_skill;
        /**
         * Prices are held as doubles, so a price such as 9.9 keeps its fraction; text and voice
         * are priced separately.
         */
        private double text_price;
        private double voice_price;

        public int getId() {
            return id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getMajor_skill() {
            return major_skill;
        }

        public double getText_price() {
            return text_price;
        }

        public double getVoice_price() {
            return voice_price;
        }
    }
}
