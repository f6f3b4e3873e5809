// Stand-in for HighLight's OnLeftPosCallback: puts the tip left of the view, lined up with its top edge.
package zhy.com.highlight.position;

import android.graphics.RectF;
import android.view.Gravity;

import zhy.com.highlight.HighLight;

public class OnLeftPosCallback extends OnBaseCallback {

    public OnLeftPosCallback() {
    }

    public OnLeftPosCallback(float offsetX, float offsetY) {
        super(offsetX, offsetY);
    }

    @Override
    public void getPos(float parentWidth, float parentHeight, RectF rectF, HighLight.MarginInfo marginInfo) {
        marginInfo.gravity = Gravity.TOP | Gravity.RIGHT;
        marginInfo.rightMargin = parentWidth - rectF.left + offsetX;
        marginInfo.topMargin = rectF.top + offsetY;
    }
}
