/*
 * Pairs a tag with any value for EventBus; GuideDialog posts these, and TAG_REFRESH is one
 * predefined tag.
 */
package cn.zenrerix.lixin.welfare.bean;

public class WelfareEvent {

    public static final String TAG_REFRESH = "refresh";
    public String tag;
    public Object value;

    public WelfareEvent(String tag, Object value) {
        this.tag = tag;
        this.value = value;
    }
}
