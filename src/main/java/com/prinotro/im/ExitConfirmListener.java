/*
 * Links the low-memory quit popup to SplashActivity: confirming it makes the activity show its own
 * exit dialog instead of exiting at once.
 */
package com.prinotro.im;

import com.prinotro.im.chat.pop.QuitTipsPopup;

public class ExitConfirmListener implements QuitTipsPopup.OnConfirmClickListener {

    private final SplashActivity activity;

    public ExitConfirmListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmClick() {
        SplashActivity.callExitApp(activity);
    }
}
