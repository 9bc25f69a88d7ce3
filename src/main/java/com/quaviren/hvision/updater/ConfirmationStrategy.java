/*
 * Lets the update flow plug in how the user approves a step before it goes on.
 */
package com.quaviren.hvision.updater;

import android.content.Context;

public interface ConfirmationStrategy {
    // Asks the user, and runs onConfirmed (on the main thread) once they agree
    void confirm(Context context, Runnable onConfirmed);
}
