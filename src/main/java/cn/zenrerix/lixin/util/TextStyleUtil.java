package cn.zenrerix.lixin.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Style 0 strikes the text through (an original price), any other style makes it bold.
 */
public class TextStyleUtil {

    public static void applyStyle(TextView textView, int style) {
        if (style == 0) {
            textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            textView.getPaint().setFakeBoldText(true);
        }
        textView.invalidate();
    }

    public static void setStyle(TextView textView, int style) {
        applyStyle(textView, style);
    }

    public static void setTextFlags(TextView textView, int style) {
        applyStyle(textView, style);
    }

    // a Typeface style, e.g. Typeface.BOLD
    public static void setTextStyle(TextView textView, int typefaceStyle) {
        textView.setTypeface(Typeface.defaultFromStyle(typefaceStyle));
    }
}
