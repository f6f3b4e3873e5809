// Stand-in for HighLight's OnBaseCallback: places a tip next to the highlighted view, moved by an offset.
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public abstract class OnBaseCallback implements HighLight.OnPosCallback {
    protected float offsetX;
    protected float offsetY;

    public OnBaseCallback() {
    }

    public OnBaseCallback(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public abstract void getPos(float parentWidth, float parentHeight, RectF rectF, HighLight.MarginInfo marginInfo);
}
