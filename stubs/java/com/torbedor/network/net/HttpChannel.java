/*
 * Stand-in for the host's HTTP channel: a real GET on a pool thread; the body reaches the
 * listener as event 5, a failure as event 0 with the exception.
 */
package com.torbedor.network.net;

import com.torbedor.net.AbsHttpChannel;
import com.torbedor.utils.threadpool.ThreadPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpChannel extends AbsHttpChannel {

    public void getUrlString(String url) {
        ThreadPool.submit(() -> {
            try {
                notifyEvent(EVENT_STRING, get(url));
            } catch (IOException e) {
                notifyEvent(EVENT_FAILED, e);
            }
        });
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(10_000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
