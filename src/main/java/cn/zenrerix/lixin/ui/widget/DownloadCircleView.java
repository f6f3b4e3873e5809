/*
 * Draws a download button: an icon stretched over the whole view, a circle outline and, in any
 * state other than 0, a progress arc sweeping clockwise from the top. onMeasure derives the radius
 * and stroke from the shorter side, and onDraw uses those values. setState swaps the icon among
 * four drawables read from styled attributes, and both setState and setProgress store their value
 * and invalidate to redraw.
 */
package cn.zenrerix.lixin.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.zenrerix.lixin.R;

public class DownloadCircleView extends View {
    /**
     * Multiplier from stroke width to the bitmap paint's text size; a stroke of 5 gives (int)(5 *
     * 7.2) = 36.
     */
    private final float scale = 7.2f;
    private int strokeWidth = 10;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int radius = 0;
    private int progressColor = Color.parseColor("#f0680c");
    private int circleColor = progressColor;
    /**
     * Both state colours equal progressColor, so changing state leaves the paint colours as they
     * were.
     */
    private final int state1Color = progressColor;
    private final int state2Color = progressColor;
    /**
     * 0 shows no arc; 1 to 3 select other icons and show the arc.
     */
    private int state = 0;
    private int progress = 0;
    private Paint circlePaint;
    private Paint progressPaint;
    private Paint bitmapPaint;
    private Bitmap icon;
    RectF outerRect;
    RectF arcRect;
    int normalIconId;
    int stateThreeIconId;
    int stateTwoIconId;
    int stateOneIconId;


    public DownloadCircleView(Context context) {
        this(context, null);
    }

    public DownloadCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ProgressCircleView);
        // Indices 0 to 3 are positions in the ProgressCircleView styleable; each falls back to a
        // drawable when its attribute is absent.
        normalIconId = array.getResourceId(3, R.drawable.icon_down_nor);
        stateThreeIconId = array.getResourceId(0, R.drawable.icon_down_visited);
        stateTwoIconId = array.getResourceId(2, R.drawable.icon_down_visited);
        stateOneIconId = array.getResourceId(1, R.drawable.icon_down_visited);
        array.recycle();
        // onMeasure and onDraw both use the paints and icon.
        initPaints(context);
    }

    public DownloadCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ProgressCircleView, defStyleAttr, 0);
        normalIconId = array.getResourceId(3, R.drawable.icon_down_nor);
        stateThreeIconId = array.getResourceId(0, R.drawable.icon_down_visited);
        stateTwoIconId = array.getResourceId(2, R.drawable.icon_down_visited);
        stateOneIconId = array.getResourceId(1, R.drawable.icon_down_visited);
        array.recycle();
        initPaints(context);
    }

    private void initPaints(Context context) {
        // Starts on the normal icon; the others are decoded in setState.
        icon = BitmapFactory.decodeResource(context.getResources(), normalIconId);
        circlePaint = new Paint();
        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);

        bitmapPaint = new Paint();
        bitmapPaint.setColor(progressColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (outerRect == null) {
            // 中心区域矩形
            outerRect = new RectF();
            int outerDiameter = radius * 2;
            int left = (viewWidth - outerDiameter) / 2;
            int top = (viewHeight - outerDiameter) / 2;
            outerRect.set(left, top, left + outerDiameter, top + outerDiameter);
        }
        // Built once, on the first draw, from the size measured at that time; later size changes
        // do not rebuild it.
        if (arcRect == null) {
            // 圆弧区域矩形
            arcRect = new RectF();
            // The arc is inset by the stroke width so it runs inside the outline: in a 200 by 100
            // view, radius 47 and stroke 4 give arc radius 43, diameter 86 and a rect starting at
            // (57, 7).
            int arcRadius = (int) (radius - circlePaint.getStrokeWidth());
            int arcDiameter = arcRadius * 2;
            int left = (viewWidth - arcDiameter) / 2;
            int top = (viewHeight - arcDiameter) / 2;
            arcRect.set(left, top, left + arcDiameter, top + arcDiameter);
        }

        int iconHeight = icon.getHeight();
        int iconWidth = icon.getWidth();
        Rect src = new Rect(0, 0, iconWidth, iconHeight);
        // The icon is scaled to the full view bounds, whatever its own aspect ratio.
        Rect dst = new Rect(0, 0, viewWidth - 0, viewHeight - 0);
        canvas.drawBitmap(icon, src, dst, bitmapPaint);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, circlePaint);

        if (state != 0) {
            // Progress 0 to 100 maps to 0 to 360 degrees; 50 gives a 180 degree sweep starting at
            // -90, the top.
            float index = progress * 3.6F;
            canvas.drawArc(arcRect, -90, index, false, progressPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The raw spec sizes are used whatever the mode, so a wrap_content size takes the parent's
        // limit.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The shorter side sets the size: for 200 by 100, radius is 100 / 2 - 3 = 47, strokeWidth
        // is 5 and both paints get 5 - 5 / 4 = 4.
        if (viewWidth > viewHeight) {
            radius = viewHeight / 2 - 3;
            strokeWidth = viewHeight / 20;

            circlePaint.setStrokeWidth(strokeWidth - strokeWidth / 4);
            progressPaint.setStrokeWidth(strokeWidth - strokeWidth / 4);
            bitmapPaint.setTextSize((int) (strokeWidth * scale));
        } else {
            radius = viewWidth / 2 - 3;
            strokeWidth = viewWidth / 20;

            circlePaint.setStrokeWidth(strokeWidth - strokeWidth / 4);
            progressPaint.setStrokeWidth(strokeWidth - strokeWidth / 4);
            bitmapPaint.setTextSize((int) (strokeWidth * scale));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    public void setProgress(int progress) {
        // Only values above 100 are capped, so 150 becomes 100 while lower values pass through
        // unchanged.
        this.progress = progress > 100 ? 100 : progress;
        invalidate();
    }

    public void setState(int state) {
        // The icon resets to normal first, so a state outside 0 to 3 shows the normal icon but
        // keeps the old state value.
        icon = BitmapFactory.decodeResource(getContext().getResources(), normalIconId);
        if (state == 0) {
            // State 0 leaves progressColor as it is.
            this.state = state;
            icon = BitmapFactory.decodeResource(getContext().getResources(), normalIconId);

        } else if (state == 1) {
            progressColor = state1Color;
            icon = BitmapFactory.decodeResource(getContext().getResources(), stateOneIconId);
            this.state = state;

        } else if (state == 2) {
            progressColor = state2Color;
            icon = BitmapFactory.decodeResource(getContext().getResources(), stateTwoIconId);
            this.state = state;

        } else if (state == 3) {
            this.state = state;
            icon = BitmapFactory.decodeResource(getContext().getResources(), stateThreeIconId);
        }
        // Paint colours are refreshed on every call, before the redraw.
        progressPaint.setColor(progressColor);
        bitmapPaint.setColor(progressColor);
        invalidate();
    }
}
