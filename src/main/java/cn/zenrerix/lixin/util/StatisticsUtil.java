/*
 * Routes every public entry point into two private send methods that format an event and its
 * properties as one debug line. Pair-array callers put the event name first, followed by
 * alternating keys and values; send(String[]) turns these into an ordered map. The item and lesson
 * helpers build such arrays with fixed Chinese labels for ID and title. Most public methods differ
 * only in name and argument order.
 */
package cn.zenrerix.lixin.util;

import cn.zenrerix.lixin.common.route.RouteInf;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Usage statistics: an event name with optional properties. No analytics SDK is linked, so each
 * event is written to the log.
 */
public class StatisticsUtil {

    private static final String TAG = "StatisticsUtil";

    private static void send(String event, Map<String, ?> props) {
        // Null or empty properties print just the event name; otherwise the map's toString
        // follows, e.g. "view {ID=7, 标题=Intro}".
        LogUtil.debug(TAG, event + (props == null || props.isEmpty() ? "" : " " + props));
    }

    // {event, key1, value1, key2, value2, ...}
    private static void send(String[] eventAndPairs) {
        // A null or empty array logs nothing at all.
        if (eventAndPairs == null || eventAndPairs.length == 0) {
            return;
        }
        // LinkedHashMap keeps the pairs in the order they were given.
        Map<String, String> props = new LinkedHashMap<>();
        // The loop stops before a trailing key that has no value, so {"e","a","1","b"} logs "e
        // {a=1}". A repeated key keeps its first position but takes the later value.
        for (int i = 1; i + 1 < eventAndPairs.length; i += 2) {
            props.put(eventAndPairs[i], eventAndPairs[i + 1]);
        }
        send(eventAndPairs[0], props);
    }

    private static void sendItem(String id, String title, String event) {
        // Example: sendItem("7", "Intro", "view") logs "view {ID=7, 标题=Intro}".
        send(new String[]{event, "ID", id, "标题", title});
    }

    private static void sendLesson(String courseId, String courseTitle, String lessonId, String lessonTitle, String event) {
        // Course pair first, then lesson pair, giving four properties in fixed order.
        send(new String[]{event, "ID", courseId, "标题", courseTitle, "课时ID", lessonId, "课时标题", lessonTitle});
    }

    public static void onEvent(String event) {
        send(event, null);
    }

    public static void onEvent(String event, Map<String, ?> props) {
        send(event, props);
    }

    public static void onEvent(String[] eventAndPairs) {
        send(eventAndPairs);
    }

    /**
     * Unlike onEvent(String, Map), the event name comes last here.
     */
    public static void onEvent(String id, String title, String event) {
        sendItem(id, title, event);
    }

    public static void onEvent(String event, String key1, String value1, String key2, String value2) {
        send(new String[]{event, key1, value1, key2, value2});
    }

    public static void onEventValues(String event, String... pairs) {
        // Prepends the event so the pairs start at index 1, which is the layout send(String[])
        // expects.
        String[] all = new String[pairs.length + 1];
        all[0] = event;
        System.arraycopy(pairs, 0, all, 1, pairs.length);
        send(all);
    }

    public static void onEventWithParams(String event, Map<String, ?> props) {
        send(event, props);
    }

    public static void track(String event) {
        send(event, null);
    }

    public static void track(String event, Map<String, ?> props) {
        send(event, props);
    }

    public static void track(String[] eventAndPairs) {
        send(eventAndPairs);
    }

    public static void trackEvent(String event) {
        send(event, null);
    }

    public static void trackEvent(String event, Map<String, ?> props) {
        send(event, props);
    }

    // an event on a route target: its link type and link
    public static void trackEvent(String event, RouteInf route) {
        // String.valueOf turns the link type into text whatever its type; route itself must not be
        // null.
        send(new String[]{event, "link_type", String.valueOf(route.getLink_type()), "link", route.getLink()});
    }

    public static void trackEvent(String[] eventAndPairs) {
        send(eventAndPairs);
    }

    public static void trackPage(String page) {
        send(page, null);
    }

    public static void trackAction(String action) {
        send(action, null);
    }

    public static void report(String event) {
        send(event, null);
    }

    public static void onCourseEvent(String courseId, String courseTitle, String event) {
        sendItem(courseId, courseTitle, event);
    }

    public static void trackCourse(String courseId, String courseTitle, String event) {
        sendItem(courseId, courseTitle, event);
    }

    public static void trackCourseCatalog(String courseId, String courseTitle, String event) {
        sendItem(courseId, courseTitle, event);
    }

    public static void trackCategoryEvent(String categoryId, String categoryName, String event) {
        sendItem(categoryId, categoryName, event);
    }

    public static void trackQA(String qaId, String content, String event) {
        sendItem(qaId, content, event);
    }

    public static void trackQaEvent(String qaId, String content, String event) {
        sendItem(qaId, content, event);
    }

    public static void recordEvent(String qaId, String content, String event) {
        sendItem(qaId, content, event);
    }

    public static void recordQaComment(String qaId, String content, String event) {
        sendItem(qaId, content, event);
    }

    public static void onLessonEvent(String courseId, String courseTitle, String lessonId, String lessonTitle, String event) {
        sendLesson(courseId, courseTitle, lessonId, lessonTitle, event);
    }

    public static void trackCourseDetail(String courseId, String courseTitle, String lessonId, String lessonTitle, String event) {
        sendLesson(courseId, courseTitle, lessonId, lessonTitle, event);
    }

    public static void trackPlayEvent(String courseId, String courseTitle, String lessonId, String lessonTitle, String event) {
        sendLesson(courseId, courseTitle, lessonId, lessonTitle, event);
    }

    public static void trackLesson(String courseId, String courseTitle, String lessonId, String lessonTitle, String event) {
        sendLesson(courseId, courseTitle, lessonId, lessonTitle, event);
    }
}
