/*
 * Accepts deep-link intents on creation or through onNewIntent and, for any intent that has a data
 * URI, starts SplashActivity and finishes.
 */
package com.prinotro.im.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.im.SplashActivity;

public class DeepLinkActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);
    }

    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getData() == null) {
            return;
        }

        // The new intent carries neither the URI nor any extras, so SplashActivity boots normally;
        // intents without data leave this activity open.
        startActivity(new Intent(DeepLinkActivity.this, SplashActivity.class));
        finish();
    }
}
