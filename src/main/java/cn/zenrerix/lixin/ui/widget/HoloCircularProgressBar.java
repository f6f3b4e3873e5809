/*
 * Draws a full grey ring and then an accent-coloured arc over it, both with the same stroke width.
 * setProgress clamps the value and invalidates, and onDraw turns it into the arc's sweep. The ring
 * fills the view inside its padding.
 */
package cn.zenrerix.lixin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.zenrerix.lixin.R;

/**
 * Ring showing a progress from 0 to 1 as an arc drawn clockwise from the top over a gray track.
 */
public class HoloCircularProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public HoloCircularProgressBar(Context context) {
        this(context, null);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 2 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(getResources().getColor(R.color.progress_track));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Values outside 0..1 are held at the nearest end.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so the oval is inset by half the stroke width to keep
        // the whole ring inside the padding; at density 2 the stroke is 4 px and the inset 2 px.
        float half = trackPaint.getStrokeWidth() / 2f;
        bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(bounds, trackPaint);
        // Angle 0 points to the right, so -90 starts the arc at the top. Progress 0.25 sweeps 90
        // degrees clockwise, from the top to the right side. Passing false draws only the arc, not
        // a filled wedge.
        canvas.drawArc(bounds, -90f, 360f * progress, false, progressPaint);
    }
}
