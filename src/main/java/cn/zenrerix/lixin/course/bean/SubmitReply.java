package cn.zenrerix.lixin.course.bean;

/**
 * The body of a reply in a study group: the comment replied to (parent_id, "0" for the post
 * itself), the post and the text.
 */
public class SubmitReply {

    private String parent_id;
    private String post_id;
    private String content;

    public SubmitReply(String parent_id, String post_id, String content) {
        this.parent_id = parent_id;
        this.post_id = post_id;
        this.content = content;
    }
}
