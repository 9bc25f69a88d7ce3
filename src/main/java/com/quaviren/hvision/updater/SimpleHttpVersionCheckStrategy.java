/*
 * Fetches a JSON update file and compares its versionCode with the installed one, returning the
 * APK URL only for a newer build.
 */
package com.quaviren.hvision.updater;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

// Reads an update file such as {"versionCode": 2, "url": "https://host/app.apk"}
public class SimpleHttpVersionCheckStrategy implements VersionCheckStrategy {
    private final String url;

    public SimpleHttpVersionCheckStrategy(String url) {
        this.url = url;
    }

    @Override
    public String check(Context context) throws Exception {
        JSONObject update;
        try (InputStream in = new URL(url).openConnection().getInputStream()) {
            // The \\A delimiter matches only the start of input, so next() returns the whole
            // response body.
            update = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        // Example: a file versionCode of 2 with installed 1 returns the url; with installed 2 or 3
        // it returns null.
        return update.getInt("versionCode") > installed ? update.getString("url") : null;
    }
}
