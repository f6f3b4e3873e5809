/*
 * Loads an image from a URL through Glide as a bitmap and shows it. It then resets the view's
 * layout height so the image keeps its aspect ratio at the view's width.
 */
package cn.zenrerix.lixin.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Shows an image from a URL at the view's full width, with the height set so the image keeps its
 * proportions.
 */
public class AutoResizeImageView extends AppCompatImageView {

    public AutoResizeImageView(Context context) {
        super(context);
    }

    public AutoResizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoResizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUrl(String url) {
        Glide.with(getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                setImageBitmap(resource);
                // getWidth() is 0 before layout, so the code falls back to the screen width.
                int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
                ViewGroup.LayoutParams params = getLayoutParams();
                if (params != null && resource.getWidth() > 0) {
                    // Height follows the bitmap's ratio. For example, a 1000x500 bitmap at width
                    // 1080 gives 1080*500/1000 = 540, and the integer division rounds down. A
                    // bitmap of zero width is skipped to avoid dividing by zero.
                    params.height = width * resource.getHeight() / resource.getWidth();
                    setLayoutParams(params);
                }
            }
        });
    }
}
