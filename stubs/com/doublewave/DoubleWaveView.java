// Stand-in for DoubleWaveView (two animated waves, shown while a live stream plays): a plain view
// that only keeps whether its animation is on.
package com.doublewave;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DoubleWaveView extends View {
    private boolean anim;

    public DoubleWaveView(Context context) {
        super(context);
    }

    public DoubleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnim(boolean anim) {
        this.anim = anim;
    }
}
