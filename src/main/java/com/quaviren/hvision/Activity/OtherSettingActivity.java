/*
 * Shows the number and permission settings as ViewPager pages supplied by NumberPermissionAdapter
 * and mirrored in a TabLayout, behind a PasswordDialog. The dialog opens over the tabs when the
 * screen is created. Confirming dismisses it and leaves the screen in place, and any other answer
 * leaves through onBackPressed.
 */
package com.quaviren.hvision.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quaviren.hvision.Adapter.NumberPermissionAdapter;
import com.quaviren.hvision.Dialog.HelpDialog;
import com.quaviren.hvision.Dialog.PasswordDialog;
import com.quaviren.hvision.R;
import com.quaviren.hvision.utils.PreferenceHelper;

public class OtherSettingActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImageView btnBackToolbar;
    protected ImageView btnHelp;
    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    /**
     * Set to this in initView, which must run before the PasswordDialog receives it.
     */
    protected Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_number_permition_tab);
        initView();
        PreferenceHelper.init();
        initTabLayout();
        // Created after initTabLayout, so the tabs already exist under the dialog; the callback
        // decides whether the screen stays.
        new PasswordDialog(activity, new PasswordDialog.setYesDialog() {
            @Override
            public void setOkDialog(Dialog mDialog, boolean yesno) {
                if (yesno) {
                    mDialog.dismiss();
                } else
                    onBackPressed();
            }
        });
    }


    private void initTabLayout() {
        // Uses the support fragment manager, so the pages are fragments managed by this activity.
        NumberPermissionAdapter fragmentAdapter = new NumberPermissionAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentAdapter);
        // setupWithViewPager builds one tab per adapter page and keeps the selected tab and page
        // in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back_toolbar) {
            onBackPressed();
        } else if (view.getId() == R.id.btn_help_dialog) {
            new HelpDialog(this, "راهنمای شماره ها و سطح دسترسی",
                    getString(R.string.help3));
        }
    }

    private void initView() {
        activity = this;
        btnBackToolbar = findViewById(R.id.btn_back_toolbar);
        btnBackToolbar.setOnClickListener(this);
        btnHelp = findViewById(R.id.btn_help_dialog);
        btnHelp.setOnClickListener(this);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }
}
