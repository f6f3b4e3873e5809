/*
 * Draws a download button made of a state icon stretched over the whole view, a full background
 * circle, and a progress arc that runs clockwise from the top. onMeasure derives the radius and
 * stroke width from the shorter side, and onDraw paints the icon, then the ring, then the arc.
 * setState picks the icon and paint colour for states 0 to 3. setProgress takes effect only once
 * the state is no longer 0.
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

public class DownloadCircleView extends View {
    /**
     * Multiplier from ring width to the text size of iconPaint. onDraw draws no text.
     */
    private final float textScale = 7.2f;
    private int progress = 0;
    private int ringWidth = 10;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int radius = 0;

    private int bgColor = Color.parseColor("#CCCCCC");
    private int progressColor = Color.parseColor("#FF8533");
    int normalIconRes;
    int visitedIconRes;
    int downloadingIconRes;
    int pauseIconRes;

    //0默认，1已暂停,2正在缓存，3已完成
    private int state = 0;
    private Paint ringPaint;
    private Paint progressPaint;

    RectF arcRect;

    private Paint iconPaint;
    private Bitmap icon;

    public DownloadCircleView(Context context) {
        this(context, null);
    }

    public DownloadCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressCircleView);
        // Each styled attribute falls back to the drawable named beside it when the layout does
        // not set it.
        normalIconRes = mTypedArray.getResourceId(3, R.drawable.icon_down_nor);
        visitedIconRes = mTypedArray.getResourceId(0, R.drawable.icon_down_visited);
        downloadingIconRes = mTypedArray.getResourceId(2, R.drawable.mydownload_downloading);
        pauseIconRes = mTypedArray.getResourceId(1, R.drawable.mydownload_pause);
        mTypedArray.recycle();
        // initPaints has to run after the icon ids are read, because it decodes normalIconRes.
        initPaints(context);
    }

    public DownloadCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressCircleView, defStyle, 0);
        normalIconRes = mTypedArray.getResourceId(3, R.drawable.icon_down_nor);
        visitedIconRes = mTypedArray.getResourceId(0, R.drawable.icon_down_visited);
        downloadingIconRes = mTypedArray.getResourceId(2, R.drawable.mydownload_downloading);
        pauseIconRes = mTypedArray.getResourceId(1, R.drawable.mydownload_pause);
        mTypedArray.recycle();
        initPaints(context);
    }

    private void initPaints(Context context) {
        icon = BitmapFactory.decodeResource(context.getResources(), normalIconRes);
        //除了最外环
        ringPaint = new Paint();
        ringPaint.setColor(bgColor);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);//不能设置为FILL,FILL会在中间填充，看不到文字

        //最外环
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        iconPaint = new Paint();
        iconPaint.setColor(progressColor);
    }

    protected void onDraw(Canvas canvas) {
        //画内外环
        if (arcRect == null) {
            arcRect = new RectF();
            // The arc box is a square of side 2 * radius centred in the view. For example, a
            // 100x80 view gives radius 37, left 13, top 3, right 87 and bottom 77. The box is
            // built on the first draw only and reused afterwards.
            int left = (viewWidth - (radius * 2)) / 2;
            int top = (viewHeight - (radius * 2)) / 2;
            int right = left + (radius * 2);
            int bottom = top + (radius * 2);
            arcRect.set(left, top, right, bottom);
        }
        int bitHeight = icon.getHeight();
        int bitWidth = icon.getWidth();
        Rect src = new Rect(0, 0, bitWidth, bitHeight);
        // The destination rectangle is the whole view, so the icon is scaled to the view bounds
        // whatever its own aspect ratio.
        Rect des = new Rect(0 + 0, 0 + 0, viewWidth - 0, viewHeight - 0);
        canvas.drawBitmap(icon, src, des, iconPaint);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, ringPaint);
        // Each percent is 3.6 degrees, so 25 sweeps 90 and 100 sweeps the full 360. A start angle
        // of -90 is the top of the circle.
        float sweepAngle = progress * 3.6f;
        canvas.drawArc(arcRect, -90, sweepAngle, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Sizes follow the shorter side. For example, 100 wide by 80 high gives radius 37,
        // ringWidth 4, strokes of 3 (4 - 4/4) and text size 28 (4 * 7.2 = 28.8, truncated).
        if (viewWidth > viewHeight) {
            radius = (viewHeight / 2) - 3;
            ringWidth = viewHeight / 20;
            ringPaint.setStrokeWidth(ringWidth - (ringWidth / 4));
            progressPaint.setStrokeWidth(ringWidth - (ringWidth / 4));
            iconPaint.setTextSize((int) (ringWidth * textScale));
        } else {
            radius = (viewWidth / 2) - 3;
            ringWidth = viewWidth / 20;
            ringPaint.setStrokeWidth(ringWidth - (ringWidth / 4));
            progressPaint.setStrokeWidth(ringWidth - (ringWidth / 4));
            iconPaint.setTextSize((int) (ringWidth * textScale));
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getProgress() {
        return this.progress;
    }

    public int getState() {
        return state;
    }

    public void setProgress(int progress) {
        // Progress updates are dropped while in state 0, and setState(0) resets progress to 0.
        if (state == 0) {
            return;
        }
        this.progress = progress;
        // Values above 100 are stored as 100.
        if (this.progress > 100) {
            this.progress = 100;
        }
        invalidate();
    }

    public void setState(int state) {
        // The normal icon is decoded first, and each branch then decodes its own. A state outside
        // 0 to 3 therefore shows the normal icon and leaves state unchanged.
        icon = BitmapFactory.decodeResource(getContext().getResources(), normalIconRes);
        if (state == 0) {
            this.progress = 0;
            this.state = state;
            //默认状态的显示
            icon = BitmapFactory.decodeResource(getContext().getResources(), normalIconRes);
        } else if (state == 1) {
            this.progressColor = Color.parseColor("#FF8533");
            icon = BitmapFactory.decodeResource(getContext().getResources(), pauseIconRes);
            this.state = state;
        } else if (state == 2) {
            this.progressColor = Color.parseColor("#FF8533");
            icon = BitmapFactory.decodeResource(getContext().getResources(), downloadingIconRes);
            this.state = state;
        } else if (state == 3) {
            this.state = state;
            icon = BitmapFactory.decodeResource(getContext().getResources(), visitedIconRes);
        }
        // The paints take progressColor, which states 1 and 2 assign and states 0 and 3 leave as
        // it was.
        progressPaint.setColor(progressColor);
        iconPaint.setColor(progressColor);
        invalidate();
    }
}
