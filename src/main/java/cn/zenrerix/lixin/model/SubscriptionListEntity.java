package cn.zenrerix.lixin.model;

import cn.zenrerix.lixin.common.base.BaseListBean;

import java.util.List;

/**
 * One page of a column's episodes, with the column's episode count and player poster.
 */
public class SubscriptionListEntity implements BaseListBean<SubscriptionEntity> {

    private List<SubscriptionEntity> list;
    private int numb;//总期数
    private String player_poster_url;

    @Override
    public List<SubscriptionEntity> getList() {
        return list;
    }

    public String getPlayer_poster_url() {
        return player_poster_url;
    }

    public String displayNumb() {
        return "共" + numb + "期";
    }
}
