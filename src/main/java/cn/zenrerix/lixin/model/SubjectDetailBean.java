package cn.zenrerix.lixin.model;

/**
 * A news subject (专题): its poster and summary.
 */
public class SubjectDetailBean {

    private String id;
    private String poster_url;
    private String summary;

    public String getId() {
        return id;
    }

    public String getPoster_url() {
        return poster_url;
    }

    public String getSummary() {
        return summary;
    }
}
