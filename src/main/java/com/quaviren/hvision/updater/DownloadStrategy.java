/*
 * Plugs in how the update package is fetched; any IOException ends the update flow with a logged
 * warning.
 */
package com.quaviren.hvision.updater;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public interface DownloadStrategy {
    // Fetches the APK at url and returns the file it was saved to
    File download(Context context, String url) throws IOException;
}
