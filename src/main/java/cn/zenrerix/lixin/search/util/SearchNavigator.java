package cn.zenrerix.lixin.search.util;

public class SearchNavigator {
}
