/*
 * Offers a full-screen payment-channel sheet with two channel rows and a cancel button, layered
 * over a half-transparent black window added through the WindowManager. Picking a channel
 * dismisses the sheet and then forwards the tapped view to the caller's listener, so the caller
 * tells the channels apart by that view. Cancel, and taps released above the sheet, only dismiss.
 * Showing adds the dim window first, using the anchor's window token, and dismiss removes it
 * before closing the popup.
 */
package cn.zenrerix.lixin.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.zenrerix.lixin.R;

public class PayChannelPopup extends PopupWindow {
    private Context context;
    private WindowManager windowManager;
    private View dimView;
    private View contentView;
    private View wxPayView;
    private View alipayView;
    private Button cancelButton;

    /**
     * listener may be null, in which case channel taps just close the sheet.
     */
    public PayChannelPopup(final Context context, final View.OnClickListener listener) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Inflated with a null parent, so the layout root's own layout params are dropped and the
        // popup's MATCH_PARENT size governs.
        contentView = LayoutInflater.from(context).inflate(R.layout.pay_zf_wx, null);
        wxPayView = contentView.findViewById(R.id.pay_wx);
        alipayView = contentView.findViewById(R.id.pay_zf);
        cancelButton = (Button) contentView.findViewById(R.id.pay_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        wxPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so the sheet and dim window are already gone
                // when the listener reacts.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });

        alipayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });


        this.setOutsideTouchable(true);
        // The content fills the whole screen, so the strip above the sheet belongs to this view
        // and touches there that no child takes arrive here.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The top of pop_layout, in content-view coordinates, marks where the sheet
                // begins; releasing at y 300 with that top at 900 dismisses, releasing at 950 does
                // not.
                int height = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the content view itself,
                // including those below the line that do nothing.
                return true;
            }
        });
        this.setContentView(contentView);

        // Full screen in both directions so the tappable area above the sheet exists; where the
        // sheet sits inside comes from the layout.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
        this.setAnimationStyle(R.style.Animations_BottomPush);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The dim window is added before the popup so it stacks underneath, using the parent's
        // window token.
        addDimView(parent.getWindowToken());
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        addDimView(anchor.getWindowToken());
        super.showAsDropDown(anchor, xoff, yoff);
    }

    public void showAtBottom(Activity activity) {
        // Uses the decor view as parent, with bottom-centre gravity and no offset.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void dismiss() {
        removeDimView();
        super.dismiss();
    }

    private void addDimView(IBinder token) {
        // A sheet that is already showing is not shown again, so it gets no second dim window.
        if (isShowing()) return;
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.format = PixelFormat.TRANSLUCENT;
        // The panel type plus the host token ties the dim window to the activity's window.
        wmlp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        wmlp.token = token;
        wmlp.windowAnimations = android.R.style.Animation_Toast;

        dimView = new View(context);
        // ARGB with alpha 0x7F: black at roughly half opacity.
        dimView.setBackgroundColor(0x7F000000);
        dimView.setFitsSystemWindows(false);
        dimView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back on the dim view removes just the backdrop and leaves the sheet showing.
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
