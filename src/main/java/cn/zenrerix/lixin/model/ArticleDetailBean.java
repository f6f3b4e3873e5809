/*
 * Holds one article or legal template detail: display fields, page and comment URLs, counts,
 * price, purchase and collect flags, share texts and download files. Counts, price and dates are
 * strings while tips, is_buy and is_collect are ints, so numeric use of the string fields needs
 * parsing first. down_url nests a list of typed file entries.
 */
package cn.zenrerix.lixin.model;

import java.util.List;

/**
 * An article or legal template: its page, share texts, counts, price and download files.
 */
public class ArticleDetailBean {

    private String id;
    private String category_id;
    private String title;
    private String summary;
    private String image_url;
    private String detail_url;
    private String comment_url;
    private String comments;
    private String clicks;
    private String created_at;
    private String price;
    private int tips;
    private int is_buy;
    private int is_collect;
    private String share_title;
    private String share_summary;
    private String share_url;
    private DownUrlBean down_url;

    public String getId() {
        return id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public String getComment_url() {
        return comment_url;
    }

    public String getComments() {
        return comments;
    }

    public String getClicks() {
        return clicks;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getPrice() {
        return price;
    }

    public int getTips() {
        return tips;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public int getIs_collect() {
        return is_collect;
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

    public DownUrlBean getDown_url() {
        return down_url;
    }

    /**
     * The files to download; type "5" = the template file.
     */
    public static class DownUrlBean {
        /**
         * To find the template file, search this list for the entry whose type is "5" and take its
         * url.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * Compared as a string, so a lookup must match "5", not the number 5.
             */
            private String type;
            private String url;

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
