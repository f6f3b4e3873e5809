// Stand-in for ShareSDK's OnekeyShare. No share sheet and no platform apps here: show() shares to
// WeChat at once on the main thread, lets the customize callback adjust the parameters, and
// reports the share as completed to the listener.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {
    private String title;
    private String text;
    private String titleUrl;
    private String site;
    private String imageUrl;
    private String url;
    private int price;
    private int originalPrice;
    private boolean ssoDisabled;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShowExtraPrice(int price, int originalPrice) {
        this.price = price;
        this.originalPrice = originalPrice;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        final Platform platform = new Wechat();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (customizeCallback != null) {
                    // The ShareParams given here is always empty: the title, text, URLs, image and
                    // prices set above never go into it, unlike ShareSDK, which fills the
                    // parameters from these setters before calling the customize callback.
                    customizeCallback.onShare(platform, new Platform.ShareParams());
                }
                if (callback != null) {
                    callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }
}
