package cn.zenrerix.lixin.event.input;

/**
 * Tells the input panel what to do: "TEXT" shows the text as the voice hint, "SEND_OVER" and
 * "OVER" close the panel.
 */
public class InputChangeEvent {
    private String type;
    private String text;

    public InputChangeEvent(String type) {
        this.type = type;
    }

    public InputChangeEvent(String type, String text) {
        this.type = type;
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
