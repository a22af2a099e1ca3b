/*
 * Popup that reports a start-up failure with the given message on the shared popup_message layout:
 * the confirm slot becomes Retry, and the cancel slot is made visible and becomes Reset. Each
 * button first dismisses the popup through PopupBuilder and then calls the matching listener
 * method, if a listener is set.
 */
package com.prinotro.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.main.res.R;
import unnamed.PopupBuilder;

/**
 * Start-up failed: the reason, a Retry button and a Reset button that changes the server.
 */
public class BootErrorPopup extends FrameLayout {
    public OnButtonClickListener onButtonClickListener;

    public interface OnButtonClickListener {
        void onRetry();

        void onReset();
    }

    public BootErrorPopup(Context context, String message) {
        super(context);
        // Inflates with attachToRoot true, so the layout's views become children of this
        // FrameLayout and the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.popup_message, this, true);
        ((TextView) findViewById(R.id.popup_message)).setText(message);
        TextView retry = findViewById(R.id.popup_confirm);
        retry.setText(R.string.retry);
        retry.setOnClickListener(v -> {
            PopupBuilder.dismiss(this);
            if (onButtonClickListener != null) {
                onButtonClickListener.onRetry();
            }
        });
        TextView reset = findViewById(R.id.popup_cancel);
        reset.setText(R.string.reset);
        reset.setVisibility(View.VISIBLE);
        reset.setOnClickListener(v -> {
            PopupBuilder.dismiss(this);
            if (onButtonClickListener != null) {
                onButtonClickListener.onReset();
            }
        });
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
    }
}
