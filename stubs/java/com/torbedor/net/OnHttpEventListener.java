/*
 * Stand-in for the host's HTTP listener. Event type 5 brings the body as a String; 0 a failure.
 */
package com.torbedor.net;

public interface OnHttpEventListener {
    void onHttpEvent(AbsHttpChannel channel, int type, Object result);
}
