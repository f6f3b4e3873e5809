package cn.zenrerix.lixin.live.model;

import io.rong.imlib.model.MessageContent;

/**
 * A lecture text whose keywords jump to links (FO:JumpTxtMsg); keywords is a JSON array of
 * {"word", "jump"}.
 */
public class JumpTxtMsg extends MessageContent {

    private String content;
    private String keywords;
    private String extra;

    public String getContent() {
        return content;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getExtra() {
        return extra;
    }
}
