/*
 * Stand-in for the host's network check: asks Android's ConnectivityManager.
 */
package com.torbedor.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torbedor.base.APP;

public final class NetWorkUtil {
    private NetWorkUtil() {
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager manager =
                (ConnectivityManager) APP.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
