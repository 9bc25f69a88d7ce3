/*
 * Copies the response body of a plain URL connection into a file in the app's private files
 * directory, 8 KB at a time, and returns that file.
 */
package com.quaviren.hvision.updater;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class InternalHttpDownloadStrategy implements DownloadStrategy {

    @Override
    public File download(Context context, String url) throws IOException {
        // The file name is fixed, so each download overwrites the previous one.
        File apk = new File(context.getFilesDir(), "update.apk");
        try (InputStream in = new URL(url).openConnection().getInputStream();
             OutputStream out = new FileOutputStream(apk)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return apk;
    }
}
