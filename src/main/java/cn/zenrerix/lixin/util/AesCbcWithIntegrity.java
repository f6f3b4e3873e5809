package cn.zenrerix.lixin.util;

public class AesCbcWithIntegrity {
    public static class a { public a(String s) {} }
    public static class b {}
}
