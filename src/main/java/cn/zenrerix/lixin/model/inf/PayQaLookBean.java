package cn.zenrerix.lixin.model.inf;

import java.io.Serializable;

/**
 * The answer a paid look (偷听) unlocks: its text or audio file and the new look count.
 * file_type 0 = text.
 */
public class PayQaLookBean implements Serializable {

    private String content;
    private String file_url;
    private int file_type;
    private int looks;

    public String getContent() {
        return content;
    }

    public String getFile_url() {
        return file_url;
    }

    public int getFile_type() {
        return file_type;
    }

    public int getLooks() {
        return looks;
    }
}
