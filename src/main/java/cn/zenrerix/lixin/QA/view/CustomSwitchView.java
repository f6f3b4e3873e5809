/*
 * A toggle switch drawn on a canvas with a grey capsule track, a second track whose opacity
 * follows the thumb, and a shadowed circular thumb. onMeasure records the size, onSizeChanged
 * builds the track outlines, and onDraw computes the thumb geometry once, clamps the thumb and
 * steps it toward the end that matches the checked state on every frame until it arrives. Touch
 * input either flips the state on a tap or drags the thumb once 100 ms have passed since the
 * press. The listener is called only when the state differs from the one last reported.
 */
package cn.zenrerix.lixin.QA.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.zenrerix.lixin.R;

public class CustomSwitchView extends View {
    private Path trackOffPath;
    private Paint trackOffPaint;
    private Paint thumbPaint;
    private int viewWidth;
    private int viewHeight;
    private boolean checked;
    private boolean dragging;
    private float thumbX;
    private Paint trackOnPaint;
    private int thumbRadius;
    private float thumbMinX, thumbMaxX;
    /**
     * Holds the state last passed to the listener, so a gesture that ends in the same state
     * reports nothing.
     */
    private boolean lastNotifiedState;
    private Path trackOnPath;
    private long pressTime;
    int thumbColor = 0xFFFFFFFF;
    int offColor=0xFFCCCCCC;
    int onColor=0xFF4FD464;
    private StateChangeListener stateChangeListener;

    public CustomSwitchView(Context context) {
        super(context);
        trackOffPath = new Path();
        trackOnPath = new Path();

        pressTime = 0;
        initPaints();
    }

    public CustomSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        trackOffPath = new Path();
        trackOnPath = new Path();
        pressTime = 0;

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomSwitchView);

            // Styled attributes are read by index: 3 is the initial state, 2 the thumb colour, 0
            // the off colour and 1 the on colour.
            checked = typedArray.getBoolean(3, false);
            thumbColor = typedArray.getColor(2, 0xFFFFFFFF);
            offColor = typedArray.getColor(0, 0xFFCCCCCC);
            onColor = typedArray.getColor(1, 0xFF4FD464);

            typedArray.recycle();
        }

        lastNotifiedState = checked;
        initPaints();
    }

    private void initPaints() {
        trackOffPaint = new Paint();
        trackOffPaint.setAntiAlias(true);
        trackOffPaint.setStyle(Paint.Style.FILL);
        trackOffPaint.setColor(offColor);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(thumbColor);

        trackOnPaint = new Paint();
        trackOnPaint.setAntiAlias(true);
        trackOnPaint.setStyle(Paint.Style.FILL);
        trackOnPaint.setColor(onColor);

        // Software drawing lets the shadow layer that onSizeChanged sets on the thumb paint render
        // under the circle.
        setLayerType(LAYER_TYPE_SOFTWARE, thumbPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Each path is a capsule made of a left half circle, swept 180 degrees from 90, and a
        // right half circle, swept 180 degrees from 270, then closed. This relies on viewWidth and
        // viewHeight from onMeasure, which runs before onSizeChanged.
        trackOffPath = createTrackOffPath();
        trackOnPath = createTrackOnPath();
        // The shadow radius uses integer division, so a 60 px high view gets a 2 px blur.
        thumbPaint.setShadowLayer(viewHeight / 30, 0, 0, 0x33000000);

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(trackOffPath, trackOffPaint);

        // The geometry is computed on the first draw only. For a 120 x 60 view the padding is 4,
        // the radius 26, thumbMinX 30 and thumbMaxX 90.
        if (thumbRadius == 0) {
            int thumbPadding = viewHeight / 15;
            thumbRadius = viewHeight / 2 - thumbPadding;
            thumbMinX = thumbRadius + thumbPadding;
            thumbMaxX = viewWidth - thumbRadius - thumbPadding;
        }

        // thumbX starts at 0, so the clamp places it at thumbMinX. A view created checked
        // therefore slides to the right on its first frames.
        thumbX = thumbX < thumbMinX ? thumbMinX : (thumbX > thumbMaxX ? thumbMaxX : thumbX);

        // The on track fades in with the thumb's position. With min 30 and max 90, a thumb at 60
        // gives alpha 127.
        trackOnPaint.setAlpha((int) ((thumbX - thumbMinX) / (thumbMaxX - thumbMinX) * 255));
        canvas.drawPath(trackOnPath, trackOnPaint);
        canvas.drawCircle(thumbX, viewHeight / 2, thumbRadius, thumbPaint);

        // When not dragging, each frame moves the thumb by 5% of thumbMaxX (4.5 px when thumbMaxX
        // is 90) and schedules another draw. Any overshoot is clamped on the next frame.
        if (!dragging) {
            if (checked && thumbX < thumbMaxX) {
                thumbX += thumbMaxX * 0.05f;
                invalidate();
            } else if (!checked && thumbX > thumbMinX) {
                thumbX -= thumbMaxX * 0.05f;
                invalidate();
            }
        }

        super.onDraw(canvas);
    }

    private Path createTrackOffPath() {
        RectF rectF = new RectF(0, 0, viewHeight, viewHeight);
        trackOffPath.arcTo(rectF, 90, 180);

        rectF.left = viewWidth - viewHeight;
        rectF.right = viewWidth;
        trackOffPath.arcTo(rectF, 270, 180);
        trackOffPath.close();

        return trackOffPath;
    }

    private Path createTrackOnPath() {
        RectF rectF = new RectF(0, 0, viewHeight, viewHeight);
        trackOnPath.arcTo(rectF, 90, 180);

        rectF.left = viewWidth - viewHeight;
        rectF.right = viewWidth;
        trackOnPath.arcTo(rectF, 270, 180);
        trackOnPath.close();

        return trackOnPath;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The raw spec sizes are kept whatever the measure mode, and all drawing geometry is
        // derived from them.
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                pressTime = System.currentTimeMillis();

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves within 100 ms of the press are ignored, so a slightly shaky tap still
                // counts as a tap. After that, the parent is told not to intercept, so it cannot
                // take the drag over as a scroll.
                if (System.currentTimeMillis() - pressTime > 100) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    thumbX = event.getX();

                    invalidate();

                    if (!dragging)
                        dragging = true;
                }

                break;
            }
            case MotionEvent.ACTION_UP: {
                // Gives the parent back the ability to intercept once the finger lifts.
                getParent().requestDisallowInterceptTouchEvent(false);

                if (dragging) {
                    dragging = false;
                    // After a drag, the state depends on whether the thumb ended past the middle
                    // of its travel between thumbMinX and thumbMaxX.
                    checked = thumbX > (thumbMinX + thumbMaxX) / 2;
                } else {
                    checked = !checked;
                }

                // A drag that ends on the side it started from leaves checked unchanged, and this
                // check keeps the listener from firing for it.
                if (stateChangeListener != null && lastNotifiedState != checked) {
                    stateChangeListener.onStateChanged(this, checked);
                    lastNotifiedState = checked;
                }

                invalidate();

                break;
            }
        }

        // Returning true for every action keeps the move and up events coming to this view after
        // the down.
        return true;
    }

    public boolean isChecked(){
        return checked;
    }

    public void setStateChangeListener(StateChangeListener listener){
        stateChangeListener=listener;
    }

    public interface StateChangeListener{
        void onStateChanged(View swichView,boolean isChecked);
    }
}
