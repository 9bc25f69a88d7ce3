/*
 * Lets the user pick one of nine zones and one of two actions, then returns a short code string
 * through setYesDialog. The action button builds the code and leaves the dialog open for the
 * caller. Close dismisses the dialog and reports false with an empty code. initView must run
 * before initSpinner and before the listeners are set, because all of them use the view fields it
 * fills.
 */
package com.quaviren.hvision.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.quaviren.hvision.R;

import java.util.ArrayList;

public class DeleteZone {
    Dialog dialog;
    private RadioButton chkEnable, chkDelete;
    private Button btnClose, btnDeleteZone;
    private Spinner spZones;

    public interface setYesDialog {
        void setOkDialog(Dialog dialog, boolean check, String deleteZone);
    }

    public DeleteZone(Activity activity, setYesDialog setYesDialog) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_zone_dialog);
        dialog.setCancelable(true);
        // Called first because initSpinner and both click listeners dereference the fields it
        // assigns.
        initView(dialog);
        initSpinner(activity);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        btnDeleteZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type;

                // The enable option is tested before delete. If neither is checked, a toast asks
                // for a choice and no callback fires.
                if (chkEnable.isChecked()) {
                    type = "9";
                } else if (chkDelete.isChecked()) {
                    type = "8";
                } else {
                    Toast.makeText(activity, "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The spinner position is zero-based. The int addition runs before the string
                // concatenation, so position 2 becomes "3" and the codes run from 1 to 9.
                String code = spZones.getSelectedItemPosition() + 1 + "";
                // The "type" placeholder is replaced first, then "code". For example, enable with
                // the third zone gives "93", and delete with the ninth zone gives "89".
                String numStr = "typecode";
                numStr = numStr.replace("type", type);
                numStr = numStr.replace("code", code);

                // The dialog is not dismissed on this path; the caller closes it after using the
                // code.
                setYesDialog.setOkDialog(dialog, true, numStr);
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Close reports false with an empty code, so the caller can ignore it.
                setYesDialog.setOkDialog(dialog, false, "");
            }
        });
    }

    /**
     * Fills the spinner with a fixed list of nine entries, so positions 0 to 8 map to zone codes 1
     * to 9.
     */
    private void initSpinner(Activity activity) {
        ArrayList<String> wirelessZones = new ArrayList<>();
        wirelessZones.add("زون 1");
        wirelessZones.add("زون 2");
        wirelessZones.add("زون 3");
        wirelessZones.add("زون 4");
        wirelessZones.add("زون 5");
        wirelessZones.add("زون 6");
        wirelessZones.add("زون 7");
        wirelessZones.add("زون 8");
        wirelessZones.add("زون 9");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_spinner_item, wirelessZones);
        // Open drop-down rows use the app's spinnet_text layout, while the closed spinner uses the
        // platform item layout.
        dataAdapter.setDropDownViewResource(R.layout.spinnet_text);
        spZones.setAdapter(dataAdapter);
    }

    private void initView(Dialog dialog) {
        spZones = dialog.findViewById(R.id.sp_zones);
        chkEnable = dialog.findViewById(R.id.chk_enable);
        chkDelete = dialog.findViewById(R.id.chk_delete);
        btnClose = dialog.findViewById(R.id.btn_close);
        btnDeleteZone = dialog.findViewById(R.id.btn_delete_zone);

    }
}
