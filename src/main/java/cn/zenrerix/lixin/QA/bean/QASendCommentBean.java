/*
 * Holds the three string values of a comment to send, which are its text, the qa_id it belongs to
 * and a parent_id. The constructor sets all three together, and each setter changes one.
 */
package cn.zenrerix.lixin.QA.bean;

public class QASendCommentBean {
         private String content;
         private String qa_id;
         private String parent_id;
    /**
     * Stores the arguments as given without any check, so null or empty values pass through
     * unchanged.
     */
    public QASendCommentBean(String content, String qa_id, String parent_id) {
        this.content = content;
        this.qa_id = qa_id;
        this.parent_id = parent_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQa_id() {
        return qa_id;
    }

    public void setQa_id(String qa_id) {
        this.qa_id = qa_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
