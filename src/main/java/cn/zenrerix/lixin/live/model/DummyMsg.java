package cn.zenrerix.lixin.live.model;

import io.rong.imlib.model.MessageContent;

/**
 * A control message of the live room that never shows in the chat: type 1 carries the click
 * count as its content.
 */
public class DummyMsg extends MessageContent {

    private String content;
    private String extra;
    private int type;

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public int getType() {
        return type;
    }
}
