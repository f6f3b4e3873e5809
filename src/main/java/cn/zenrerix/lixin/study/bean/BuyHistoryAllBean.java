/*
 * Holds one group of the purchase log in mutable fields with plain getters and setters: a draw
 * value, a type code, a title and its list of BuyHistoryAllSubBean items. No getter checks its
 * field, so getList returns null until setList is called.
 */
package cn.zenrerix.lixin.study.bean;

import java.util.List;

/**
 * One group of the purchase log: type 1 = 课程, 2 = 订阅, with its icon, title and items.
 */
public class BuyHistoryAllBean {

    /**
     * Kept as an int, which suits a drawable resource id.
     */
    private int draw;
    private int type;
    private String title;
    /**
     * Holds the list that was set, so later changes to that list show through getList.
     */
    private List<BuyHistoryAllSubBean> list;

    public int getDraw() {
        return draw;
    }

    public void setDraw(int draw) {
        this.draw = draw;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<BuyHistoryAllSubBean> getList() {
        return list;
    }

    public void setList(List<BuyHistoryAllSubBean> list) {
        this.list = list;
    }
}
