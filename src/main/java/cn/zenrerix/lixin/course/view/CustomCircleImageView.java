/*
 * Draws a circle filled with a single color in place of the image: onDraw never calls the
 * ImageView drawing, so any drawable set on the view is not painted. The color comes from the
 * first attribute of the CircleImageView styleable and defaults to white, and the scale type is
 * pinned to CENTER_CROP.
 */
package cn.zenrerix.lixin.course.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.zenrerix.lixin.R;

/**
 * 绘制纯色圆形的控件
 */
public class CustomCircleImageView extends AppCompatImageView {


    private static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
    private int borderColor = Color.WHITE;
    private float radius;

    public CustomCircleImageView(Context context) {
        super(context);
    }

    public CustomCircleImageView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        super.setScaleType(DEFAULT_SCALE_TYPE);


        //获取属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);

        // Index 0 is the first entry of the styleable array. The one-argument constructor skips
        // this read, so views built in code keep white.
        borderColor = a.getColor(0, Color.WHITE);

        // The TypedArray must be recycled once it has been read, because the system reuses these
        // arrays.
        a.recycle();


    }

    public CustomCircleImageView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }


    @Override
    public ImageView.ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {

        // Any scale type other than CENTER_CROP throws; passing CENTER_CROP is accepted and
        // changes nothing.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {

        Paint borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setAntiAlias(true);
        //计算半径，画圆
        radius = Math.min((this.getWidth() / 2), (this.getHeight() / 2));

        // Integer halves are used: a 101 by 60 view gives radius min(50, 30) = 30 centred at (50,
        // 30), so the circle touches the shorter sides.
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, radius, borderPaint);

    }


}
