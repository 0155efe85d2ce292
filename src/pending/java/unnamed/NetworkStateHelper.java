/*
 * Builds a NetworkState snapshot of the active network: connected, validated, metered and not
 * roaming, plus a caller-supplied flag. A SecurityException from the connectivity calls produces a
 * fixed fallback state instead of an error.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

public abstract class NetworkStateHelper {
    public static final String TAG = Logger2.tag("NetworkStateTracker");

    public static final NetworkState getNetworkState(ConnectivityManager connectivityManager, boolean flag) {
        try {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network counts as not connected.
            boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            boolean isValidated;
            try {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                // 16 is NetworkCapabilities.NET_CAPABILITY_VALIDATED
                isValidated = networkCapabilities != null && networkCapabilities.hasCapability(16);
            } catch (SecurityException e) {
                Logger2.get().log(TAG, "Unable to validate active network", e);
                // Only the validation check fails here; the rest of the snapshot is still read.
                isValidated = false;
            }
            boolean isMetered = connectivityManager.isActiveNetworkMetered();
            // True only when an active network exists and is not roaming.
            boolean isNotRoaming = activeNetworkInfo != null && !activeNetworkInfo.isRoaming();
            return new NetworkState(isConnected, isValidated, isMetered, isNotRoaming, flag);
        } catch (SecurityException e) {
            Logger2.get().log(TAG, "Unable to get active network state", e);
            // Fallback state: not connected, not validated, not metered and not roaming, keeping
            // the caller's flag.
            return new NetworkState(false, false, false, true, flag);
        }
    }
}
