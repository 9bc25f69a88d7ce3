/*
 * Shows a non-cancelable password prompt. OK compares the typed text with the "admin_pass" value
 * read through PreferenceHelper. On a match it calls back with true and leaves the dialog open; on
 * a mismatch it shows a toast and the user can retry. Cancel dismisses the dialog and reports
 * false.
 */
package com.quaviren.hvision.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quaviren.hvision.R;
import com.quaviren.hvision.utils.PreferenceHelper;

public class PasswordDialog {
    Dialog dialog;
    private Button dialogYesBtn, dialogNoBtn;
    private EditText editPass;


    public interface setYesDialog {
        void setOkDialog(Dialog dialog, boolean check);
    }

    public PasswordDialog(Context context, setYesDialog setYesDialog) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_password);
        // Cancel is disabled, so the back key cannot skip the check; only the two buttons close
        // the prompt.
        dialog.setCancelable(false);

        dialogYesBtn = dialog.findViewById(R.id.dialog_yes_btn);
        dialogNoBtn = dialog.findViewById(R.id.dialog_no_btn);
        editPass = dialog.findViewById(R.id.edit_password);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        dialogYesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.equals is an exact, case-sensitive match. "1111" is used when no
                // admin_pass has been stored.
                if (editPass.getText().toString().equals(PreferenceHelper.getString(context, "admin_pass", "1111"))) {
                    // Success does not dismiss the dialog; the caller closes it.
                    setYesDialog.setOkDialog(dialog, true);
                } else {
                    // A wrong entry gives no callback, so the dialog stays open for another try.
                    Toast.makeText(context, "رمز ورود نامعتبر", Toast.LENGTH_SHORT).show();
                }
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
