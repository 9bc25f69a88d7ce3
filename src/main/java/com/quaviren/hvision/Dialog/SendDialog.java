/*
 * Shows a cancelable yes/no confirmation from dialog_send_message with text buttons. Each button
 * dismisses the dialog and then calls back with true or false. A back-key cancel produces no
 * callback.
 */
package com.quaviren.hvision.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quaviren.hvision.R;

public class SendDialog {
    Dialog dialog;
    protected TextView dialogYesBtn, dialogNoBtn;

    public interface setYesDialog {
        void setOkDialog(Dialog dialog, boolean check);
    }

    public SendDialog(Context activity, setYesDialog setYesDialog) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_send_message);
        dialog.setCancelable(true);

        dialogYesBtn = dialog.findViewById(R.id.dialog_yes_btn);
        dialogNoBtn = dialog.findViewById(R.id.dialog_no_btn);

        // The transparent background leaves only the layout's own drawn shape visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        dialogYesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before the callback, so the listener gets a dialog that is no longer
                // showing.
                dialog.dismiss();
                setYesDialog.setOkDialog(dialog, true);
            }
        });

        dialogNoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setYesDialog.setOkDialog(dialog, false);
            }
        });
    }
}
