/*
 * Draws a half-transparent dark mask over its whole area, with a hole cut where a target view
 * sits, and places an explanation layout beside that hole. Callers set the radius, duration,
 * target and explanation layout, then call start(). start hides both views, defers work with post
 * until layout is done, then measures the target's window position relative to this view and fades
 * both in. onDraw draws nothing until started is set, and cuts the hole with a CLEAR-mode paint
 * inside its own layer.
 */
package cn.zenrerix.lixin.course.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * @description 引导蒙版view：在目标view处挖空，并在其旁显示说明布局
 */

public class TrackMatteView extends View {

    private Paint maskPaint;
    private Paint clearPaint;

    private View trackView;// 挖空的目标view
    private int shapeType;// 0 圆角矩形，其它 圆形
    /**
     * Used as the corner radius for the rounded rectangle and as the full radius for the circle.
     * The circle ignores the target's size: a 100x60 target with radius 40 gets a 40-pixel circle
     * around its center.
     */
    private int radius;// 圆角/圆形半径
    private RelativeLayout introduceView;// 说明布局
    private int introduceX;// 说明布局相对目标view左边的偏移
    private int introduceY;// 说明布局相对目标view上边的偏移
    /**
     * Passed to both fade animations. If setDuration is never called it stays 0, and the fade is
     * then instant.
     */
    private int duration;// 渐显时长

    /**
     * Keeps onDraw from drawing a mask before trackRect has been measured.
     */
    private boolean started;
    /**
     * Holds the target's bounds in this view's own coordinates, not window coordinates.
     */
    private RectF trackRect = new RectF();

    public TrackMatteView(Context context) {
        super(context);
        initPaints();
    }

    public TrackMatteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public TrackMatteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.parseColor("#80000000"));

        // 以CLEAR模式挖出目标区域
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Replaces any earlier target, so only one hole is ever drawn.
     */
    public void addTrackView(View view, int shapeType) {
        this.trackView = view;
        this.shapeType = shapeType;
    }

    /**
     * The offsets are added to the target's left and top in locateTrackView, not to this view's
     * origin.
     */
    public void addIntroduceView(RelativeLayout layout, int offsetX, int offsetY) {
        this.introduceView = layout;
        this.introduceX = offsetX;
        this.introduceY = offsetY;
    }

    /**
     * 等布局完成后定位目标区域和说明布局，再渐显
     */
    public void start() {
        // Alpha 0 keeps the mask and explanation hidden until the posted Runnable has positioned
        // them and starts the fades.
        setAlpha(0f);
        if (introduceView != null) {
            introduceView.setAlpha(0f);
        }
        // Posting defers the measuring until after the pending layout pass, when the target's
        // position and size are known. Measuring at once could read zeros.
        post(new Runnable() {
            @Override
            public void run() {
                locateTrackView();
                started = true;
                invalidate();
                // The mask and explanation fade in together over the same duration.
                animate().alpha(1f).setDuration(duration).start();
                if (introduceView != null) {
                    introduceView.animate().alpha(1f).setDuration(duration).start();
                }
            }
        });
    }

    private void locateTrackView() {
        // With no target, nothing is measured and no margins are set; onDraw then draws a full
        // mask with no hole.
        if (trackView == null) {
            return;
        }
        int[] self = new int[2];
        int[] target = new int[2];
        getLocationInWindow(self);
        trackView.getLocationInWindow(target);
        // Example: a target at (200, 500) in the window and this view at (0, 80) give a rect
        // starting at (200, 420) here.
        float left = target[0] - self[0];
        float top = target[1] - self[1];
        trackRect.set(left, top, left + trackView.getWidth(), top + trackView.getHeight());

        // Margins can only be set on MarginLayoutParams. With any other params, the explanation
        // layout stays where its parent put it.
        if (introduceView != null && introduceView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) introduceView.getLayoutParams();
            // 负的偏移量把说明布局放到目标view上方
            params.leftMargin = (int) left + introduceX;
            // Example: top 420 with introduceY -150 gives topMargin 270. The layout lines up with
            // the hole only when its parent starts at this view's origin.
            params.topMargin = (int) top + introduceY;
            introduceView.setLayoutParams(params);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        // An offscreen layer makes CLEAR erase only the mask pixels just drawn into it. Without
        // it, the hole would also erase what is beneath this view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        if (trackView != null) {
            if (shapeType == 0) {
                // The rounded rectangle has exactly the target's bounds.
                canvas.drawRoundRect(trackRect, radius, radius, clearPaint);
            } else {
                canvas.drawCircle(trackRect.centerX(), trackRect.centerY(), radius, clearPaint);
            }
        }
        // Restoring to the saved count composites the layer, hole included, back onto the canvas.
        canvas.restoreToCount(layer);
    }
}
