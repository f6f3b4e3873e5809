/*
 * Implements BaseListBean, so code written against that list type can take a members page. getList
 * gives this page's rows of nick name and avatar, and getPaginate gives the paging data.
 */
package cn.zenrerix.lixin.course.bean;

import cn.zenrerix.lixin.common.base.BaseListBean;

import java.util.List;

/**
 * One page of a study group's members, with the total over all pages.
 */
public class MemberListBean implements BaseListBean<MemberListBean.ListBean> {

    private List<ListBean> list;
    private PaginateBean paginate;

    @Override
    public List<ListBean> getList() {
        return list;
    }

    public PaginateBean getPaginate() {
        return paginate;
    }

    public static class PaginateBean {
        /**
         * Counts members over all pages, so it can be larger than getList().size(), which counts
         * only this page.
         */
        private int total;

        public int getTotal() {
            return total;
        }
    }

    public static class ListBean {
        private String nick_name;
        private String avatar_url;

        public String getNick_name() {
            return nick_name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }
    }
}
