// Stand-in for HighLight (a guide overlay). show() puts a dimmed layer over the anchor view with a
// hole over each registered view and the registered tip layout next to it; in "next" mode one
// highlight shows at a time and next() moves on (or removes the layer after the last). A tap on
// the layer runs the click callback and, with autoRemove on, removes the layer; with intercept
// off the touch also reaches the views below.
package zhy.com.highlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;

public class HighLight {
    private static final int MASK_COLOR = 0xCC000000;

    /** Draws the hole over a highlighted view. */
    public interface LightShape {
        void shape(Canvas canvas, Paint paint, RectF viewRect);
    }

    /** Works out where a tip goes from the highlighted view's rectangle in the anchor. */
    public interface OnPosCallback {
        /**
         * This stub passes the anchor's width and height as the first two arguments. The library's
         * callback gets the view's right and bottom margins within the anchor there instead, so a
         * callback written for the library gets other numbers here.
         */
        void getPos(float parentWidth, float parentHeight, RectF rectF, MarginInfo marginInfo);
    }

    /** The tip's gravity in the layer and its margins. */
    public static class MarginInfo {
        public int gravity = Gravity.TOP | Gravity.LEFT;
        public float leftMargin;
        public float topMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    private static class ViewPosInfo {
        int viewId;
        int decorLayoutId;
        OnPosCallback onPosCallback;
        LightShape lightShape;
        RectF rectF;
    }

    private final Context context;
    private final List<ViewPosInfo> viewRects = new ArrayList<>();
    private View anchor;
    private boolean intercept = true;
    private boolean autoRemove = true;
    private boolean next;
    private boolean showing;
    private int position = -1;
    private HighLightInterface.OnClickCallback clickCallback;
    private LightView lightView;

    /**
     * The anchor stays null here until anchor() is called, and until then show() does nothing; the
     * library's HighLight instead starts with the activity's content view as its anchor.
     */
    public HighLight(Context context) {
        this.context = context;
    }

    public HighLight anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public HighLight intercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    public HighLight autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    public HighLight enableNext() {
        next = true;
        return this;
    }

    public boolean isNext() {
        return next;
    }

    public boolean isShowing() {
        return showing;
    }

    public HighLight setClickCallback(HighLightInterface.OnClickCallback callback) {
        clickCallback = callback;
        return this;
    }

    /** Runs the callback once, after the anchor's next layout. */
    public HighLight setOnLayoutCallback(final HighLightInterface.OnLayoutCallback callback) {
        if (anchor == null || callback == null) return this;
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                callback.onLayouted();
            }
        });
        anchor.requestLayout();
        return this;
    }

    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback, LightShape lightShape) {
        ViewPosInfo info = new ViewPosInfo();
        info.viewId = viewId;
        info.decorLayoutId = decorLayoutId;
        info.onPosCallback = onPosCallback;
        info.lightShape = lightShape;
        viewRects.add(info);
        return this;
    }

    public HighLight show() {
        if (showing || anchor == null || !(anchor instanceof ViewGroup) || viewRects.isEmpty()) return this;
        for (ViewPosInfo info : viewRects) {
            View view = anchor.findViewById(info.viewId);
            info.rectF = view == null ? null : rectInAnchor(view);
        }
        lightView = new LightView(context);
        ((ViewGroup) anchor).addView(lightView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        position = next ? 0 : -1;
        lightView.showTips();
        return this;
    }

    /** Shows the next highlight, or removes the layer after the last one. */
    public HighLight next() {
        if (!showing) return this;
        if (next && position + 1 < viewRects.size()) {
            position++;
            lightView.showTips();
        } else {
            remove();
        }
        return this;
    }

    public HighLight remove() {
        if (lightView != null && lightView.getParent() instanceof ViewGroup) {
            ((ViewGroup) lightView.getParent()).removeView(lightView);
        }
        lightView = null;
        showing = false;
        return this;
    }

    private RectF rectInAnchor(View view) {
        int[] viewLoc = new int[2];
        int[] anchorLoc = new int[2];
        view.getLocationInWindow(viewLoc);
        anchor.getLocationInWindow(anchorLoc);
        float left = viewLoc[0] - anchorLoc[0];
        float top = viewLoc[1] - anchorLoc[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }

    private void onLayerClicked() {
        if (clickCallback != null) {
            clickCallback.onClick();
        }
        if (autoRemove) {
            remove();
        }
    }

    /** The dimmed layer with the holes and the tips. */
    private class LightView extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LightView(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setColor(Color.WHITE);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLayerClicked();
                }
            });
        }

        private List<ViewPosInfo> current() {
            if (position < 0) return viewRects;
            List<ViewPosInfo> one = new ArrayList<>();
            one.add(viewRects.get(position));
            return one;
        }

        void showTips() {
            removeAllViews();
            float width = anchor.getWidth();
            float height = anchor.getHeight();
            for (ViewPosInfo info : current()) {
                if (info.rectF == null) continue;
                View tip = LayoutInflater.from(getContext()).inflate(info.decorLayoutId, this, false);
                MarginInfo margin = new MarginInfo();
                if (info.onPosCallback != null) {
                    info.onPosCallback.getPos(width, height, info.rectF, margin);
                }
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(tip.getLayoutParams());
                lp.gravity = margin.gravity;
                lp.leftMargin = (int) margin.leftMargin;
                lp.topMargin = (int) margin.topMargin;
                lp.rightMargin = (int) margin.rightMargin;
                lp.bottomMargin = (int) margin.bottomMargin;
                addView(tip, lp);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(MASK_COLOR);
            for (ViewPosInfo info : current()) {
                if (info.rectF != null && info.lightShape != null) {
                    info.lightShape.shape(canvas, paint, info.rectF);
                }
            }
            canvas.restoreToCount(layer);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (!intercept) {
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    onLayerClicked();
                }
                return false;
            }
            return super.dispatchTouchEvent(ev);
        }
    }
}
