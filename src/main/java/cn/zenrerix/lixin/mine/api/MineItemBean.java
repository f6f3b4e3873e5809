/*
 * A row of the 我的 menu. All six values are set once in the constructor and none has a setter, so a
 * row only changes by building a new one.
 */
package cn.zenrerix.lixin.mine.api;

/**
 * One row of the 我的 menu.
 */
public class MineItemBean {
    private int id;
    private int drawIcon;
    private String title;
    private int num;
    private int isEnd;//0 thin divider, 1 bold divider
    private boolean login;//row needs a logged-in user

    public MineItemBean(int id, int drawIcon, String title, int num, int isEnd, boolean login) {
        this.id = id;
        this.drawIcon = drawIcon;
        this.title = title;
        this.num = num;
        this.isEnd = isEnd;
        this.login = login;
    }

    public int getId() {
        return id;
    }

    public int getDrawIcon() {
        return drawIcon;
    }

    public String getTitle() {
        return title;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public boolean isLogin() {
        return login;
    }
}
