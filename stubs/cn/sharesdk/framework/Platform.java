// Stand-in for ShareSDK's Platform: a share target with its name, and the parameters of one share.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public abstract class Platform {
    public static final int ACTION_SHARE = 9;

    public abstract String getName();

    public static class ShareParams {
        private Bitmap imageData;
        private String imagePath;

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}
