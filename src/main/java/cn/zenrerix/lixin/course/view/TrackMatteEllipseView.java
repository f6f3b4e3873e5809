/*
 * Dims its area, cuts an oval hole around the text of textView, draws a dashed curve from the oval
 * up to a dot, then moves targetView beside that dot through its RelativeLayout margins. onDraw
 * does all of this on every draw: it converts circleY into view coordinates, sizes the oval from
 * the measured text width, paints the mask through drawMask on an offscreen bitmap, and derives
 * the curve and dot positions from the same numbers. Nothing is drawn until textView is set.
 */
package cn.zenrerix.lixin.course.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * @description 椭圆形蒙版view
 */

public class TrackMatteEllipseView extends View {

    private Paint fillPaint;
    private Paint dashedPaint;// 虚线路径
    private Paint whitePaint;// 小圆点边界
    private Paint greenPaint;// 小圆中心点
    private Paint maskPaint;
    private Paint clearPaint;
    private int viewWidth;
    private int viewHeight;

    private View targetView;//受蒙版影响的view
    private TextView textView;//用于计算椭圆宽度的文字

    private int circleY;
    private int circleLeft;
    private int circleWidth;
    private int circleHeight;
    private int offsetY;

    public TrackMatteEllipseView(Context context) {
        super(context);
        initPaints();
    }

    public TrackMatteEllipseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }


    public TrackMatteEllipseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.parseColor("#90000000"));

        // 绘制虚线
        dashedPaint = new Paint();
        dashedPaint.setStyle(Paint.Style.STROKE);
        // Intervals of 5, 5, 5, 5 give 5-pixel dashes with 5-pixel gaps, starting at phase 1.
        DashPathEffect effect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
        dashedPaint.setPathEffect(effect);
        dashedPaint.setColor(Color.parseColor("#EDEDED"));

        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(Color.parseColor("#FFFFFF"));

        greenPaint = new Paint();
        greenPaint.setAntiAlias(true);
        greenPaint.setStyle(Paint.Style.FILL);
        greenPaint.setColor(Color.parseColor("#C1FFC1"));

        // 绘制蒙版
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.parseColor("#80000000"));

        // 绘制时以SRC_OUT模式挖出椭圆区域
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setColor(Color.parseColor("#00000000"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textView == null) {
            return;
        }

        // 去掉canvas边缘的锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG));

        int statusHeight = getStatusBarHeight();

        // Subtracting offsetY and the status bar height moves circleY into this view's
        // coordinates. If the status bar dimension is missing, the -1 from getStatusBarHeight
        // moves top down by one pixel.
        int top = circleY - (offsetY + statusHeight);

        float textWidth = measureTextWidth(textView);  // 文字宽度
        // padding is the space left on each side of the centred text within circleWidth, less 10.
        float padding = (circleWidth - textWidth) / 2 - 10;

        int offsetX = 40;
        int marginY = 10;

        // The oval reaches 40 pixels past the padded text on each side and 10 above and below. For
        // example, with circleLeft 100, circleWidth 200 and text width 120, padding is 30 and the
        // oval runs from x 90 to 310; with top 300 and circleHeight 50 it runs from y 290 to 360.
        RectF ellipseF = new RectF(circleLeft + padding - offsetX, top - circleHeight * 0 - marginY,
                circleLeft + circleWidth - padding + offsetX, circleY + circleHeight - (offsetY + statusHeight) + 0 + marginY);
        drawMask(canvas, ellipseF);

        // lineLength is one sixteenth of the span between the two padded edges: (200 - 60) / 16 =
        // 8.75 in the same example.
        float lineLength = (circleLeft + circleWidth - padding - (circleLeft + padding)) / 16;
        float startPointX = circleLeft + (lineLength + padding) - 10;
        float controlPointX = circleLeft + padding / 2 - 10;
        float topPointX = circleLeft + padding - 20;
        float topPointY = top - circleHeight * 2;
        Path path = new Path();
        path.moveTo(startPointX, top - 0);
        // A quadratic curve starts at (startPointX, top), bends toward a control point one
        // circleHeight above, and ends two circleHeights above top. In the example it goes from
        // (128.75, 300) toward (105, 250) and ends at (110, 200).
        path.quadTo(controlPointX, top - circleHeight * 1.0f, topPointX, topPointY);
        canvas.drawPath(path, dashedPaint);
        // The white radius-15 circle is drawn first so the green radius-8 circle sits on top of it
        // as the dot's centre.
        canvas.drawCircle(topPointX, topPointY, 15, whitePaint);
        canvas.drawCircle(topPointX, topPointY, 8, greenPaint);
        // 将目标view移动到顶点
        targetView.setVisibility(View.VISIBLE);
        // Specs of 0 mean UNSPECIFIED, so the view reports its natural size before it has been
        // laid out.
        targetView.measure(0, 0);
        // Puts targetView's left edge a 4.5th of its width left of the dot, and its bottom edge a
        // 4.8th of its height below the dot, measured from the bottom of this view. For example, a
        // 180 by 96 view with the dot at (110, 200) in a 1000-high mask gets a left margin of 70
        // and a bottom margin of 780.
        int translateX = (int) topPointX - (int) ((float) targetView.getMeasuredWidth() / 4.5f);
        int bottomMargin = viewHeight - (int) topPointY - (int) ((float) targetView.getMeasuredHeight() / 4.8f);

        setMargins(targetView, translateX, 0, 0, bottomMargin);
    }

    /**
     * 绘制蒙版
     *
     * @param canvas
     * @param rectF
     */
    private void drawMask(Canvas canvas, RectF rectF) {
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        Bitmap maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(maskBitmap);
        Paint p = new Paint();
        canvas.drawColor(Color.parseColor("#00000000"));
        mCanvas.drawRect(0, 0, viewWidth, viewHeight, maskPaint);// 绘制整个矩形区域
        // The oval is cleared the same way as in the shape mask: SRC_OUT with the transparent
        // clearPaint empties the mask pixels it covers, on the offscreen bitmap only.
        mCanvas.drawOval(rectF, clearPaint);
        canvas.drawBitmap(maskBitmap, 0, 0, p);
    }

    public static float measureTextWidth(TextView textView) {
        Paint paint = textView.getPaint();   //TextView的绘制文字的画笔
        String str = textView.getText().toString();    //TextView的文案
        // measureText measures the whole text as one line, without wrapping, using the TextView's
        // own paint and therefore its text size and typeface.
        return paint.measureText(str);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Spec sizes are kept for the mask bitmap that drawMask creates.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    private int getStatusBarHeight() {
        int result = -1;
        // Looks up the platform status_bar_height dimension by name; an id of 0 means it was not
        // found, and -1 is returned.
        int resourceId = this.getResources().getIdentifier("status_bar_height",
                "dimen",
                "android");
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }
        return result;

    }

    // 设置view的外边距
    private void setMargins(View view, int left, int top, int right, int bottom) {

        // The cast requires the view's layout params to be RelativeLayout.LayoutParams, so
        // targetView must sit in a RelativeLayout; setLayoutParams then requests a new layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();

        params.setMargins(left, top, right, bottom);

        view.setLayoutParams(params);

    }

}
