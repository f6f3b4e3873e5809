package cn.zenrerix.lixin.course.bean;

/**
 * A study group post: shown from its detail page URL and shared with its title and text.
 */
public class TopicDetailBean {

    private String title;
    private String content;
    private String detail_url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDetail_url() {
        return detail_url;
    }
}
