/*
 * Stand-in for the host's logger.
 */
package com.torbedor.utils;

import android.util.Log;

public final class LOG {
    private LOG() {
    }

    public static void D(String tag, String message) {
        Log.d(tag, message);
    }
}
