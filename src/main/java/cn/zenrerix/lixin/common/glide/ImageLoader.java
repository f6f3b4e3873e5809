package cn.zenrerix.lixin.common.glide;

import android.content.Context;
import android.widget.ImageView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.glide.transform.RoundedCornersTransformation;

import com.bumptech.glide.i_2;
import com.bumptech.glide.load.resource.bitmap.e;

/**
 * Every loader here returns without doing anything when the view or context is null, so callers
 * get no error for either.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (imageView != null && context != null) {
            i_2.b(context).a(url).d().a(imageView);
        }
    }

    public static void loadImageWithPlaceholder(Context context, String url, int placeholder_id, ImageView imageView) {
        if (imageView != null && context != null) {
            i_2.b(context).a(url).d().a(placeholder_id).a(imageView);
        }
    }

    public static void loadImageWithPlaceholderAndError(Context context, String url, int placeholder_id, int error_id, ImageView imageView) {
        if (imageView != null && context != null) {
            i_2.b(context).a(url).d().a(placeholder_id).b(error_id).a(imageView);
        }
    }

    public static void loadResourceImage(Context context, int resourceId, ImageView imageView) {
        if (imageView != null && context != null) {
            // Loads an app drawable by id instead of a URL string.
            i_2.b(context).a(resourceId).k().d().a(imageView);
        }
    }

    public static void loadRoundedImage(Context context, String url, ImageView imageView) {
        if (imageView != null && context != null) {
            // Given in dp: at a display density of 3.0 this gives 18 px corners.
            int radius = 6;
            // This method always uses R.drawable.default_pic_2; callers cannot choose the image
            // shown.
            i_2.b(context).a(url).a(new e(context), new RoundedCornersTransformation(context, radius)).a(R.drawable.default_pic_2).a(imageView);

        }
    }

    public static void loadRoundedImageSized(Context context, String url, int radius, int resourceId, ImageView imageView) {
        if (imageView != null && context != null) {
            // resourceId is passed twice, in the same places where
            // loadImageWithPlaceholderAndError passes placeholder_id and error_id.
            i_2.b(context).a(url).a(new e(context), new RoundedCornersTransformation(context, radius)).a(resourceId).b(resourceId).a(imageView);
        }
    }

}
