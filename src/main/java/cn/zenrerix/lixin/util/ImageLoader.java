package cn.zenrerix.lixin.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.glide.transform.GlideCircleTransform;
import cn.zenrerix.lixin.common.glide.transform.RoundedCornersTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads images into views with Glide (default_pic_2 while loading or on error) and prepares
 * local pictures: compression, scaling to the screen, paths of picked images. Loads are skipped
 * when the context is gone. The plain loads hand on to common.glide.ImageLoader.
 */
public class ImageLoader {

    // an activity that is finishing or destroyed can take no more loads
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        if (isContextValid(context)) {
            cn.zenrerix.lixin.common.glide.ImageLoader.loadImageWithPlaceholderAndError(context, url,
                    R.drawable.default_pic_2, R.drawable.default_pic_2, imageView);
        }
    }

    public static void load(Context context, ImageView imageView, String url) {
        loadImage(context, imageView, url);
    }

    public static void loadImage(Context context, ImageView imageView, String url, ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
        loadImage(context, imageView, url);
    }

    public static void load(Context context, ImageView imageView, String url, ImageView.ScaleType scaleType) {
        loadImage(context, imageView, url, scaleType);
    }

    public static void loadWithScaleType(Context context, ImageView imageView, String url, ImageView.ScaleType scaleType) {
        loadImage(context, imageView, url, scaleType);
    }

    // rounded corners, radius in dp
    public static void loadRound(Context context, ImageView imageView, String url, int radiusDp) {
        if (isContextValid(context)) {
            cn.zenrerix.lixin.common.glide.ImageLoader.loadRoundedImageSized(context, url, radiusDp,
                    R.drawable.default_pic_2, imageView);
        }
    }

    public static void loadImage(Context context, ImageView imageView, String url, int radiusDp) {
        loadRound(context, imageView, url, radiusDp);
    }

    public static void load(Context context, ImageView imageView, String url, int radiusDp) {
        loadRound(context, imageView, url, radiusDp);
    }

    public static void loadRoundedImage(Context context, ImageView imageView, String url, int radiusDp) {
        loadRound(context, imageView, url, radiusDp);
    }

    public static void display(Context context, ImageView imageView, String url, int radiusDp) {
        loadRound(context, imageView, url, radiusDp);
    }

    // rounded corners, radius in px
    public static void loadRoundImage(Context context, ImageView imageView, String url, int radiusPx) {
        float density = context.getResources().getDisplayMetrics().density;
        loadRound(context, imageView, url, Math.round(radiusPx / density));
    }

    // a round avatar
    public static void loadAvatar(Context context, ImageView imageView, String url) {
        if (isContextValid(context)) {
            Glide.with(context).load(url).bitmapTransform(new CenterCrop(context), new GlideCircleTransform(context))
                    .placeholder(R.drawable.default_pic_2).error(R.drawable.default_pic_2).into(imageView);
        }
    }

    public static void pauseRequests(Activity activity) {
        Glide.with(activity).pauseRequests();
    }

    public static void resumeRequests(Activity activity) {
        Glide.with(activity).resumeRequests();
    }

    // scales a bitmap wider than the screen down to the screen width
    public static Bitmap compressBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (bitmap.getWidth() <= dm.widthPixels) {
            return bitmap;
        }
        int height = (int) ((long) bitmap.getHeight() * dm.widthPixels / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, dm.widthPixels, Math.max(height, 1), true);
    }

    /**
     * Writes the picture at srcPath as a JPEG of the given quality to outPath, at most 1280 px on
     * its longer side. Returns outPath, or srcPath when the picture can't be read or written.
     */
    public static String compress(String srcPath, String outPath, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outPath);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out) ? outPath : srcPath;
        } catch (IOException e) {
            e.printStackTrace();
            return srcPath;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // the file path of a picked image: a file uri's path, or the media store's data column
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            cursor.close();
        }
        return null;
    }
}
