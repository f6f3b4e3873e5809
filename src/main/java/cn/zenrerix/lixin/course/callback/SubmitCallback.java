/*
 * A class with a no-op method, so subclasses override onSubmitSuccess only when needed.
 */
package cn.zenrerix.lixin.course.callback;

import cn.zenrerix.lixin.common.network.api.bean.ObjBean;

/**
 * 课后练习提交回调
 */
public class SubmitCallback {

    public void onSubmitSuccess(ObjBean bean) {
    }
}
