/*
 * Retries the billing connection of PremiumActivity when a network becomes available, unless its
 * connected flag says it is already connected.
 */
package app.attendance.ui;

import android.net.ConnectivityManager;
import android.net.Network;

import com.calnorex.quickattendance.PremiumActivity;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkAvailabilityCallback extends ConnectivityManager.NetworkCallback {
    public final PremiumActivity activity;

    public NetworkAvailabilityCallback(PremiumActivity premiumActivity) {
        this.activity = premiumActivity;
    }

    @Override
    public void onAvailable(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        PremiumActivity premiumActivity = this.activity;
        // onAvailable can fire for each network that appears; the flag stops a second connect
        // attempt.
        if (!premiumActivity.connected) {
            premiumActivity.connectBilling();
        }
    }

}
