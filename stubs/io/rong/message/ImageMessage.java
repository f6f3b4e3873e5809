// Stand-in for RongCloud's ImageMessage: an image's thumbnail and full address, with an extra string.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri mediaUrl;
    private String extra;

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getMediaUrl() {
        return mediaUrl;
    }

    public String getExtra() {
        return extra;
    }
}
