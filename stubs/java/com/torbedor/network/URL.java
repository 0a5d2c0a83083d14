/*
 * Stand-in for the host's server addresses. URL_BASE_PHP is a setting: the system property
 * "torbedor.url.base", else the search server stand-in (stubs/java/com/torbedor/bookstore) on
 * this machine's port 8765; the host may also assign it.
 */
package com.torbedor.network;

public final class URL {
    public static String URL_BASE_PHP =
            System.getProperty("torbedor.url.base", "http://localhost:8765");

    /** The client's common parameters, which every request carries. */
    private static final String COMMON_PARAMS = "client=android&ver=1";

    private URL() {
    }

    public static String appendURLParam(String url) {
        if (!url.contains("?")) {
            return url + "?" + COMMON_PARAMS;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + COMMON_PARAMS;
        }
        return url + "&" + COMMON_PARAMS;
    }
}
