package cn.zenrerix.lixin.search.model;

import java.io.Serializable;

/**
 * A hot search word; is_default 1 = highlighted.
 */
public class HotWordBean implements Serializable {

    public String word;
    public int is_default;
}
