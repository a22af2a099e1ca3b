/*
 * Screen where the server URL is typed. Saving trims the input, stores it through UserConfig,
 * opens SplashActivity and finishes this screen, so back does not return here.
 */
package com.prinotro.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.prinotro.im.SplashActivity;

import app.main.res.R;
import unnamed.UserConfig;

/**
 * Where the server URL is entered: saving it opens the splash again.
 */
public class UrlSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url_setting);
        EditText input = findViewById(R.id.url_input);
        findViewById(R.id.url_save).setOnClickListener(v -> {
            String url = input.getText().toString().trim();
            // Empty or all-space input is ignored: nothing is saved and the screen stays open.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            UserConfig.getInstance().saveServerUrl(url);
            ActivityUtils.startActivity(this, SplashActivity.class);
            finish();
        });
    }
}
