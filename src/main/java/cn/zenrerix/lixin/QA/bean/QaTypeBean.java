/*
 * One question category, with its id and display name both kept as strings.
 */
package cn.zenrerix.lixin.QA.bean;

/**
 * A question category.
 */
public class QaTypeBean {

    private String id;
    private String class_name;

    public String getId() {
        return id;
    }

    public String getClass_name() {
        return class_name;
    }
}
