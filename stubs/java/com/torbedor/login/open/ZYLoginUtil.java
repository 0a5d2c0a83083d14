/*
 * Plain stand-in for the host's sign-in service, which is not rebuilt: nobody is signed in, so
 * requests carry the visitor id of this install.
 */
package com.torbedor.login.open;

public final class ZYLoginUtil {
    private ZYLoginUtil() {
    }

    public static String getVisitorId() {
        return "visitor";
    }
}
