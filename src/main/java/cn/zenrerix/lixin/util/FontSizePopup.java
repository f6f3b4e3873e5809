/*
 * Shows a bottom popup where the reader picks small, medium or large text for a web view. The
 * choice is saved in preferences under SP_TEXT_FONT_SIZE as a text-zoom percent of 100, 120 or
 * 150, and the saved value decides which option starts highlighted. Tapping an option highlights
 * it and hands the percent to applyTextZoom, which sets the zoom, reloads the page and saves the
 * value before the popup closes. Cancel only closes the popup.
 */
package cn.zenrerix.lixin.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.view.CustomActionWebView;
import cn.zenrerix.lixin.ui.view.DimmedPopupWindow;

public class FontSizePopup {

    public static void show(Activity activity, CustomActionWebView webView) {
        showFontSizePopup(activity, webView);
    }

     public static void showFontSizePopup(final Activity activity, final CustomActionWebView webView) {
         View contentView = View.inflate(activity, R.layout.pop_word_size, null);

         final DimmedPopupWindow popup01 = new DimmedPopupWindow(activity, contentView);
         popup01.showAtBottom(activity);

         RelativeLayout rl_small = (RelativeLayout) contentView.findViewById(R.id.rl_small);
         RelativeLayout rl_medium = (RelativeLayout) contentView.findViewById(R.id.rl_medium);
         RelativeLayout rl_big = (RelativeLayout) contentView.findViewById(R.id.rl_big);
         final TextView tv_small = (TextView) contentView.findViewById(R.id.tv_small);
         final TextView tv_medium = (TextView) contentView.findViewById(R.id.tv_medium);
         final TextView tv_big = (TextView) contentView.findViewById(R.id.tv_big);
         final View line1 = contentView.findViewById(R.id.line1);
         final View line2 = contentView.findViewById(R.id.line2);
         final View line3 = contentView.findViewById(R.id.line3);
         TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);

         // The read gives -1 when nothing has been saved. The switch sends that, and any value
         // other than 100 or 150, to medium through the shared case 120/default label, so a stored
         // 130 also highlights medium.
         int size = PrefsUtil.getInt(activity, "SP_TEXT_FONT_SIZE", -1);
         // Only one option is updated here, so the other two keep whatever colour and line
         // visibility the layout gives them.
         switch (size) {
             case 100:
                 updateOption(tv_small, line1, true);
                 break;
             case 120:
             default:
                 updateOption(tv_medium, line2, true);
                 break;
             case 150:
                 updateOption(tv_big, line3, true);
                 break;
         }


         rl_small.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // All three options are updated on each tap so that exactly one stays
                 // highlighted.
                 updateOption(tv_small, line1, true);
                 updateOption(tv_medium, line2, false);
                 updateOption(tv_big, line3, false);
                 applyTextZoom(100, webView, activity);
                 popup01.dismiss();
             }
         });

         rl_medium.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 updateOption(tv_small, line1, false);
                 updateOption(tv_medium, line2, true);
                 updateOption(tv_big, line3, false);
                 applyTextZoom(120, webView, activity);
                 popup01.dismiss();
             }
         });

         rl_big.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 updateOption(tv_small, line1, false);
                 updateOption(tv_medium, line2, false);
                 updateOption(tv_big, line3, true);
                 applyTextZoom(150, webView, activity);
                 popup01.dismiss();
             }
         });

         tv_cancel.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 popup01.dismiss();
             }
         });

     }

     private static void updateOption(TextView textView, View line, boolean selected) {
         // A selected option gets rgb(255, 133, 51) text and a visible line below it. An
         // unselected one gets rgb(102, 102, 102) text, and its line is set to GONE, so it takes
         // no layout space.
         textView.setTextColor(selected ? Color.rgb(255, 133, 51) : Color.rgb(102, 102, 102));
         line.setVisibility(selected ? View.VISIBLE : View.GONE);
     }

     private static void applyTextZoom(int textZoom, CustomActionWebView webView, Activity activity) {
         //获取websetting
         WebSettings webSettings = webView.getSettings();
         //设置WebView字体大小相对手机白身字体大小的百分比
         webSettings.setTextZoom(textZoom);
         // The page is reloaded after the zoom change.
         webView.reload();
         // showFontSizePopup reads this saved percent back the next time it opens, to pick which
         // option starts highlighted.
         PrefsUtil.putInt(activity, "SP_TEXT_FONT_SIZE", textZoom);
     }

}
