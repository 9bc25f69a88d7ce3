/*
 * Builds a chain of four pluggable steps and runs it off the main thread. execute starts a thread
 * for the version check. A newer URL leads to the pre-download confirmation, whose callback starts
 * a second thread for the download. The saved file then goes through the pre-install confirmation
 * before the package installer opens. A null URL ends the chain quietly, and any exception ends it
 * with a logged warning.
 */
package com.quaviren.hvision.updater;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

// Checks for a newer version off the main thread, then asks, downloads, asks again and opens the installer
public class UpdateRequest {
    private static final String TAG = "UpdateRequest";
    private final Context context;
    private VersionCheckStrategy versionCheckStrategy;
    private ConfirmationStrategy preDownloadConfirmationStrategy;
    private DownloadStrategy downloadStrategy;
    private ConfirmationStrategy preInstallConfirmationStrategy;

    private UpdateRequest(Context context) {
        // The application context outlives any screen, which is why starting the installer needs
        // FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
    }

    private void run() {
        try {
            final String apkUrl = versionCheckStrategy.check(context);
            if (apkUrl == null) return;
            // Confirmation callbacks run on the main thread, so the blocking download is moved to
            // its own thread.
            preDownloadConfirmationStrategy.confirm(context, () -> new Thread(() -> download(apkUrl)).start());
        } catch (Exception e) {
            Log.w(TAG, "Update check failed: " + e);
        }
    }

    private void download(String apkUrl) {
        try {
            final File apk = downloadStrategy.download(context, apkUrl);
            preInstallConfirmationStrategy.confirm(context, () -> context.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        } catch (Exception e) {
            Log.w(TAG, "Update download failed: " + e);
        }
    }

    public static class Builder {
        private final UpdateRequest request;

        public Builder(Context context) {
            request = new UpdateRequest(context);
        }

        public Builder setVersionCheckStrategy(VersionCheckStrategy strategy) {
            request.versionCheckStrategy = strategy;
            return this;
        }

        public Builder setPreDownloadConfirmationStrategy(ConfirmationStrategy strategy) {
            request.preDownloadConfirmationStrategy = strategy;
            return this;
        }

        public Builder setDownloadStrategy(DownloadStrategy strategy) {
            request.downloadStrategy = strategy;
            return this;
        }

        public Builder setPreInstallConfirmationStrategy(ConfirmationStrategy strategy) {
            request.preInstallConfirmationStrategy = strategy;
            return this;
        }

        /**
         * All four strategies must be set first; an unset one ends the chain at its step with a
         * logged NullPointerException.
         */
        public void execute() {
            new Thread(request::run).start();
        }
    }
}
