package com.soldatec.bingokalkulator;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Robolectric records a network callback but never calls it: this reports a network with
 * INTERNET to the callback as soon as it registers, as a device with a connection does.
 * report() does the same later, as a device does when its connection comes up.
 */
@Implements(ConnectivityManager.class)
public class NetworkReported extends ShadowConnectivityManager {
    @Implementation
    @Override
    protected void registerDefaultNetworkCallback(ConnectivityManager.NetworkCallback callback) {
        super.registerDefaultNetworkCallback(callback);
        report(callback);
    }

    static void report(ConnectivityManager.NetworkCallback callback) {
        Network network = ShadowNetwork.newInstance(1);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        callback.onAvailable(network);
        callback.onCapabilitiesChanged(network, capabilities);
    }
}
