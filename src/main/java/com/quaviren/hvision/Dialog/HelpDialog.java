/*
 * Shows a cancelable help dialog with a plain-text title and an HTML-formatted body. The exit
 * image button only closes it and reports nothing back.
 */
package com.quaviren.hvision.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviren.hvision.R;

public class HelpDialog {
    Dialog dialog;
    private TextView txtTitle;
    private TextView txtDitail;
    private ImageView btnExit;

    public HelpDialog(Context context, String title, String ditail) {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_help);
        dialog.setCancelable(true);
        txtTitle = dialog.findViewById(R.id.txtTitle);
        txtDitail = dialog.findViewById(R.id.txtDitail);
        btnExit=dialog.findViewById(R.id.btn_exit);
        txtTitle.setText(title);
        // Html.fromHtml turns the markup in ditail into styled text, so tags such as bold or line
        // breaks render instead of showing literally.
        txtDitail.setText(Html.fromHtml(ditail));

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Exit only dismisses the dialog; no result reaches the caller.
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

    }
}
