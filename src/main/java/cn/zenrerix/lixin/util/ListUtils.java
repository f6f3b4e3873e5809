package cn.zenrerix.lixin.util;

import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(List<?> list) {
        return !isEmpty(list);
    }

    // null for an empty list
    public static <T> T firstItem(List<T> list) {
        return isEmpty(list) ? null : list.get(0);
    }

    // the item to show: the first one
    public static <T> T pickItem(List<T> list) {
        return firstItem(list);
    }
}
