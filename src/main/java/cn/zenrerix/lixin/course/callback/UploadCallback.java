/*
 * Implementers receive the server's ObjBean on success, or a bare onFailure with no error detail.
 */
package cn.zenrerix.lixin.course.callback;

import cn.zenrerix.lixin.common.network.api.bean.ObjBean;

/**
 * 上传结果回调
 */
public interface UploadCallback {

    void onSuccess(ObjBean bean);

    void onFailure();
}
