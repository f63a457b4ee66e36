/*
 * Reports device connectivity in two ways. checkNetwork polls ConnectivityManager for the current
 * transport and returns a 1000-range code. onReceive, called as a BroadcastReceiver, maps the
 * active network's state to a 5–10 code and passes it to the single registered listener. The
 * shared instance is handed out only after SDK authorization succeeds, and it keeps the context
 * from the first successful call, which checkNetwork uses.
 */
package com.selviza.framework.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import framework.sdk.core.SdkInitializer;

public class GPNetworkManager extends BroadcastReceiver {

    /**
     * Transport codes returned by checkNetwork. Their range does not overlap the state codes given
     * to the listener.
     */
    public static final int NETWORK_NOT_AVAILABLE = 1002;
    public static final int NETWORK_3G = 1000;
    public static final int NETWORK_WIFI = 1001;

    public static final int WIFI_STATE_DISABLED = 0;
    public static final int WIFI_STATE_DISABLING = 1;
    public static final int WIFI_STATE_ENABLED = 2;
    public static final int WIFI_STATE_ENABLING = 3;
    public static final int WIFI_STATE_UNKNOWN = 4;

    /**
     * State codes delivered through NetworkStateListener.OnChanged by onReceive.
     */
    public static final int NETWORK_STATE_CONNECTED = 5;
    public static final int NETWORK_STATE_CONNECTING = 6;
    public static final int NETWORK_STATE_DISCONNECTED = 7;
    public static final int NETWORK_STATE_DISCONNECTING = 8;
    public static final int NETWORK_STATE_SUSPENDED = 9;
    public static final int NETWORK_STATE_UNKNOWN = 10;

    /**
     * Volatile so the double-checked locking in sharedManager publishes a fully constructed
     * instance.
     */
    private volatile static GPNetworkManager instance = null;
    private Context context;

    private NetworkStateListener listener;

    public static GPNetworkManager sharedManager(Context context) {
        // Returns null while the SDK is not authorized, so callers must check before use.
        if (!SdkInitializer.getAuthorized())
            return null;

        if (instance == null) {
            synchronized (GPNetworkManager.class) {
                if (instance == null) {
                    // Later calls that pass a different context still get this instance with the
                    // first context.
                    instance = new GPNetworkManager(context);
                }
            }
        }
        return instance;
    }

    private GPNetworkManager(Context context) {
        this.context = context;
    }

    public int checkNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);   //  3G 연결 정보
        NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);   //  WIFI 연결 정보

        // Wi-Fi is tested first, so when both Wi-Fi and mobile are connected the result is
        // NETWORK_WIFI.
        if (wifi != null && wifi.isConnected()) { // wifi 접속 상태
            return NETWORK_WIFI;
        } else if (mobile != null && mobile.isConnected()) { // 3G 접속 상태
            return NETWORK_3G;
        } else { // 네트워크 연결 안됨
            return NETWORK_NOT_AVAILABLE;
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Uses the context given with the broadcast, not the stored field.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        if (info != null) {
            // With no listener set, broadcasts are read and dropped.
            if (listener != null) {
                switch (info.getState()) {
                    case CONNECTED:
                        listener.OnChanged(NETWORK_STATE_CONNECTED);
                        break;
                    case CONNECTING:
                        listener.OnChanged(NETWORK_STATE_CONNECTING);

                        break;
                    case DISCONNECTED:
                        listener.OnChanged(NETWORK_STATE_DISCONNECTED);

                        break;
                    case DISCONNECTING:
                        listener.OnChanged(NETWORK_STATE_DISCONNECTING);

                        break;
                    case SUSPENDED:
                        listener.OnChanged(NETWORK_STATE_SUSPENDED);
                        break;
                    case UNKNOWN:
                        listener.OnChanged(NETWORK_STATE_UNKNOWN);
                        break;
                    default:
                        listener.OnChanged(NETWORK_STATE_UNKNOWN);
                        break;
                }
            }
        } else if (listener != null) {
            listener.OnChanged(NETWORK_STATE_UNKNOWN);
        }
    }

    /**
     * Only one listener is held; setting a new one replaces the previous one.
     */
    public void setOnChangeNetworkStatusListener(NetworkStateListener listener) {
        this.listener = listener;
    }

    public interface NetworkStateListener {
        void OnChanged(int state);
    }
}
