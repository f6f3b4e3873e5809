// Stand-in for HighLight's OvalLightShape: an oval over the view, grown on each side by padding
// (shrunk when it is negative).
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class OvalLightShape extends BaseLightShape {
    private final float padding;

    public OvalLightShape(float dx, float dy, float blurRadius, float padding) {
        super(dx, dy, blurRadius);
        this.padding = padding;
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint, RectF rect) {
        rect.inset(-padding, -padding);
        canvas.drawOval(rect, paint);
    }
}
