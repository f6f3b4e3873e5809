package cn.zenrerix.lixin.search.model;

import java.io.Serializable;
import java.util.List;

/**
 * The hot search words and the default word of the search box.
 */
public class HotWordList implements Serializable {

    public String default_word;
    public List<HotWordBean> words;
}
