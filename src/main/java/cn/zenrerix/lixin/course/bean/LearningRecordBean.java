package cn.zenrerix.lixin.course.bean;

/**
 * One mark of the learning record; type 0-2 = grey, green, yellow circle.
 */
public class LearningRecordBean {

    private String text;
    private int type;

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }
}
