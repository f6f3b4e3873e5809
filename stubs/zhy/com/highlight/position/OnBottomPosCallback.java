// Stand-in for HighLight's OnBottomPosCallback: puts the tip below the view, lined up with its left edge.
package zhy.com.highlight.position;

import android.graphics.RectF;
import android.view.Gravity;

import zhy.com.highlight.HighLight;

public class OnBottomPosCallback extends OnBaseCallback {

    public OnBottomPosCallback() {
    }

    public OnBottomPosCallback(float offsetX, float offsetY) {
        super(offsetX, offsetY);
    }

    @Override
    public void getPos(float parentWidth, float parentHeight, RectF rectF, HighLight.MarginInfo marginInfo) {
        marginInfo.gravity = Gravity.TOP | Gravity.LEFT;
        marginInfo.leftMargin = rectF.left + offsetX;
        marginInfo.topMargin = rectF.bottom + offsetY;
    }
}
