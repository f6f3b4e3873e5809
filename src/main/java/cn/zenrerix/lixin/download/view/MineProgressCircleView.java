/*
 * Draws a download indicator that fits the view: in states 0 and 3 it stretches an icon bitmap
 * over the whole view, and in any other state it draws a grey ring, an orange arc sweeping
 * clockwise from the top, and the percentage centred inside. onMeasure derives the radius, stroke
 * width and text size from the smaller side, and onDraw reads them, so a measure pass must run
 * before the ring can be drawn. setState picks the mode and swaps the bitmap between the two icon
 * resources read in the constructor, and setProgress only takes effect in states 1 and 2.
 */
package cn.zenrerix.lixin.download.view;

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

public class MineProgressCircleView extends View {
    /**
     * Bounds of the progress arc. onDraw builds them on the first ring-mode draw and reuses them
     * afterwards, so they keep the size that applied at that moment.
     */
    RectF arcRect;
    /**
     * 画未完成路径画未完成路径
     */
    private Paint trackPaint;
    /**
     * 画已完成路径
     */
    private Paint progressPaint;
    /**
     * 画进度文字画进度文字
     */
    private Paint textPaint;

    /**
     * 设置进度
     */
    private int progress = 0;
    /**
     * 进度和文字的倍数
     */
    private final float textScale = 7.2f;

    /**
     * 圆圈线的宽度
     */
    private int strokeWidth = 10;

    /**
     * view的宽
     */
    private int viewWidth = 0;
    /**
     * view的高
     */
    private int viewHeight = 0;

    private int radius = 0;

    /**
     * 未完成轨道的颜色
     */
    private int trackColor = Color.parseColor("#CCCCCC");
    /**
     * 已完成进度条的颜色
     */
    private int progressColor = Color.parseColor("#f0680c");

    /**
     * Drawing mode: 0 and 3 show the bitmap, and every other value shows the ring. setState stores
     * only 0 to 3.
     */
    private int state = 0;

    private Bitmap image;

    /**
     * 没有下载的icon
     */
    int normalResId;
    /**
     * 下载完成的icon
     */
    int visitedResId;

    public MineProgressCircleView(Context context) {
        // Delegates to the two-argument constructor, which reads the attributes and builds the
        // paints. The assignment that follows only repeats the default.
        this(context, null);

        state = 0;
    }

    public MineProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        state = 0;

        // Reads the two icon resource ids from the ProgressCircleView styleable by index, falling
        // back to the bundled icons when attrs is null or lacks them. initPaints runs after this
        // because it decodes the bitmap from normalResId.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressCircleView);

        normalResId = a.getResourceId(3, R.drawable.icon_down_nor);

        visitedResId = a.getResourceId(0, R.drawable.icon_down_visited);

        initPaints(context);
    }

    public MineProgressCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        state = 0;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressCircleView, defStyleAttr, 0);
        normalResId = a.getResourceId(3, R.drawable.icon_down_nor);
        visitedResId = a.getResourceId(0, R.drawable.icon_down_visited);
        initPaints(context);
    }

    private void initPaints(Context context) {

        image = BitmapFactory.decodeResource(context.getResources(), normalResId);

        trackPaint = new Paint();
        trackPaint.setColor(trackColor);
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setColor(progressColor);
    }

    @Override
    protected void onDraw(Canvas c) {

        if (state == 0 || state == 3) {
            int drawH = image.getHeight();
            int drawW = image.getWidth();

            Rect src = new Rect(0, 0, drawW, drawH);

            Rect dst = new Rect(0 + 0, 0 + 0, viewWidth - 0, viewHeight - 0);

            c.drawBitmap(image, src, dst, textPaint);

        } else {
            // 画未完成路径
            c.drawCircle(viewWidth / 2, viewHeight / 2, radius, trackPaint);

            if (arcRect == null) {
                arcRect = new RectF();
                // Centres a square with side 2*radius in the view. For a 200x200 view, radius 97
                // gives left=top=3 and right=bottom=197.
                int left = (viewWidth - 2 * radius) / 2;
                int top = (viewHeight - 2 * radius) / 2;
                int right = left + 2 * radius;
                int bottom = top + 2 * radius;
                arcRect.set(left, top, right, bottom);
            }
            // Maps the percentage to degrees, so 50 gives 180, half the ring. The value is not
            // clamped to 0-100.
            float progressAngle = progress * 3.6f;
            // 画当前进度
            String progressStr = progress + "%";
            float textWidth = measureTextWidth(textPaint, progressStr);
            // Centres the text horizontally and puts the baseline half of (leading - ascent) below
            // the centre line. Because ascent is negative, this places the digits around the
            // middle.
            c.drawText(progressStr, (viewWidth - textWidth) / 2, viewHeight / 2 + measureFontHeight(textPaint) / 2, textPaint);
            // 画进度条
            c.drawArc(arcRect, -90, progressAngle, false, progressPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Sizes from the smaller side so the ring fits. For 200x200, radius is 97 (a 3 px inset),
        // strokeWidth is 10, the painted stroke is 10-10/4=8 and the text size is
        // (int)(10*7.2)=72.
        if (viewWidth > viewHeight) {
            radius = viewHeight / 2 - 3;
            strokeWidth = viewHeight / 20;//大小适应view，整个view进行压缩
            trackPaint.setStrokeWidth(strokeWidth - strokeWidth / 4);
            progressPaint.setStrokeWidth(strokeWidth - strokeWidth / 4);
            textPaint.setTextSize((int) (strokeWidth * textScale));
        } else {
            radius = viewWidth / 2 - 3;
            strokeWidth = viewWidth / 20;
            trackPaint.setStrokeWidth(strokeWidth - strokeWidth / 4);
            progressPaint.setStrokeWidth(strokeWidth - strokeWidth / 4);
            textPaint.setTextSize((int) (strokeWidth * textScale));
        }
        // Lets View record the measured size. viewWidth and viewHeight come from the spec sizes
        // whatever the spec mode is.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public int getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    public void setProgress(int progress) {
        // Progress changes only in the ring states 1 and 2. In the icon states the value is
        // dropped, not stored.
        if (state != 1 && state != 2) {
            return;
        }
        this.progress = progress;
        invalidate();
    }

    public void setState(int state) {
        // States 0 and 3 re-decode the matching icon, and 1 and 2 reset the orange colour. Any
        // other value leaves state unchanged but still reapplies the colours to both paints and
        // redraws.
        if (state == 0) {
            this.state = state;

            image = BitmapFactory.decodeResource(getContext().getResources(), normalResId);
        } else if (state == 1) {
            progressColor = Color.parseColor("#f0680c");

            this.state = state;
        } else if (state == 2) {
            progressColor = Color.parseColor("#f0680c");

            this.state = state;
        } else if (state == 3) {
            this.state = state;

            image = BitmapFactory.decodeResource(getContext().getResources(), visitedResId);
        }

        progressPaint.setColor(progressColor);
        textPaint.setColor(progressColor);
        invalidate();
    }

    public static float measureTextWidth(Paint paint, String text) {

        float textWidth = paint.measureText(text);
        return textWidth;
    }

    /**
     * Returns leading minus ascent from the font metrics. Since ascent is negative, this gives the
     * positive height onDraw halves for vertical centring.
     */
    public static float measureFontHeight(Paint paint) {
        // 先获取文字绘制尺寸
        Paint.FontMetrics fm = paint.getFontMetrics();
        // 获取文字实际高度
        return fm.leading - fm.ascent;
    }
}
