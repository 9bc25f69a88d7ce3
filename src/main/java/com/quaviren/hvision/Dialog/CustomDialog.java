/*
 * Shows a cancelable yes/no confirmation from R.layout.dialog and reports the choice through
 * setYesDialog. Each button closes the dialog first, then calls back with true for yes or false
 * for no. Cancelling with the back key sets no listener, so it produces no callback.
 */
package com.quaviren.hvision.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.quaviren.hvision.R;

public class CustomDialog {
    Dialog dialog;
    protected ImageView dialogYesBtn, dialogNoBtn;


    public interface setYesDialog {
        void setOkDialog(Dialog dialog, boolean check);
    }


    public CustomDialog(Context activity, setYesDialog setYesDialog) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(true);

        dialogYesBtn = dialog.findViewById(R.id.btn_yes);
        dialogNoBtn = dialog.findViewById(R.id.btn_no);

        // Makes the window transparent so only the layout's drawn content is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        dialogYesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener receives an already closed
                // dialog. Calling dismiss on it again does nothing.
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
