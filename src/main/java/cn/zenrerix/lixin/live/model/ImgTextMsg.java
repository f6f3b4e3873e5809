package cn.zenrerix.lixin.live.model;

import io.rong.imlib.model.MessageContent;

/**
 * A lecture message of title, text and picture, with a link (FO:ImgTextMsg).
 */
public class ImgTextMsg extends MessageContent {

    private String title;
    private String content;
    private String imageUri;
    private String jump;
    private String extra;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getJump() {
        return jump;
    }

    public String getExtra() {
        return extra;
    }
}
