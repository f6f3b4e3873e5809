/*
 * Lets a response bean hand out its items as a List of T.
 */
package cn.zenrerix.lixin.common.base;

import java.util.List;

public interface BaseListBean<T> {
    List<T> getList();
}
