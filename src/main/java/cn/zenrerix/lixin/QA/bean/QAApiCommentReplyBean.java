package cn.zenrerix.lixin.QA.bean;

/**
 * The body of a reply to a question: text, or a voice file (file_type "3").
 */
public class QAApiCommentReplyBean {

    private String qa_id;
    private String content;
    private String file_type;
    private String file_url;

    public void setQa_id(String qa_id) {
        this.qa_id = qa_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }
}
