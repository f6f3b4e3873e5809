package cn.zenrerix.lixin.model;

import java.io.Serializable;

/**
 * The latest update of a column: its title and when it was published.
 */
public class UpdateEntity implements Serializable {

    private String title;
    private String publish;

    public String getTitle() {
        return title;
    }

    public String getPublish() {
        return publish;
    }
}
