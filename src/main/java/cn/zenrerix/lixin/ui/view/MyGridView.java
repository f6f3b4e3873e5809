/*
 * Grid that measures its height to show every row instead of scrolling, so it can sit inside a
 * scrolling parent.
 */
package cn.zenrerix.lixin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 自定义网格控件，高度按全部内容测量
 */

public class MyGridView extends GridView
{

    public MyGridView(Context context, AttributeSet attrs){
        super(context, attrs);

    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 is the largest size that fits MeasureSpec's size bits; with
        // AT_MOST, GridView measures all rows up to that bound.
        int spec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, spec);

    }
}
