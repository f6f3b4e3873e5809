/*
 * Checks whether the device has an active network that is available. When it does not,
 * checkNetwork shows a dialog whose only button dismisses it and opens the Wi-Fi settings screen.
 */
package cn.zenrerix.lixin.common.network.connectivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
    public static boolean connected;

    /**
     * Returns false as soon as the dialog is shown, without waiting for the user.
     */
    public static boolean checkNetwork(Context context) {
        if (!isNetworkAvailable(context)) {
            showNetworkErrorDialog(context);
            return false;
        }
        return true;
    }

    /**
     * A null active network, as when no network is connected, gives false. Otherwise the result is
     * the network's isAvailable flag.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            if (info.isAvailable()) {
                return true;
            }
            else return false;
        }
        return false;
    }

    /**
     * The context must be able to host a dialog, and the same context later starts the settings
     * screen.
     */
    private static void showNetworkErrorDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("");
        builder.setMessage("网络似乎断开了");
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openWifiSettings(context);
            }

        });
        // Not cancelable, so back and outside taps do nothing and the button is the only way out.
        builder.setCancelable(false);
        builder.show();
    }

    private static void openWifiSettings(Context context) {
        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
        context.startActivity(intent);
    }

}
