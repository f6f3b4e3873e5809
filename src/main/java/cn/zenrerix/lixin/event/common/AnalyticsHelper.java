package cn.zenrerix.lixin.event.common;

import org.greenrobot.eventbus.EventBus;

/**
 * Posted when the scrolling view under the audio bar changes (a page or tab switch), so that
 * listeners reattach the bar's scroll listener. type: -1 reattach, 2 the bar is closed.
 */
public class AnalyticsHelper {

    public int type;

    public AnalyticsHelper(int type) {
        this.type = type;
    }

    public static void notifyScrollViewChanged() {
        EventBus.getDefault().post(new AnalyticsHelper(-1));
    }

    public static void a() {
        notifyScrollViewChanged();
    }

    public static void onPageChanged() {
        notifyScrollViewChanged();
    }

    public static void record() {
        notifyScrollViewChanged();
    }

    public static void refresh() {
        notifyScrollViewChanged();
    }

    public static void report() {
        notifyScrollViewChanged();
    }

    public static void trackPage() {
        notifyScrollViewChanged();
    }

    public static void trackPageSelected() {
        notifyScrollViewChanged();
    }
}
