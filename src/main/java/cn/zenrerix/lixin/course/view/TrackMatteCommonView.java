/*
 * Draws a dimming layer over its whole area with one shape cut out: a rounded rectangle when
 * shapeType is 1000 or a circle when it is 1001. It then makes targetView visible and shows itself
 * if hidden. Drawing happens only while enabled is true. Each shape builds a Path and hands it to
 * drawMatte, which paints the mask and the hole on an offscreen bitmap sized by the last onMeasure
 * call, then copies that bitmap onto the view's canvas.
 */
package cn.zenrerix.lixin.course.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.zenrerix.lixin.util.AnimationUtil;

/**
 * @description 蒙版view
 */

public class TrackMatteCommonView extends View {

    private Paint fillPaint;
    private Paint maskPaint;
    private Paint clearPaint;
    private int viewWidth;
    private int viewHeight;

    private View targetView;//受蒙版影响的view
    private boolean enabled;
    private int shapeType;// 当前绘制的形状
    private int radius;// 圆形半径

    private int rectWidth;// 矩形宽
    private int rectHeight;// 矩形高
    private int paddingX;// 矩形左右距离
    private int paddingY;// 矩形上下距离

    private int centerX;
    private int centerY;
    private int left;
    private int top;


    public TrackMatteCommonView(Context context) {
        super(context);
        initPaints();
    }

    public TrackMatteCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public TrackMatteCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        // 绘制蒙版
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.parseColor("#80000000"));

        // 绘制时以SRC_OUT模式挖出形状区域
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setColor(Color.parseColor("#00000000"));
    }


    //圆形
    private void drawCircleMatte(Canvas canvas) {
        Path cPath = new Path();
        // Circle centred at (centerX, centerY), with radius in pixels.
        cPath.addCircle(centerX, centerY, radius, Path.Direction.CCW);// 添加圆
        drawMatte(canvas, cPath);
    }

    //绘制圆角矩形
    private void drawRoundRectMatte(Canvas canvas) {
        Path ct = new Path();
        // The rectangle at (left, top) of size rectWidth by rectHeight grows by paddingX on each
        // side and by paddingY above and below, with 15-pixel corners. For example, left 100, top
        // 200, size 80 by 40 and padding 10 and 8 give (90, 192) to (190, 248).
        ct.addRoundRect(new RectF(left - paddingX, top - paddingY,
                left + rectWidth + paddingX, top + rectHeight + paddingY)
                , 15, 15, Path.Direction.CCW);// 添加圆角矩形
        drawMatte(canvas, ct);
    }

    /**
     * 绘制蒙版
     */

    private void drawMatte(Canvas canvas, Path path) {
        // With SRC_OUT the result is the source scaled by one minus the destination alpha. Because
        // clearPaint's color is transparent, pixels under the path become fully transparent and
        // the hole appears.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        // The hole is cut on a separate bitmap so SRC_OUT clears only mask pixels and not what is
        // already on the view's canvas. The bitmap needs nonzero viewWidth and viewHeight from
        // onMeasure, and a new one is allocated on every draw.
        Bitmap maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(maskBitmap);
        Paint p = new Paint();
        canvas.drawColor(Color.parseColor("#00000000"));
        mCanvas.drawRect(0, 0, viewWidth, viewHeight, maskPaint);// 绘制整个矩形区域
        mCanvas.drawPath(path, clearPaint);// 绘制形状
        canvas.drawBitmap(maskBitmap, 0, 0, p);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!enabled) {
            return;
        }

        switch (shapeType) {
            case 1000:
                // 绘制圆角矩形
                drawRoundRectMatte(canvas);
                break;
            case 1001:
                // 绘制圆形
                drawCircleMatte(canvas);
                break;
            default:
                break;
        }
        showTargetView();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are recorded here because drawMatte sizes its bitmap from them.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    // 显示目标view和蒙版自身
    private void showTargetView() {
        if (targetView != null) {
            targetView.setVisibility(View.VISIBLE);
        }
        // AnimationUtil.show with 500 is called only while the view is not visible, so repeated
        // draws of a visible mask do not call it again.
        if (getVisibility() != View.VISIBLE) {
            AnimationUtil.show(this, 500);
        }
    }

}
