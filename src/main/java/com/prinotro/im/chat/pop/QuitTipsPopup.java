/*
 * Popup on the shared popup_message layout that shows the given message with one confirm button. A
 * tap dismisses the popup through PopupBuilder and then calls the listener, if any.
 */
package com.prinotro.im.chat.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.main.res.R;
import unnamed.PopupBuilder;

/**
 * A tip that the app must quit, with an OK button.
 */
public class QuitTipsPopup extends FrameLayout {
    public OnConfirmClickListener onConfirmClickListener;

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    public QuitTipsPopup(Context context, String message) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.popup_message, this, true);
        ((TextView) findViewById(R.id.popup_message)).setText(message);
        TextView confirm = findViewById(R.id.popup_confirm);
        confirm.setText(R.string.confirm);
        // Dismissal is requested before the callback runs; with no listener set, the tap only
        // closes the popup.
        confirm.setOnClickListener(v -> {
            PopupBuilder.dismiss(this);
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onConfirmClick();
            }
        });
    }

    /**
     * The click handler reads the field when tapped, so a listener set after construction is still
     * used.
     */
    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.onConfirmClickListener = listener;
    }
}
