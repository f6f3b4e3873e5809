package cn.zenrerix.lixin.util;

public class BitmapDecoder {
}
