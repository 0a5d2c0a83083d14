/*
 * Stand-in for the host router's route table of one plug-in: map() registers its routes.
 */
package com.torbedor.router.api;

public interface IBinder {
    void map();
}
