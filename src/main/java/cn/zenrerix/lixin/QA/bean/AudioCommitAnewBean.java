package cn.zenrerix.lixin.QA.bean;

/**
 * The body that sends a voice answer again: the question and the new file (file_type "3" = voice).
 */
public class AudioCommitAnewBean {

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
