package cn.zenrerix.lixin.live.model;

import io.rong.imlib.model.MessageContent;

/**
 * A lecture picture that jumps to a link when tapped (FO:JumpImgMsg).
 */
public class JumpImgMsg extends MessageContent {

    private String imageUri;
    private String jump;
    private String extra;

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
