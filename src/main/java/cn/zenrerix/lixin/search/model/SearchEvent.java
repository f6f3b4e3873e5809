package cn.zenrerix.lixin.search.model;

/**
 * Type 0 sets the default word of the search box, type 1 searches the word.
 */
public class SearchEvent {
    private int type;
    private String word;

    public SearchEvent(int type, String word) {
        this.type = type;
        this.word = word;
    }

    public int getType() {
        return type;
    }

    public String getWord() {
        return word;
    }
}
