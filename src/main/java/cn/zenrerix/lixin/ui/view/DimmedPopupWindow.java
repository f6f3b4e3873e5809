/*
 * Shows a focusable, outside-touchable popup that slides in with a bottom-push animation over a
 * half-transparent black window covering the host activity. Each show call first adds the dim view
 * to the WindowManager using the anchor's window token, then lets PopupWindow show the content.
 * dismiss removes the dim view before closing the popup itself, and the dimView field is the state
 * that ties these calls together.
 */
package cn.zenrerix.lixin.ui.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.zenrerix.lixin.R;

public class DimmedPopupWindow extends PopupWindow {
    private Context context;
    private WindowManager windowManager;
    /**
     * Dim view currently attached to the WindowManager, or null when none is attached;
     * removeDimView relies on the null to avoid removing it twice.
     */
    private View dimView;

    public DimmedPopupWindow(Context context, View contentView) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initWindowType();
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
        setAnimationStyle(R.style.Animations_BottomPush);
    }

    /**
     * shrink true makes the popup only as wide as its content instead of the full window width;
     * every other setting matches the two-argument constructor.
     */
    public DimmedPopupWindow(Context context, View contentView, boolean shrink) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initWindowType();
        setContentView(contentView);
        if (shrink) {
            setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        }
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
        setAnimationStyle(R.style.Animations_BottomPush);
    }

    @TargetApi(23)
    private void initWindowType() {
        // The sub-panel type layers the popup above panel-type windows on the same token, so it
        // sits over the dim window added in addDimView.
        setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The dim window is added before the popup so it stacks underneath; the parent must
        // already be attached, since its window token is what the panel needs.
        addDimView(parent.getWindowToken());
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        addDimView(anchor.getWindowToken());
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void dismiss() {
        // The dim view goes first, so the backdrop does not linger after the popup closes.
        removeDimView();
        super.dismiss();
    }

    public void showAtBottom(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void addDimView(IBinder token) {
        // A popup that is already showing is not shown again, so it gets no second dim window.
        if (isShowing()) return;
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.format = PixelFormat.TRANSLUCENT;
        // The panel type plus the host token ties the dim window to the activity's window.
        wmlp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        wmlp.token = token;
        // The toast animation fades the dim window in and out instead of using the popup's bottom
        // push.
        wmlp.windowAnimations = android.R.style.Animation_Toast;

        dimView = new View(context);
        // ARGB with alpha 0x7F: black at roughly half opacity.
        dimView.setBackgroundColor(0x7F000000);
        dimView.setFitsSystemWindows(false);
        dimView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back on the dim view drops only the backdrop; the popup stays up until
                    // dismiss is called.
                    removeDimView();

                    return true;
                }
                return false;
            }
        });
        windowManager.addView(dimView, wmlp);
    }

    private void removeDimView() {
        if (dimView != null) {
            // Synchronous removal, so the view is gone before super.dismiss runs; nulling the
            // field makes a repeated call a no-op.
            windowManager.removeViewImmediate(dimView);
            dimView = null;
        }
    }
}
