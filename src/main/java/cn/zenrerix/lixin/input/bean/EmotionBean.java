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
}
