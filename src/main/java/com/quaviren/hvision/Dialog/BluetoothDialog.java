/*
 * Builds and shows a cancelable, titleless two-button dialog from layout_dialog_bluetooth and
 * fills its two title lines. It reports which button was tapped through SetOnButtonClickListener,
 * passing true for OK and false for No together with the dialog. Neither handler dismisses the
 * dialog, so the listener must close it.
 */
package com.quaviren.hvision.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.quaviren.hvision.R;

public class BluetoothDialog {

    private ImageView btnNo;
    private TextView btnOk;
    TextInputLayout rootLastParam;
    Dialog dialog;

    public interface SetOnButtonClickListener {
        void GetResponse(Dialog dialog, boolean b);
    }

    public BluetoothDialog(Activity context, String title, String title02, String yesTxt, String noTxt, SetOnButtonClickListener setOnButtonClickListener) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_bluetooth);
        dialog.setCancelable(true);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Stretches the dialog to full screen width while its height follows the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        btnOk = dialog.findViewById(R.id.btnOk);
        btnNo = dialog.findViewById(R.id.btnNo);
        ((TextView) dialog.findViewById(R.id.txtTitle)).setText(title);
        ((TextView) dialog.findViewById(R.id.txtTitle02)).setText(title02);
        dialog.show();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here; the listener decides whether to close it.
                setOnButtonClickListener.GetResponse(dialog, true);

            }
        });

        // An empty yesTxt keeps the label from the layout. yesTxt must not be null, because equals
        // is called on it.
        if (!yesTxt.equals("")){
            btnOk.setText(yesTxt);

        }

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnButtonClickListener.GetResponse(dialog, false);

            }
        });

    }

}
