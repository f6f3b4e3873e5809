/*
 * Builds the app's AlertDialogs and a plain Dialog for choosing a photo source. Most confirm
 * variants end in the seven-argument showConfirmDialog; the shorter forms fill in the cancel and
 * confirm labels from resources and pass no negative listener. The notification and push prompts
 * reuse that path with a listener that opens the system notification settings through
 * NotificationUtil. Every method except createLoadingDialog shows its dialog before returning it,
 * so callers keep the reference only to dismiss it.
 */
package cn.zenrerix.lixin.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrerix.lixin.R;

/**
 * The app's simple dialogs. A confirm dialog calls its listener on the confirm button; cancel only
 * closes it.
 */
public class DialogUtil {

    /**
     * Returns the ProgressDialog unshown; the caller must show and later dismiss it.
     */
    public static Dialog createLoadingDialog(Context context, String text, boolean canceledOnTouchOutside, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * Both button labels and both listeners come from the caller; a button with a null listener
     * still closes the dialog.
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String message, String negativeText,
                                                String positiveText, DialogInterface.OnClickListener negativeListener,
                                                DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(negativeText, negativeListener)
                .setPositiveButton(positiveText, positiveListener);
        // A null or empty title is left out, so the dialog shows only the message.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // show builds and displays in one step, so the context must be able to host a window, such
        // as an Activity.
        return builder.show();
    }

    /**
     * Labels come from R.string.cancel and R.string.util_confirm, and only the confirm button gets
     * the listener.
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        return showConfirmDialog(context, title, message, context.getString(R.string.cancel),
                context.getString(R.string.util_confirm), null, listener);
    }

    public static AlertDialog showConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return showConfirmDialog(context, null, message, listener);
    }

    /**
     * showConfirm, showSimpleConfirm and showDialog below are aliases of the same two forms.
     */
    public static AlertDialog showConfirm(Context context, String message, DialogInterface.OnClickListener listener) {
        return showConfirmDialog(context, null, message, listener);
    }

    public static AlertDialog showConfirm(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        return showConfirmDialog(context, title, message, listener);
    }

    public static AlertDialog showSimpleConfirm(Context context, String message, DialogInterface.OnClickListener listener) {
        return showConfirmDialog(context, null, message, listener);
    }

    public static AlertDialog showDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        return showConfirmDialog(context, title, message, listener);
    }

    // a needed permission; without cancelable there is no way but the settings
    public static AlertDialog showRequirementDialog(Context context, String message, DialogInterface.OnClickListener listener, boolean cancelable) {
        // setCancelable covers the back key as well as touches outside.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.util_go_settings, listener);
        // The cancel button exists only when the dialog may be cancelled, so a non-cancelable
        // dialog has the settings button alone.
        if (cancelable) {
            builder.setNegativeButton(R.string.cancel, null);
        }
        return builder.show();
    }

    // notifications are off: offers the system notification settings
    public static AlertDialog showNotificationSettingDialog(final Activity activity) {
        // The activity is captured final so the click can open its notification settings.
        return showConfirmDialog(activity, activity.getString(R.string.util_notification_title),
                activity.getString(R.string.util_notification_message), activity.getString(R.string.cancel),
                activity.getString(R.string.util_go_settings), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NotificationUtil.openNotificationSettings(activity);
                    }
                });
    }

    // asks to turn push notifications on
    public static AlertDialog showPushPrompt(final Activity activity) {
        // Same flow as showNotificationSettingDialog, with the push title and message.
        return showConfirmDialog(activity, activity.getString(R.string.util_push_title),
                activity.getString(R.string.util_push_message), activity.getString(R.string.cancel),
                activity.getString(R.string.util_go_settings), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NotificationUtil.openNotificationSettings(activity);
                    }
                });
    }

    public static AlertDialog showPrivacyDialog(Activity activity) {
        // The only button is agree and it has no listener: with cancel off, tapping it is the one
        // way to close the dialog.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.util_privacy_title)
                .setMessage(R.string.util_privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.util_agree, null)
                .show();
    }

    // two choices: take a photo or pick one from the gallery
    public static Dialog showPhotoDialog(Context context, final View.OnClickListener cameraListener, final View.OnClickListener galleryListener) {
        // A bare Dialog whose layout is built in code: two centered, full-width rows.
        final Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted once to px and used for both rows.
        int padding = DensityUtil.dip2px(context, 16);
        TextView camera = new TextView(context);
        camera.setText(R.string.util_take_photo);
        TextView gallery = new TextView(context);
        gallery.setText(R.string.util_pick_photo);
        for (TextView item : new TextView[]{camera, gallery}) {
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            layout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss first, so the dialog is already closed when the listener runs.
                dialog.dismiss();
                // Both listeners are called without a null check, so neither may be null.
                cameraListener.onClick(v);
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                galleryListener.onClick(v);
            }
        });
        // The content view is set before show so the dialog opens with both rows.
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }
}
