/*
 * Glide bitmap transformation that redraws a bitmap with rounded corners at its own size. The
 * constructor converts a dp radius to pixels once. transform paints the source through a clamped
 * shader into a same-sized ARGB_8888 bitmap, reusing one from Glide's pool when available, and
 * getId folds the pixel radius into the cache key.
 */
package cn.zenrerix.lixin.common.glide.transform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation extends BitmapTransformation {
    private float radius = 0f;

    // radius is given in dp and converted to pixels
    public RoundedCornersTransformation(Context context, int radius) {
        super(context);
        // The system display metrics are used, not those of the passed context.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // For example, radius 6 at density 3.0 gives 18.0 px.
        this.radius = (float) (metrics.density * radius);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, and the output keeps the source's dimensions.
        return transformBitmap(pool, toTransform);
    }

    private Bitmap transformBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas1 = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // Only the rounded rectangle is painted, so the corner areas keep whatever the result
        // bitmap held, which is transparent for a freshly created bitmap.
        canvas1.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Different radii give different keys: 18.0 px yields the class name followed by 18, so
        // cached results for one radius are not reused for another.
        return getClass().getName() + Math.round(radius);
    }
}
