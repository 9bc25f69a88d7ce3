/*
 * Shows a cancelable dialog with the given version text. No buttons are wired up, so it closes
 * only by cancelling, for example with the back key.
 */
package com.quaviren.hvision.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.quaviren.hvision.R;

public class VersionDialog {
    Dialog dialog;
    private TextView txtVersion;

    public VersionDialog(Context context, String version) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.version_dialog);
        dialog.setCancelable(true);

        txtVersion = dialog.findViewById(R.id.txtVersion);
        txtVersion.setText(version);

        // Removes the default window frame so only the layout content shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }
}
