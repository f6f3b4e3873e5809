/*
 * Draws a circular percentage indicator: a full background ring, the value with a percent sign in
 * the centre, and a round-capped arc from the top coloured by a rotated sweep gradient. onMeasure
 * sets the radius, stroke width and text size from the shorter side, and setProgress stores the
 * value and requests a redraw. onDraw combines the two, rebuilding the gradient on each draw. No
 * XML attributes are read, and all colours are fixed fields.
 */
package cn.zenrerix.lixin.download.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class MineProgressCircleClassView extends View {
    private int progress = 0;
    private int ringSize = 20;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int radius = 0;

    private int bgColor = Color.parseColor("#EBEBEB");
    private int progressColor = Color.parseColor("#f0680c");
    private int step = 1;

    private Paint bgPaint;
    private Paint progressPaint;

    RectF arcRect;
    private Paint textPaint;// 文字画笔
    int strokeWidth = 0;

    public MineProgressCircleClassView(Context context) {
        this(context, null);
    }

    public MineProgressCircleClassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public MineProgressCircleClassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context) {
        bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);//不能设置为FILL,FILL会在中间填充，看不到文字

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint = new Paint();
        textPaint.setColor(progressColor);
        textPaint.setAntiAlias(true);
    }

    protected void onDraw(Canvas canvas) {
        //画背景框
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, bgPaint);
        //画内外环
        if (arcRect == null) {
            arcRect = new RectF();
            // Square box of side 2 * radius centred in the view. A 200x200 view gives radius 90
            // and a box from 10 to 190. The box is built on the first draw only and reused
            // afterwards.
            int left = (viewWidth - (radius * 2)) / 2;
            int top = (viewHeight - (radius * 2)) / 2;
            int right = left + (radius * 2);
            int bottom = top + (radius * 2);
            arcRect.set(left, top, right, bottom);
        }
        float sweepAngle = progress * 3.6f;
        //画百分比
        String percentStr = progress + "%";
        // x centres the measured text width. The baseline sits half of (leading - ascent) below
        // the centre, which moves the digits down into the middle of the circle.
        canvas.drawText(percentStr, (viewWidth - measureTextWidth(textPaint, percentStr)) / 2, viewHeight / 2 + getTextHeight(textPaint) / 2, textPaint);
        //决定渐变的颜色
        int[] sweepGradientColors = new int[]{
                Color.parseColor("#FFFF00"),
                Color.parseColor("#EEEE00"),
                Color.parseColor("#FF8533"),
                Color.parseColor("#FF6347")
        };
        // The rotation pivot is the view centre, the same point as the gradient centre.
        Matrix matrix = new Matrix();
        SweepGradient sweepGradient = null;
        // With positions null, the four colours are spread evenly around the full circle.
        sweepGradient = new SweepGradient(viewWidth / 2, viewHeight / 2, sweepGradientColors, null);
        // Rotating by -118 degrees moves the gradient's start away from the three o'clock position
        // where SweepGradient begins by default.
        matrix.setRotate(-118f, viewWidth / 2, viewHeight / 2);
        sweepGradient.setLocalMatrix(matrix);
        progressPaint.setShader(sweepGradient);
        // The arc starts at -90, the top of the circle, and sweeps 3.6 degrees per percent, so 50
        // draws a half circle.
        canvas.drawArc(arcRect, -90, sweepAngle, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (viewWidth > viewHeight) {
            // For example, a 200x200 view gives radius 90, ringSize 10, stroke 18 (10 * 1.8) and
            // text size 52 (10 * 5.2).
            radius = (viewHeight / 2) - 10;
            ringSize = viewHeight / 20;
            strokeWidth = (int) (ringSize * 1.8f);//底环宽度
            bgPaint.setStrokeWidth(strokeWidth);
            progressPaint.setStrokeWidth(strokeWidth);
            textPaint.setTextSize((int) (ringSize * 5.2));
        } else {
            radius = (viewWidth / 2) - 10;
            ringSize = viewWidth / 20;
            strokeWidth = (int) (ringSize * 1.8f);//底环宽度
            bgPaint.setStrokeWidth(strokeWidth);
            progressPaint.setStrokeWidth(strokeWidth);
            textPaint.setTextSize((int) (ringSize * 5.2));
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void setProgress(int progress) {
        this.progress = progress;
        // Values above 100 are stored as 100, and every other value is kept as given.
        if (this.progress != 100 && this.progress > 100) {
            this.progress = 100;
        }
        invalidate();
    }


    public static float measureTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative in font metrics, so leading - ascent is a positive height.
        return (fm.leading - fm.ascent);
    }
}
