/*
 * Stand-in for the host's toast helper.
 */
package com.torbedor.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.torbedor.base.APP;

public final class ToastUtil {
    private ToastUtil() {
    }

    public static void centerShow(String text) {
        Toast toast = Toast.makeText(APP.instance, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
