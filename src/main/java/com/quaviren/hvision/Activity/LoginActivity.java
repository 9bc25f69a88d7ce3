/*
 * Gates the app behind a four-character password. Every edit of the field is checked once its
 * length reaches four: a match opens MainActivity and closes this screen, and a mismatch shakes
 * the field, shows an error and vibrates. On creation it also requests runtime permissions, shows
 * the keyboard after a short delay, and starts an UpdateRequest. That request is built from
 * strategies that check a remote file, notify before download, download inside the app and notify
 * before install. The toolbar buttons open the dialer or a dialog with the installed version name.
 */
package com.quaviren.hvision.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.quaviren.hvision.DataManager.DataManager;
import com.quaviren.hvision.Dialog.VersionDialog;
import com.quaviren.hvision.R;
import com.quaviren.hvision.updater.ConfirmationStrategy;
import com.quaviren.hvision.updater.DownloadStrategy;
import com.quaviren.hvision.updater.InternalHttpDownloadStrategy;
import com.quaviren.hvision.updater.NotificationConfirmationStrategy;
import com.quaviren.hvision.updater.SimpleHttpVersionCheckStrategy;
import com.quaviren.hvision.updater.UpdateRequest;
import com.quaviren.hvision.updater.VersionCheckStrategy;
import com.quaviren.hvision.utils.PreferenceHelper;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    protected TextView txtpass;
    protected ImageView btnVersion;
    int count = 0;
    protected ImageView btnCall;
    private EditText etdPass;
    /**
     * Set to this in onCreate; checkPermissions skips its loop while it is null.
     */
    Activity activity;
    DataManager dm;
    /**
     * Request code sent along with the permission request.
     */
    int PERMISSION_ALL = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_login);
        PreferenceHelper.init();

        etdPass = findViewById(R.id.edit_password);
        // Must be assigned before checkPermissions, which uses it for every permission check.
        activity = this;
        initView();
        PreferenceHelper.init();
        checkPermissions();

        etdPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Compares only when the text is exactly four characters long. Shorter or longer
                // input is ignored, so typing a fifth character never matches.
                if (s.toString().length() == "0000".length()) {
                    // The stored mainPass is read again on every check, with a fixed fallback when
                    // none has been saved.
                    if (s.toString().equals(PreferenceHelper.getString(activity, "mainPass", "0000"))) {
                        Intent i = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(i);
                        // finish removes the login screen, so pressing back from MainActivity does
                        // not return here.
                        finish();
                    } else {
                        YoYo.with(Techniques.Shake).duration(700).playOn(etdPass);
                        txtpass.setText("رمز ورود اشتباه است");
                        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        // VibrationEffect exists from API 26; older devices use the plain duration
                        // overload. Both paths vibrate for 500 ms.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            v.vibrate(500);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Delayed by 200 ms so the layout has time to attach the field before the keyboard is
        // asked for.
        etdPass.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(etdPass, 0);
            }
        },200);


        dm = new DataManager(this);
        // Configures the update flow with the four strategies built below, and starts it with
        // execute.
        new UpdateRequest.Builder(this)
                .setVersionCheckStrategy(buildVersionCheckStrategy())
                .setPreDownloadConfirmationStrategy(buildPreDownloadConfirmationStrategy())
                .setDownloadStrategy(buildDownloadStrategy())
                .setPreInstallConfirmationStrategy(buildPreInstallConfirmationStrategy())
                .execute();
    }

    private void checkPermissions() {
        // Runtime permission requests apply only from API 23, so older versions go straight to
        // isPermissionSet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String[] PERMISSIONS = {Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS, Manifest.permission.WAKE_LOCK, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_PRIVILEGED, Manifest.permission.SET_ALARM
            };
            if (activity != null)
                for (String permission : PERMISSIONS) {
                    // Each missing permission triggers a request for the whole array with
                    // PERMISSION_ALL; each granted one calls isPermissionSet.
                    if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
                    } else
                        isPermissionSet();
                }

        } else isPermissionSet();
    }

    private void isPermissionSet() {
    }

        // Checks the update file for a newer version
        VersionCheckStrategy buildVersionCheckStrategy() {
            return new SimpleHttpVersionCheckStrategy("https://update-server.example/update.json");
        }

        // Notifies the user when an update is available before downloading it
        ConfirmationStrategy buildPreDownloadConfirmationStrategy() {
            // Auto-cancel removes the notification once it is tapped.
            Notification notification = new NotificationCompat.Builder(LoginActivity.this)
                    .setContentText("نسخه ی جدید SafeHome موجود است!")
                    .setContentTitle("برای دانلود برنامه کلیک نمایید.")
                    .setSmallIcon(R.mipmap.app_logo)
                    .setAutoCancel(true)
                    .build();
            return new NotificationConfirmationStrategy(notification);
        }

        // Download updates from within the app
        DownloadStrategy buildDownloadStrategy() {
            return new InternalHttpDownloadStrategy();
        }

        // Ask for confirmation before installing an already-downloaded update
        ConfirmationStrategy buildPreInstallConfirmationStrategy() {
            Notification notification = new NotificationCompat.Builder(LoginActivity.this)
                    .setContentTitle("نسخه ی جدید SafeHome دانلود شد!")
                    .setContentText("برای نصب کلیک نمایید.")
                    .setSmallIcon(R.mipmap.app_logo)
                    .setAutoCancel(true)
                    .build();
            return new NotificationConfirmationStrategy(notification);


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_call:
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + "00000000000"));
                startActivity(callIntent);
                break;

            case R.id.btn_version:
                PackageManager manager = this.getPackageManager();
                PackageInfo pinfo = null;
                try {
                    pinfo = manager.getPackageInfo(this.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String versionName = pinfo.versionName;
                // Shows the versionName read from the package manager for this app's own package.
                new VersionDialog(activity, versionName);
                break;
            case R.id.edit_password:
                    finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the version and call buttons are wired here; the password field works through its
     * TextWatcher.
     */
    private void initView() {
        txtpass = findViewById(R.id.txtPass);
        btnVersion = findViewById(R.id.btn_version);
        btnVersion.setOnClickListener(this);

        btnCall = findViewById(R.id.btn_call);
        btnCall.setOnClickListener(this);
    }
}
