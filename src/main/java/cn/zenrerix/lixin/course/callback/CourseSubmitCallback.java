/*
 * Both UploadCallback methods do nothing here, so a subclass can override just one of them.
 */
package cn.zenrerix.lixin.course.callback;

import cn.zenrerix.lixin.common.network.api.bean.ObjBean;

/**
 * 提交/上传结果回调，按需覆写
 */
public class CourseSubmitCallback implements UploadCallback {

    @Override
    public void onSuccess(ObjBean bean) {
    }

    @Override
    public void onFailure() {
    }
}
