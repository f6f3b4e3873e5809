/*
 * A text button that can switch into a loading mode. Its background is a rounded rectangle with a
 * shadow, drawn in the idle or loading colour. While loading, two opposite 60 degree arcs are
 * drawn and advance 3 degrees each frame, redrawing until stopLoading is called. onMeasure
 * rebuilds the background and arc rectangles from the measured size, and onDraw draws them with
 * the paints set up in initPaints.
 */
package cn.zenrerix.lixin.QA.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import cn.zenrerix.lixin.R;

public class LoadTextView extends android.support.v7.widget.AppCompatTextView {
    private float cornerRadius = 10;
    private float shadowRadius = 5;
    private int shadowColor = 0xFF000000;
    private int idleColor = 0xFFFF8533;
    private int loadingColor = 0xFFCCCCCC;
    private int arcColor = 0xFFFF8533;
    /**
     * The arcs' start angle in degrees. It grows by arcStep each loading frame and is reset to 0
     * when idle.
     */
    private int arcOffset = 0;
    private final int arcSweep = 60;
    private boolean loading;
    private int arcStep = 3;
    private Paint backgroundPaint;
    private Paint arcPaint;
    private int viewWidth, viewHeight;
    private int padding = 5;
    private RectF backgroundRect;
    private RectF arcRect;

    public LoadTextView(Context context) {
        super(context);
        initPaints();
    }

    public LoadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadTextView);

            // Styled attributes are read by index: 4 is the corner radius, 5 the shadow radius, 2
            // the shadow colour, 3 the idle colour, 1 the loading colour and 0 the arc colour.
            cornerRadius = typedArray.getDimension(4, 10);
            shadowRadius = typedArray.getDimension(5, 0);
            shadowColor = typedArray.getColor(2, 0xFFFFFFFF);
            idleColor = typedArray.getColor(3, 0xFFFF8533);
            loadingColor = typedArray.getColor(1, 0xFF4D4D4D);
            arcColor = typedArray.getColor(0, 0xFFFF8533);

            typedArray.recycle();
        }

        initPaints();
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        // The shadow is offset right and down by half its radius, and software drawing lets it
        // render under the rounded rectangle.
        backgroundPaint.setShadowLayer(shadowRadius, shadowRadius / 2, shadowRadius / 2, shadowColor);
        setLayerType(LAYER_TYPE_SOFTWARE, backgroundPaint);
        // Paint for arc
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startLoading() {
        loading = true;
        // Disabling the view blocks clicks while the loading animation runs.
        setEnabled(false);

        invalidate();
    }

    public void stopLoading() {
        loading = false;
        setEnabled(true);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While loading, the text is drawn first and the background and arcs are painted over it.
        // When idle, the text is drawn last, on top of the background.
        if (loading) {
            // draw text with no background
            super.onDraw(canvas);
        }

        backgroundPaint.setColor(loading ? loadingColor : idleColor);
        drawBackground(canvas);

        if (loading) {
            drawArc(canvas);
            // Each frame advances the arcs by 3 degrees and asks for another draw, so the spin
            // lasts as long as loading is true.
            arcOffset += arcStep;
            invalidate();
        } else {
            arcOffset = 0;
            super.onDraw(canvas);
        }
    }

    private void drawArc(Canvas canvas) {
        if (arcRect == null)
            initArcRect();

        canvas.drawArc(arcRect, arcOffset, arcSweep, false, arcPaint);
        canvas.drawArc(arcRect, arcOffset + 180, arcSweep, false, arcPaint);
    }

    private void drawBackground(Canvas canvas) {
        if (backgroundRect == null)
            initBackgroundRect();

        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);
    }

    private void initBackgroundRect() {
        // The bottom inset uses the full shadow radius, while the other sides use half, leaving
        // room for the downward shadow. With shadow 10 and padding 5, the insets are 10 on the
        // left, top and right and 15 at the bottom.
        backgroundRect = new RectF(shadowRadius / 2 + padding, shadowRadius / 2 + padding,
                viewWidth - (shadowRadius / 2 + padding), viewHeight - (shadowRadius + padding));
    }

    private void initArcRect() {
        // For a 200 x 60 view with no shadow, the smaller side is 60, the stroke width 4,
        // ringPadding 5 and ringRectWidth 60 - (30 + 5) = 25. The arc rect is then (92.5, 22.5,
        // 112.5, 42.5).
        int mininalSize = viewHeight > viewWidth ? viewWidth : viewHeight;

        arcPaint.setStrokeWidth(mininalSize / 15);

        float ringPadding = shadowRadius / 2 + padding;
        float ringRectWidth = mininalSize - (mininalSize / 2 + ringPadding);
        float ringRectTranslationX = ((viewWidth) / 2 - (ringRectWidth / 2));
        float ringRectTranslationY = ((viewHeight) / 2 - (ringRectWidth / 2));

        arcRect = new RectF(ringRectTranslationX + ringPadding, ringRectTranslationY + ringPadding,
                ringRectTranslationX + ringRectWidth, ringRectTranslationY + ringRectWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The raw spec sizes are used whatever the mode, and both rectangles are rebuilt on every
        // measure. The null checks in the draw helpers matter only if drawing happens before any
        // measure.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        initBackgroundRect();
        initArcRect();

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
