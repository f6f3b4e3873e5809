package cn.zenrerix.lixin.common.network.api.bean;

/**
 * The envelope with a payload: {"code": 0, "msg": "...", "data": ...}. Declared raw, data is
 * parsed as a LinkedTreeMap.
 */
public class ObjBean<T> extends APIBean {
    private T data;

    public T getData() {
        return data;
    }
}
