package cn.zenrerix.lixin.common.network.base;

import cn.zenrerix.lixin.common.base.BaseListBean;

import java.util.List;

/**
 * A page of a list answer: {"list": [...]}.
 */
public class BaseListBeanImp<T> implements BaseListBean<T> {
    private List<T> list;

    @Override
    public List<T> getList() {
        return list;
    }
}
