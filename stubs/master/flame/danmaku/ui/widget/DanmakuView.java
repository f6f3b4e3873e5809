// Stand-in for DanmakuFlameMaster's DanmakuView. prepare() takes the parser's comments and reports
// prepared; from start() a clock runs, each comment is reported shown on the main thread when the
// clock reaches its time, and the view draws the text of the comments in flight scrolling right to
// left, one row each (up to the maximum lines), while shown. A tap reports the comments in flight,
// or a view click when there are none. No hardware drawing cache or frame counter here.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    private static final long FRAME_MS = 50;
    private static final long FLIGHT_MS = 4000;
    private static final int MAX_ROWS = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DanmakuTimer timer = new DanmakuTimer();
    private final List<BaseDanmaku> items = new ArrayList<>();
    private final List<BaseDanmaku> shownItems = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private DanmakuContext config;
    private boolean prepared;
    private boolean started;
    private boolean ticking;
    private boolean visible = true;
    private boolean showFps;
    private boolean drawingCache;
    private long startedAt;

    /** Shows the comments whose time has come and redraws; it runs only while comments wait or fly. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            timer.update(SystemClock.uptimeMillis() - startedAt);
            if (callback != null) callback.updateTimer(timer);
            boolean waiting = false;
            for (BaseDanmaku item : new ArrayList<>(items)) {
                if (shownItems.contains(item)) continue;
                if (item.getTime() <= timer.currMillisecond) {
                    shownItems.add(item);
                    if (callback != null) callback.danmakuShown(item);
                } else {
                    waiting = true;
                }
            }
            invalidate();
            ticking = waiting || !inFlight().isEmpty();
            if (ticking) {
                handler.postDelayed(this, FRAME_MS);
            } else if (callback != null) {
                callback.drawingFinished();
            }
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        parser.setConfig(config);
        parser.setDisplayer(config.getDisplayer());
        IDanmakus parsed = parser.getDanmakus();
        if (parsed instanceof Danmakus) {
            items.clear();
            items.addAll(((Danmakus) parsed).getCollection());
        }
        // prepared() is posted to the main looper here; in DanmakuFlameMaster it is called from
        // the DrawHandler's own thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (callback != null) callback.prepared();
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void showFPS(boolean show) {
        showFps = show;
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCache = enable;
    }

    public void start() {
        if (started) return;
        started = true;
        startedAt = SystemClock.uptimeMillis() - timer.currMillisecond;
        ticking = true;
        handler.post(tick);
    }

    public void show() {
        visible = true;
        invalidate();
    }

    public void hide() {
        visible = false;
        invalidate();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        started = false;
        ticking = false;
        prepared = false;
        items.clear();
        shownItems.clear();
        timer.currMillisecond = 0;
        invalidate();
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        items.add(item);
        if (started && !ticking) {
            ticking = true;
            handler.post(tick);
        }
    }

    @Override
    public long getCurrentTime() {
        if (started) {
            timer.update(SystemClock.uptimeMillis() - startedAt);
        }
        return timer.currMillisecond;
    }

    private List<BaseDanmaku> inFlight() {
        List<BaseDanmaku> list = new ArrayList<>();
        for (BaseDanmaku item : shownItems) {
            if (timer.currMillisecond - item.getTime() < flightMs()) list.add(item);
        }
        return list;
    }

    private long flightMs() {
        // Dividing by the factor makes a larger factor scroll faster here (factor 2 gives 4000 / 2
        // = 2000 ms of flight). In DanmakuFlameMaster the factor multiplies the comment duration,
        // so a larger factor scrolls slower.
        return (long) (FLIGHT_MS / (config != null ? config.getScrollSpeedFactor() : 1f));
    }

    private int rows() {
        Integer lines = config != null ? config.getMaximumLines().get(BaseDanmaku.TYPE_SCROLL_RL) : null;
        return lines != null && lines > 0 ? lines : MAX_ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!visible) return;
        List<BaseDanmaku> flying = inFlight();
        for (int i = 0; i < flying.size(); i++) {
            BaseDanmaku item = flying.get(i);
            if (item.text == null) continue;
            String text = item.text.toString();
            paint.setTextSize(item.textSize > 0 ? item.textSize : 36);
            paint.setColor(item.textColor);
            paint.setShadowLayer(1, 1, 1, item.textShadowColor);
            float textWidth = paint.measureText(text);
            float progress = (timer.currMillisecond - item.getTime()) / (float) flightMs();
            float x = getWidth() - progress * (getWidth() + textWidth);
            float y = (i % rows() + 1) * (paint.getTextSize() + item.padding * 2);
            canvas.drawText(text, x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Danmakus clicked = new Danmakus();
            // Every comment in flight is reported, wherever the tap lands, unlike
            // DanmakuFlameMaster, which reports only the comments whose bounds contain the touch
            // point.
            for (BaseDanmaku item : inFlight()) clicked.addItem(item);
            if (clicked.size() == 0 || !clickListener.onDanmakuClick(clicked)) {
                clickListener.onViewClick(this);
            }
        }
        return true;
    }
}
