/*
 * Builds a non-cancelable, full-width yes/no dialog from the layout_dialog_send_sms layout, shows
 * it at once and reports the choice through setYesDialog. The callback receives the dialog itself
 * with true or false. The No button dismisses the dialog before calling back, while Yes leaves it
 * open, so after a yes the callback must dismiss it.
 */
package com.quaviren.hvision.sendSms;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaviren.hvision.R;

public class MyDialog {

    private TextView txttitle;
    private Button btnyes, btnno;

    Dialog dialog;

    public MyDialog(Context context, String txt, String yes, String no, final setYesDialog set) {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_send_sms);
        // The back button and outside taps cannot close the dialog, so the only exits are the No
        // button or a callback that dismisses it.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        btnyes = dialog.findViewById(R.id.btnyes);
        btnno = dialog.findViewById(R.id.btnno);
        txttitle = dialog.findViewById(R.id.txttitle);
        dialog.show();

        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                set.setOkDialog(dialog, false);

            }
        });
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set.setOkDialog(dialog, true);
            }
        });

        txttitle.setText(txt);
        // An empty string keeps the button text from the layout; yes and no must not be null,
        // because equals is called on them.
        if (!yes.equals("")) {
            btnyes.setText(yes);
        }
        if (!no.equals("")) {
            btnno.setText(no);
        }
    }

    public interface setYesDialog {
        public void setOkDialog(Dialog d, boolean isOk);
    }

}
