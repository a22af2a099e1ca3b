package com.prinotro.login.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The login screen, opened when no user is logged in.
 */
public class LoginActivity extends AppCompatActivity {
}
