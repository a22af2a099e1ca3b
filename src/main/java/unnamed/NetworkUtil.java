/*
 * Two checks on how traffic leaves the device: whether the active network carries a VPN transport,
 * and whether the JVM's http.proxyHost property is set.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

public final class NetworkUtil {

    public static boolean isVpnConnected() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null capabilities, as for a network that is gone, count as no VPN.
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    public static boolean isUsingProxy() {
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }
}
