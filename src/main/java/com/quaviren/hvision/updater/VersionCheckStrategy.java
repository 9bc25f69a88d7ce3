package com.quaviren.hvision.updater;

import android.content.Context;

public interface VersionCheckStrategy {
    // Returns the URL of a newer version's APK, or null when the installed version is current
    String check(Context context) throws Exception;
}
