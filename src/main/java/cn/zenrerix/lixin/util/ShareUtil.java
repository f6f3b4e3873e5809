/*
 * Builds a ShareSDK one-key share panel from a ShareInfBean and shows it. The link goes both to
 * the title link and to the page url, and the app name is given as the site.
 */
package cn.zenrerix.lixin.util;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.model.ShareInfBean;

/**
 * Opens the share panel for a page: title, description, cover image and link.
 */
public class ShareUtil {

    public static void share(Context context, ShareInfBean shareInfo) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(shareInfo.getTitle());
        oks.setText(shareInfo.getDesc());
        oks.setTitleUrl(shareInfo.getLink());
        oks.setSite(context.getString(R.string.app_name));
        oks.setImageUrl(shareInfo.getCover());
        oks.setUrl(shareInfo.getLink());
        oks.show(context);
    }
}
