/*
 * Checks that NetworkChecker.isNetworkAvailable follows the ConnectivityManager's active network,
 * which the Robolectric shadow lets the test replace between calls.
 */
package cn.zenrerix.lixin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.zenrerix.lixin.common.network.connectivity.NetworkChecker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkCheckerTest {

    @Test
    public void reportsTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's shadow starts with a connected active network, so the check must pass
        // before anything is changed.
        assertTrue(NetworkChecker.isNetworkAvailable(context));

        // A Wi-Fi entry in the DISCONNECTED state must count as unavailable: an active network
        // being present is not enough.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetworkChecker.isNetworkAvailable(context));
        // With no active network at all the check must also return false.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkChecker.isNetworkAvailable(context));
    }
}
