/*
 * Holds the code and message of an API answer, and isOK is the single test that
 * ApiConverterFactory uses to choose between returning a parsed answer and throwing.
 */
package cn.zenrerix.lixin.common.network.api.bean;

/**
 * The envelope every API answer has: {"code": 0, "msg": "..."}. Code 0 is success.
 */
public class APIBean {
    private int code;
    private String msg;

    /**
     * Gson uses this no-argument constructor to create the object before it fills code and msg
     * from the JSON.
     */
    public APIBean() {
    }

    public APIBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isOK() {
        return code == 0;
    }
}
