package cn.zenrerix.lixin.util;

public class BitmapUtils {
}
