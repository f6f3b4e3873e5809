/*
 * Static helpers for screen and view work: reading screen width and a view's screen x, setting the
 * window alpha, showing or hiding the soft keyboard, and checking or limiting text in an EditText.
 * Nothing is kept between calls, and both input checks report a problem with a toast.
 */
package cn.zenrerix.lixin.util;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class WindowUtils {

    /**
     * Width of the default display in physical pixels, read from its metrics, not in dp.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    // x of the view on screen
    public static int getViewX(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    // dims the activity behind a popup; 1.0f restores it
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        // The new alpha only takes effect once the params are handed back through setAttributes.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public static void setWindowAlpha(Activity activity, float alpha) {
        setBackgroundAlpha(activity, alpha);
    }

    public static void hideSoftInput(View view) {
        // The view's window token names the window whose keyboard is closed, and a view not
        // attached to a window has none.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    public static void showKeyboard(View view) {
        // Focus is requested first, since the input method attaches to the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Checks the new password and its repeat. Returns "" when they pass, else the hint, which is
     * also shown.
     */
    public static String checkPasswordInput(EditText newPwd, EditText affirmPwd) {
        String pwd = newPwd.getText().toString();
        String affirm = affirmPwd.getText().toString();
        String hint = "";
        EditText focus = null;
        // The checks run in order and stop at the first failure: empty, then shorter than 6, then
        // a differing repeat. For example, "12345" fails on length, so the repeat is never
        // compared.
        if (pwd.length() == 0) {
            hint = "新密码不能为空！";
            focus = newPwd;
        } else if (pwd.length() < 6) {
            hint = "密码不能少于6位";
            focus = newPwd;
        } else if (!pwd.equals(affirm)) {
            hint = "两次输入的密码不一致";
            focus = affirmPwd;
        }
        // Only a failure moves focus to the field at fault and shows the hint.
        if (focus != null) {
            focus.requestFocus();
            ToastUtil.show(newPwd.getContext(), hint);
        }
        return hint;
    }

    /**
     * Limits the text by width, a Chinese character counting 2 and others 1: input that would
     * reach widthLimit is refused with the tip. maxLength caps the number of characters.
     */
    public static void limitInput(final EditText editText, final int widthLimit, int maxLength, final String tip) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Rebuilds the text as it would read after the edit: dest "abc" with "中" replacing
                // 1..2 gives "a中c", width 4, which is refused when widthLimit is 4.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
                if (textWidth(result) >= widthLimit) {
                    ToastUtil.show(editText.getContext(), tip);
                    // An empty return drops the whole insertion, while null keeps source
                    // unchanged.
                    return "";
                }
                return null;
            }
        }, new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Any char above 0x7f counts 2, so "ab中" measures 1+1+2 = 4.
     */
    private static int textWidth(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += text.charAt(i) > 0x7f ? 2 : 1;
        }
        return width;
    }
}
