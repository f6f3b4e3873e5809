package cn.zenrerix.lixin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A keyword of a message and the link it jumps to.
 */
public class JumpEntity implements Serializable {

    private String word;
    @SerializedName("jump")
    private String link;

    public JumpEntity(String word, String link) {
        this.word = word;
        this.link = link;
    }

    public String getWord() {
        return word;
    }

    public String getLink() {
        return link;
    }
}
