package cn.zenrerix.lixin.QA.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a small copy of a local picture for the image grid.
 */
public class ThumbnailLoader {
    private static final int THUMBNAIL_SIZE = 200;

    /**
     * Returns null when the file cannot be decoded.
     */
    public static Bitmap createThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Halves until the shorter side is within twice the thumbnail size.
        while (Math.min(options.outWidth, options.outHeight) / sample > THUMBNAIL_SIZE * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
