/*
 * Static helpers that start Glide loads into an ImageView, and each one silently skips the load
 * when the view or the context is null. URL loads cross-fade in, with optional placeholder and
 * error drawables. The rounded variants center-crop first and then pass the bitmap to
 * RoundedCornersTransformation, so the corners are cut from the already-cropped image.
 */
package cn.zenrerix.lixin.common.glide;

import android.content.Context;
import android.widget.ImageView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.glide.transform.RoundedCornersTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (imageView != null && context != null) {
            Glide.with(context).load(url).crossFade().into(imageView);
        }
    }

    public static void loadImageWithPlaceholder(Context context, String url, int placeholder_id, ImageView imageView) {
        if (imageView != null && context != null) {
            Glide.with(context).load(url).crossFade().placeholder(placeholder_id).into(imageView);
        }
    }

    public static void loadImageWithPlaceholderAndError(Context context, String url, int placeholder_id, int error_id, ImageView imageView) {
        if (imageView != null && context != null) {
            Glide.with(context).load(url).crossFade().placeholder(placeholder_id).error(error_id).into(imageView);
        }
    }

    public static void loadResourceImage(Context context, int resourceId, ImageView imageView) {
        if (imageView != null && context != null) {
            // asGif makes Glide decode the resource as an animated GIF rather than as a still
            // bitmap.
            Glide.with(context).load(resourceId).asGif().crossFade().into(imageView);
        }
    }

    public static void loadRoundedImage(Context context, String url, ImageView imageView) {
        if (imageView != null && context != null) {
            // The radius is in dp, and RoundedCornersTransformation scales it by screen density,
            // so 6 dp becomes 18 px at density 3.
            int radius = 6;
            Glide.with(context).load(url).bitmapTransform(new CenterCrop(context), new RoundedCornersTransformation(context, radius)).placeholder(R.drawable.default_pic_2).into(imageView);

        }
    }

    public static void loadRoundedImageSized(Context context, String url, int radius, int resourceId, ImageView imageView) {
        if (imageView != null && context != null) {
            // The same drawable is shown while loading and again when the load fails.
            Glide.with(context).load(url).bitmapTransform(new CenterCrop(context), new RoundedCornersTransformation(context, radius)).placeholder(resourceId).error(resourceId).into(imageView);
        }
    }

}
