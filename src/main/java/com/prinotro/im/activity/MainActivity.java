package com.prinotro.im.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's main screen, opened once the user is logged in.
 */
public class MainActivity extends AppCompatActivity {
}
