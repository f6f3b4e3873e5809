package cn.zenrerix.lixin.input.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.zenrerix.lixin.input.view.ScrollerViewPager;

/**
 * Switches between the soft keyboard and the page panel under the input row. The "panel" here is
 * the keyboard: isPanelVisible tells whether it is open, measured against the root view.
 */
public class InputPanelController {
    private Activity activity;
    private View rootView;
    private EditText editText;
    private ScrollerViewPager pagePanel;
    private InputMethodManager inputManager;
    private int keyboardHeight;

    public InputPanelController(Activity activity, View rootView, EditText editText, ScrollerViewPager pagePanel) {
        this.activity = activity;
        this.rootView = rootView;
        this.editText = editText;
        this.pagePanel = pagePanel;
        this.inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    // height the keyboard takes from the window, 0 when closed
    private int getKeyboardHeight() {
        View view = rootView != null ? rootView : activity.getWindow().getDecorView();
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        int screenHeight = view.getRootView().getHeight();
        int height = screenHeight - r.bottom;
        if (height > screenHeight / 5) {
            keyboardHeight = height;
            return height;
        }
        return 0;
    }

    public boolean isPanelVisible() {
        return getKeyboardHeight() != 0;
    }

    public void showKeyboard() {
        editText.requestFocus();
        inputManager.showSoftInput(editText, 0);
        pagePanel.setVisibility(View.GONE);
    }

    public void hideKeyboard() {
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void hidePanel() {
        hideKeyboard();
        editText.clearFocus();
    }

    // keeps the cursor in the text row while the keyboard stays down
    public void applyInputHidden() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideKeyboard();
        editText.requestFocus();
    }

    /**
     * 0 gives the panel the keyboard's last height (or leaves it as laid out when the keyboard
     * was never seen).
     */
    public void setPanelHeight(int height) {
        if (height == 0) {
            height = keyboardHeight;
        }
        if (height == 0) {
            return;
        }
        ViewGroup.LayoutParams params = pagePanel.getLayoutParams();
        if (params != null) {
            params.height = height;
            pagePanel.setLayoutParams(params);
        }
    }
}
