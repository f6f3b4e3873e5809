package cn.zenrerix.lixin.event.common;

public class AnalyticsHelper {
}
