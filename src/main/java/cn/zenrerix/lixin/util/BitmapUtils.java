/*
 * Turns pictures into bitmaps. processBitmap hands width fitting to ImageLoader.compressBitmap.
 * drawableToBitmap either unwraps a BitmapDrawable or paints any other drawable onto a new
 * ARGB_8888 canvas.
 */
package cn.zenrerix.lixin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapUtils {

    // fits a loaded picture to the screen width
    public static Bitmap processBitmap(Context context, Bitmap bitmap) {
        return ImageLoader.compressBitmap(context, bitmap);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable already holds a bitmap, so that same bitmap is returned and the caller
        // shares it with the drawable.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables such as plain colors report an intrinsic size of -1; clamping to 1 keeps
        // createBitmap from throwing on a zero or negative size.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, or the drawable paints into whatever bounds it had
        // before.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
