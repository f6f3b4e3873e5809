// Stand-in for DanmakuFlameMaster's DanmakuContext: the settings of a DanmakuView (style, speed,
// text scale, lines, overlapping, margin), its comment factory and its displayer.
package master.flame.danmaku.danmaku.model.android;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    int danmakuStyle;
    float[] styleValues;
    boolean duplicateMergingEnabled = true;
    float scrollSpeedFactor = 1.0f;
    float scaleTextSize = 1.0f;
    Map<Integer, Integer> maximumLines = new HashMap<>();
    Map<Integer, Boolean> overlappingPrevented = new HashMap<>();
    int danmakuMargin;
    private final IDisplayer displayer = new IDisplayer() {
        @Override
        public float getDensity() {
            return Resources.getSystem().getDisplayMetrics().density;
        }
    };

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /**
     * Every setter here only stores its value, unlike DanmakuFlameMaster, where the setters also
     * pass the values on to the displayer and factory and tell the registered listeners of the
     * change.
     */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        styleValues = values;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    /** Per comment type, the most rows it may take. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> pairs) {
        maximumLines = pairs;
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> pairs) {
        overlappingPrevented = pairs;
        return this;
    }

    public DanmakuContext setDanmakuMargin(int margin) {
        danmakuMargin = margin;
        return this;
    }

    public float getScrollSpeedFactor() {
        return scrollSpeedFactor;
    }

    public Map<Integer, Integer> getMaximumLines() {
        return maximumLines;
    }

    public IDisplayer getDisplayer() {
        return displayer;
    }
}
