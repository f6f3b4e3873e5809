// Stand-in for HighLight's OnTopPosCallback: puts the tip above the view, lined up with its left edge.
package zhy.com.highlight.position;

import android.graphics.RectF;
import android.view.Gravity;

import zhy.com.highlight.HighLight;

public class OnTopPosCallback extends OnBaseCallback {

    public OnTopPosCallback() {
    }

    public OnTopPosCallback(float offsetX, float offsetY) {
        super(offsetX, offsetY);
    }

    @Override
    public void getPos(float parentWidth, float parentHeight, RectF rectF, HighLight.MarginInfo marginInfo) {
        marginInfo.gravity = Gravity.BOTTOM | Gravity.LEFT;
        marginInfo.leftMargin = rectF.left + offsetX;
        marginInfo.bottomMargin = parentHeight - rectF.top + offsetY;
    }
}
