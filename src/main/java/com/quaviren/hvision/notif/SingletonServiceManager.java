/*
 * Process-wide mutable flag, shared through a static field, that records whether a service counts
 * as running; it starts false.
 */
package com.quaviren.hvision.notif;

public class SingletonServiceManager {
    public static boolean isMyServiceRunning = false;
}
