/*
 * Listens for connectivity broadcasts, keeps the active network's state in a static field and
 * passes it on to registered listeners. init must run first: it creates the single instance,
 * registers it with the given context and stores the ConnectivityManager that every network query
 * reads, and until then getInstance returns null. Each broadcast refreshes the cached state from
 * ConnectivityManager and notifies every listener, and a listener added later gets the current
 * state at once. The static checks combine that cached state with the type of the network that is
 * active at call time, and isConnectionPermitted also asks SettingsManager whether mobile internet
 * is allowed.
 */
package de.ralrorex.hanisauland.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import de.ralrorex.hanisauland.SettingsManager;

import java.util.ArrayList;
import java.util.List;

public final class Connection extends BroadcastReceiver {

    private static Connection instance;
    private static ConnectivityManager connectivityManager;
    /**
     * Stays DISCONNECTED until init reads the real state.
     */
    private static NetworkInfo.State connectionState = NetworkInfo.State.DISCONNECTED;

    /**
     * An ArrayList, so the same listener can be added twice and is then notified twice, and
     * removeListener drops only one of the copies.
     */
    private List<NetworkStateReceiverListener> listeners;

    private Connection(Context context) {
        listeners = new ArrayList();
        registerContext(context);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static Connection getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new Connection(context);
        // Runs after the constructor because getNetworkInfo needs the connectivityManager that the
        // constructor sets.
        initConnectionStatus();
    }

    private static void initConnectionStatus() {
        NetworkInfo networkInfo = getNetworkInfo();

        // No active network gives a null NetworkInfo, which counts as DISCONNECTED.
        connectionState = networkInfo != null ? networkInfo.getState() : NetworkInfo.State.DISCONNECTED;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A broadcast without extras neither refreshes the state nor notifies anyone.
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        // The state is read from ConnectivityManager rather than from the intent.
        NetworkInfo networkInfo = getNetworkInfo();
        connectionState = networkInfo != null ? networkInfo.getState() : NetworkInfo.State.DISCONNECTED;

        notifyStateToAll();
    }

    private void registerContext(Context context) {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void notifyStateToAll() {
        for (NetworkStateReceiverListener listener : listeners) {
            notifyState(listener);
        }
    }

    private void notifyState(NetworkStateReceiverListener listener) {

        // addListener accepts null, so a null listener in the list is skipped here.
        if (connectionState == null || listener == null) {
            return;
        }

        listener.networkStatusChanged(connectionState);
    }

    private static NetworkInfo getNetworkInfo() {
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * Compares the cached state, which only init and onReceive update, while the callers read the
     * network type fresh.
     */
    private static boolean isConnected() {
        return connectionState == NetworkInfo.State.CONNECTED;
    }

    /**
     * Checks if a connection to the internet via WIFI can be established or
     * A connection via mobile internet can be established AND the user gave the permission to connect
     * via mobile internet
     *
     * @return true/false
     */
    public static boolean isConnectionPermitted() {
        // Example: on connected WIFI this is true whatever the setting; on connected mobile with
        // mobile internet not permitted it is false.
        return isConnectedWifi() || (isConnectedMobile() && SettingsManager.getInstance().isMobileInternetPermitted());
    }

    private static boolean isConnectedWifi() {
        NetworkInfo info = getNetworkInfo();
        return (info != null && isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Check if there is any connectivity to a Mobile network
     *
     * @return true/false
     */
    public static boolean isConnectedMobile() {
        NetworkInfo info = getNetworkInfo();
        return (info != null && isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Hands the active network's type and subtype to isConnectionFast, after the same null and
     * connected checks as the other queries.
     */
    public boolean isConnectedFast() {
        NetworkInfo info = getNetworkInfo();
        return (info != null
                && isConnected()
                && instance.isConnectionFast(info.getType(), info.getSubtype()));
    }

    public void addListener(NetworkStateReceiverListener l) {
        listeners.add(l);
        // The new listener is told the current state right away instead of waiting for the next
        // broadcast.
        notifyState(l);
    }

    public void removeListener(NetworkStateReceiverListener l) {
        listeners.remove(l);
    }

    /**
     * WIFI always counts as fast, mobile depends on the subtype, and any other type returns false.
     * Example: TYPE_MOBILE with NETWORK_TYPE_LTE gives true, with NETWORK_TYPE_EDGE false.
     */
    public boolean isConnectionFast(int type, int subType) {
        if (type == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return false; // ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return false; // ~ 14-64 kbps
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return false; // ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return true; // ~ 400-7000 kbps
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return true; // ~ 1-2 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return true; // ~ 10+ Mbps
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                default:
                    return false;
            }
        }
        return false;
    }

    public interface NetworkStateReceiverListener {
        void networkStatusChanged(NetworkInfo.State state);
    }

}
