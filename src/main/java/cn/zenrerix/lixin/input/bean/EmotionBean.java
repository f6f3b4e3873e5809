package cn.zenrerix.lixin.input.bean;

/**
 * One emotion of the emotion panel, known by its name.
 */
public class EmotionBean {

    private String name;

    public EmotionBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    // the message content the lists read as an emotion, e.g. "#表情[emotion_smile.gif]"
    public String getContent() {
        return "#表情[" + name + "]";
    }
}
