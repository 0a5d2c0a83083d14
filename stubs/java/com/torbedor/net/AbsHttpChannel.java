/*
 * Stand-in for the host's HTTP channel base: holds the listener and the event types.
 */
package com.torbedor.net;

public abstract class AbsHttpChannel {
    public static final int EVENT_FAILED = 0;
    public static final int EVENT_STRING = 5;

    protected OnHttpEventListener listener;

    public void setOnHttpEventListener(OnHttpEventListener listener) {
        this.listener = listener;
    }

    protected void notifyEvent(int type, Object result) {
        if (listener != null) {
            listener.onHttpEvent(this, type, result);
        }
    }
}
