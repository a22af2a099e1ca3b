package cn.prinotro.im.databinding;

import android.view.LayoutInflater;
import android.view.View;

import app.main.res.R;

/**
 * The binding view binding generates for layout activity_splash, which names no views.
 */
public final class ActivitySplashBinding {
    private final View rootView;

    private ActivitySplashBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        return new ActivitySplashBinding(inflater.inflate(R.layout.activity_splash, null, false));
    }
}
