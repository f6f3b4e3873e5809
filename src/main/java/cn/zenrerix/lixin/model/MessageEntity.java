/*
 * Models one chat message from the API: sender, text or image, a type name, keyword links and a
 * timestamp. getMsgType turns the object_name string into one of five integer render types,
 * isSendMsg compares the sender with the signed-in user, and getSpannable builds, once, a
 * SpannableString whose keyword matches open their links through RouteNavigator when tapped.
 * isEmoji, isPap and getEmojiText recognise special text forms of the content.
 */
package cn.zenrerix.lixin.model;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.zenrerix.lixin.common.manager.RouteNavigator;
import cn.zenrerix.lixin.common.manager.UserManager;
import cn.zenrerix.lixin.common.network.api.bean.APIBean;
import cn.zenrerix.lixin.util.DateUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageEntity extends APIBean {
    /**
     * Object names read from object_name; getMsgType maps each one to the MSG_TYPE_ constant in
     * the same position below.
     */
    public final static String MSG_ONLY_TEXT = "RC:TxtMsg";
    public final static String MSG_LINK_TEXT = "FO:JumpTxtMsg";
    public final static String MSG_PICTURE_TEXT = "FO:ImgTextMsg";
    public final static String MSG_PICTURE_LARGE = "RC:ImgMsg";
    public final static String MSG_PICTURE_JUMP = "FO:JumpImgMsg";
    public final static int MSG_TYPE_ONLY_TEXT = 0;
    public final static int MSG_TYPE_LINK_TEXT = 1;
    public final static int MSG_TYPE_PICTURE_TEXT = 2;    //文字+图片
    public final static int MSG_TYPE_PICTURE_LARGE = 3;   //图片点击查看大图
    public final static int MSG_TYPE_PICTURE_SWITCH = 4;  //图片点击进行跳转

    @Expose
    private SpannableString spannable;

    @SerializedName("object_name")
    private String objectName = MSG_ONLY_TEXT;
    private MessageUserEntity user;
    //额外（私有）数据，定制化字段
    private MessageExtraEntity extra;

    @SerializedName("file_url")
    private String imageUrl;
    private String title;
    private String content;
    @SerializedName("msg_id")
    private int msgId;
    private String jump;

    @SerializedName("msg_timestamp")
    private long time;

    public void setTime(long time) {
        this.time = time;
    }
    public long getTime() {
        return time;
    }

    /**
     * The only constructor; objectName keeps its MSG_ONLY_TEXT initializer and the other fields
     * stay unset.
     */
    public MessageEntity(MessageUserEntity user, String content, String imageUrl) {
        this.user = user;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    public MessageUserEntity getUser() {
        return user;
    }

    public void setUser(MessageUserEntity user) {
        this.user = user;
    }

    public MessageExtraEntity getExtra() {
        return extra;
    }

    public void setExtra(MessageExtraEntity extra) {
        this.extra = extra;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }
    /**
     * Built lazily and cached: once created it is returned as is, so later changes to content or
     * keywords do not rebuild it. Returns null while content is empty or there are no keywords.
     */
    public SpannableString getSpannable() {
        if (spannable == null && !TextUtils.isEmpty(getContent()) && keywords != null && keywords.size() > 0) {
            spannable = new SpannableString(getContent());
            for (JumpEntity entity : keywords) {
                // Each keyword is compiled as a quoted regex, so it is matched literally. Every
                // match of every keyword gets its own span.
                Matcher matcher = Pattern.compile(Pattern.quote(entity.getWord())).matcher(getContent());
                while (matcher.find())
                    spannable.setSpan(new Clickable(entity), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Words to link in the content, each carrying the target that RouteNavigator opens when its
     * span is clicked.
     */
    private List<JumpEntity> keywords;

    public List<JumpEntity> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<JumpEntity> keywords) {
        this.keywords = keywords;
    }

    /**
     * True only when the sender and its uid are present and the uid equals the signed-in user's
     * id; a missing user or uid counts as a received message.
     */
    public boolean isSendMsg() {
        return getUser() != null && getUser().getUid() != null && getUser().getUid().equals(UserManager.getInstance().getUserId());
    }
    
    /**
     * A null objectName is treated as MSG_ONLY_TEXT.
     */
    public int getMsgType() {
        // The null check is needed because a switch on a null String throws NullPointerException.
        switch (getObjectName() == null ? MSG_ONLY_TEXT : getObjectName()) {
            case MSG_ONLY_TEXT:
                return MSG_TYPE_ONLY_TEXT;
            case MSG_LINK_TEXT:
                return MSG_TYPE_LINK_TEXT;
            case MSG_PICTURE_TEXT:
                return MSG_TYPE_PICTURE_TEXT;
            case MSG_PICTURE_LARGE:
                return MSG_TYPE_PICTURE_LARGE;
            case MSG_PICTURE_JUMP:
                return MSG_TYPE_PICTURE_SWITCH;
            default:
                // Unknown names fall back by content: with an image URL the message shows as a
                // large picture, otherwise as plain text (0 is MSG_TYPE_ONLY_TEXT).
                return TextUtils.isEmpty(getImageUrl()) ? 0 : MSG_TYPE_PICTURE_LARGE;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDateTime() {
        return DateUtils.formatRelativeTime(getTime());
    }

    public boolean isEmoji() {
        return !TextUtils.isEmpty(content) && content.startsWith("#表情");
    }

    public boolean isPap() {
        // Calling equals on the literal makes a null content give false.
        return "@鼓掌@".equals(content);
    }

    public String getEmojiText() {
        // Returns the text between the first "[" and the first "]", e.g. "#表情[smile]" gives
        // "smile"; content must contain "[" before "]", or substring throws.
        return content.substring(content.indexOf("[") + 1, content.indexOf("]"));
    }

    /**
     * A non-static inner class, so each span keeps a reference to its MessageEntity.
     */
    private class Clickable extends ClickableSpan {
        private JumpEntity mJumpEntity;

        private Clickable(JumpEntity entity) {
            mJumpEntity = entity;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link styling with a fixed dark grey and an underline.
            ds.setColor(Color.parseColor("#333333"));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View view) {
            RouteNavigator.openLink(view.getContext(), mJumpEntity.getLink());
        }
    }
}
