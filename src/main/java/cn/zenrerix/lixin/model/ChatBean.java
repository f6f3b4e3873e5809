/*
 * Describes a chat to open: its type, title, poster, online count and share texts. As a
 * Serializable it can travel in an Intent. chatId is the only field with a setter, so it is filled
 * in on an existing object before the chat opens.
 */
package cn.zenrerix.lixin.model;

import java.io.Serializable;

/**
 * A chat to open: chatType "private", "group" or "chatroom". chatId is the conversation target,
 * set before the chat opens.
 */
public class ChatBean implements Serializable {

    /**
     * id and chatId are separate fields, so do not take the conversation target to be id.
     */
    private String id;
    private String chatId;
    private String chatType;
    private String title;
    private String poster_url;
    private int onlines;
    private String share_title;
    private String share_summary;
    private String share_img;
    private String share_url;

    public String getId() {
        return id;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChatType() {
        return chatType;
    }

    public String getTitle() {
        return title;
    }

    public String getPoster_url() {
        return poster_url;
    }

    public int getOnlines() {
        return onlines;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_summary() {
        return share_summary;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getShare_url() {
        return share_url;
    }
}
