package cn.zenrerix.lixin.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

/**
 * Cover image masked by the shape drawable given in the layout (siyamed_shape), e.g. rounded
 * corners.
 */
public class CustomPorterShapeImageView extends PorterShapeImageView {

    public CustomPorterShapeImageView(Context context) {
        super(context);
    }

    public CustomPorterShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPorterShapeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
