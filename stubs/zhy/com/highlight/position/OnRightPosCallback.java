// Stand-in for HighLight's OnRightPosCallback: puts the tip right of the view, lined up with its top edge.
package zhy.com.highlight.position;

import android.graphics.RectF;
import android.view.Gravity;

import zhy.com.highlight.HighLight;

public class OnRightPosCallback extends OnBaseCallback {

    public OnRightPosCallback() {
    }

    public OnRightPosCallback(float offsetX, float offsetY) {
        super(offsetX, offsetY);
    }

    @Override
    public void getPos(float parentWidth, float parentHeight, RectF rectF, HighLight.MarginInfo marginInfo) {
        marginInfo.gravity = Gravity.TOP | Gravity.LEFT;
        marginInfo.leftMargin = rectF.right + offsetX;
        marginInfo.topMargin = rectF.top + offsetY;
    }
}
