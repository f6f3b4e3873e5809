/*
 * A ScrollView whose height grows with its content up to a fixed cap of 420 dp. It is also never
 * taller than the parent allows.
 */
package cn.zenrerix.lixin.QA.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import cn.zenrerix.lixin.util.DensityUtil;

public class ScrollMaxHeightView extends ScrollView {
    Context context;

    public ScrollMaxHeightView(Context context) {
        super(context);
        this.context = context;
    }

    public ScrollMaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ScrollMaxHeightView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度自定义
        int measureHeight = heightMeasureSpec;
        try {
            // The height is capped at 420 dp and at the parent's limit. Content shorter than
            // that keeps its own height.
            int maxHeight = DensityUtil.dp2px(context, 420);
            // An UNSPECIFIED spec carries no usable size, so only the dp cap applies then.
            // Otherwise, with a cap of 840 px and a parent limit of 600 px, the result is 600.
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                maxHeight = Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec));
            }
            // AT_MOST lets content shorter than the cap keep its own height.
            measureHeight = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, measureHeight);
    }
}
