/*
 * Carries the points detail list, where each entry gives a signed amount, a type and a creation
 * time.
 */
package cn.zenrerix.lixin.mine.api;

import java.util.List;

/**
 * 积分明细
 */
public class IntegralListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * The sign alone separates earning from spending: 20 means points gained and -20 means
         * points spent.
         */
        private double num;//negative when points were spent
        private String type;
        private String created_at;//yyyy-MM-dd HH:mm:ss

        public double getNum() {
            return num;
        }

        public String getType() {
            return type;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
