package cn.zenrerix.lixin.model;

import com.google.gson.Gson;

public class LoginResponseBean {
    /**
     * 0 : 成功
     * 2 : 取消登录
     */
    int status;
    String msg;

    public LoginResponseBean(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    /**
     * The msg text is itself JSON, so Gson emits it as an escaped string, giving
     * {"status":0,"msg":" { \"msg\": ... }"} rather than a nested object.
     */
    public static String getResult(boolean isSucceed) {
        LoginResponseBean bean;
        if (isSucceed) {
            bean = new LoginResponseBean(0, " { \"msg\": \"登录成功\" }");
        } else {
            bean = new LoginResponseBean(2, " { \"msg\": \"取消登录\" }");
        }
        return new Gson().toJson(bean);
    }
}
