/*
 * An image view whose height is set to its width times a ratio read from attribute index 0 or set
 * in code. A ratio of 0 leaves the height to the normal measure.
 */
package cn.zenrerix.lixin.QA.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.zenrerix.lixin.R;

public class ScaleImageView extends AppCompatImageView {
    private float ratio = 0;// height as a multiple of width; 0 keeps the given height

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleImageView);
            ratio = typedArray.getFloat(0, 0);

            typedArray.recycle();
        }
    }

    /**
     * The int parameter allows only whole multiples such as 1 or 2. requestLayout makes the new
     * height take effect.
     */
    public void setRatio(int ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int ivHeightSize;

        // A 300 px wide view with ratio 0.5 is measured exactly 150 px high.
        ivHeightSize = ratio != 0 ?
                MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * ratio), MeasureSpec.EXACTLY) :
                heightMeasureSpec;

        super.onMeasure(widthMeasureSpec, ivHeightSize);
    }
}
