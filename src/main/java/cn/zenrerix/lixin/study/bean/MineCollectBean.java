/*
 * Holds one section of the user's favorites: a title, a type tag, an unfold flag, a draw value and
 * a list of FavoriteBean entries. Unlike DownloadNewBean, nothing is initialized here. The list
 * stays null and isUnfold stays false until the setters are called.
 */
package cn.zenrerix.lixin.study.bean;

import java.util.List;

/**
 * 我的: 我的收藏-实体类
 */

public class MineCollectBean {

    private int draw;
    private boolean isUnfold;
    private int type;
    private String title;
    private List<FavoriteBean> list;

    public int getDraw() {
        return draw;
    }

    public void setDraw(int draw) {
        this.draw = draw;
    }

    public boolean isUnfold() {
        return isUnfold;
    }

    public void setUnfold(boolean isUnfold) {
        this.isUnfold = isUnfold;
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

    public List<FavoriteBean> getList() {
        return list;
    }

    public void setList(List<FavoriteBean> list) {
        this.list = list;
    }
}
