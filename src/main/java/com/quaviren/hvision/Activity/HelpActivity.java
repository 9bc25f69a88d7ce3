/*
 * Shows fixed help texts, rendered from HTML string resources, with a back button in the toolbar.
 */
package com.quaviren.hvision.Activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quaviren.hvision.R;
import com.quaviren.hvision.utils.PreferenceHelper;

public class HelpActivity extends AppCompatActivity implements View.OnClickListener {
    protected ImageView btnBackToolbar;
    protected TextView help1;
    protected TextView help2;
    protected TextView help3;
    protected TextView help4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_help);
        initView();
        PreferenceHelper.init();
        // Html.fromHtml turns the markup in each resource into styled text before it is shown.
        help1.setText(Html.fromHtml(getResources().getString(R.string.help11_1)));
        help2.setText(Html.fromHtml(getResources().getString(R.string.help11_2)));
        help3.setText(Html.fromHtml(getResources().getString(R.string.help11_4)));
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, in initView.
        if (view.getId() == R.id.btn_back_toolbar) {
            onBackPressed();
        }
    }

    private void initView() {
        btnBackToolbar = findViewById(R.id.btn_back_toolbar);
        btnBackToolbar.setOnClickListener(this);
        help1 = findViewById(R.id.help1);
        help2 = findViewById(R.id.help2);
        help3 = findViewById(R.id.help3);
        help4 = findViewById(R.id.help4);
    }
}
