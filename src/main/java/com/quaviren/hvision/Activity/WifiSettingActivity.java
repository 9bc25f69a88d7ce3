package com.quaviren.hvision.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quaviren.hvision.R;
import com.quaviren.hvision.utils.PreferenceHelper;

public class WifiSettingActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImageView btnHelpDialog,btnBackToolbar;
    protected Toolbar toolbar;
    protected EditText edtIp,edtPort;

    protected Button btnSave,btnDef;

    /**
     * Context passed to PreferenceHelper and Toast; it is assigned to this in initView.
     */
    protected Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_wifi_setting);
        initView();
        setData();
        click();
    }

    private void click() {
        btnBackToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setData() {
        edtIp.setText(PreferenceHelper.getString(activity,"ip_address","192.168.1.4"));
        // The port is stored as an int, so it is turned into text for the field.
        edtPort.setText(PreferenceHelper.getInt(activity,"port",2468)+"");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_save){
            // The port text must be a decimal integer; otherwise a toast reports it and neither
            // value is stored.
            try {
                PreferenceHelper.setInt(activity,"port", Integer.valueOf(edtPort.getText().toString()));
            } catch (NumberFormatException e) {
                Toast.makeText(activity, "پورت نامعتبر است", Toast.LENGTH_SHORT).show();
                return;
            }
            // This line is reached only after the port parsed, so an invalid port leaves both
            // stored values unchanged; the IP text is stored as typed, with no check.
            PreferenceHelper.setString(activity,"ip_address",edtIp.getText().toString());
            Toast.makeText(activity, "تنظیمات ذخیره شد", Toast.LENGTH_SHORT).show();
        }else if (view.getId()==R.id.btn_def){
            PreferenceHelper.setInt(activity,"port",2468);
            PreferenceHelper.setString(activity,"ip_address","192.168.1.4");
            // Re-reads the preferences so the fields show the values just reset.
            setData();
            Toast.makeText(activity, "تنظیمات ذخیره شد", Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        activity = this;
        btnHelpDialog = findViewById(R.id.btn_help_dialog);
        btnBackToolbar = findViewById(R.id.btn_back_toolbar);
        toolbar = findViewById(R.id.toolbar);
        edtIp = findViewById(R.id.edt_ip);
        edtPort = findViewById(R.id.edt_port);
        btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
        btnDef = findViewById(R.id.btn_def);
        btnDef.setOnClickListener(this);
    }
}
