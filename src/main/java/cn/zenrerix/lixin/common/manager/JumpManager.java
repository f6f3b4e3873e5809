package cn.zenrerix.lixin.common.manager;

import android.content.Context;

import cn.zenrerix.lixin.home.activity.WebViewActivity;
import cn.zenrerix.lixin.util.LinkUtil;

/**
 * Follows the jump link of a live message.
 */
public class JumpManager {

    /**
     * Route links go through RouteNavigator; any other web address opens in WebViewActivity.
     */
    public static void navigate(Context context, String link) {
        if (!RouteNavigator.openLink(context, link) && LinkUtil.parse(link) != null) {
            WebViewActivity.start(context, link);
        }
    }
}
