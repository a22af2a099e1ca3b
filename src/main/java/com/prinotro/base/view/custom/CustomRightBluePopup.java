package com.prinotro.base.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.main.res.R;
import unnamed.PopupBuilder;

/**
 * A dialog with a title, a message, a cancel button on the left and a blue confirm button on the
 * right.
 */
public class CustomRightBluePopup extends FrameLayout {
    public final boolean cancelable;
    public OnConfirmClickListener onConfirmClickListener;

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    /**
     * @param hideCancel leaves only the confirm button
     * @param cancelable whether a tap outside or back closes the dialog
     */
    public CustomRightBluePopup(Context context, String cancelText, String confirmText, String title,
                                String message, boolean hideCancel, boolean cancelable) {
        super(context);
        this.cancelable = cancelable;
        LayoutInflater.from(context).inflate(R.layout.popup_message, this, true);
        TextView titleView = findViewById(R.id.popup_title);
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.popup_message)).setText(message);
        TextView cancel = findViewById(R.id.popup_cancel);
        cancel.setText(cancelText);
        cancel.setVisibility(hideCancel ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(v -> PopupBuilder.dismiss(this));
        TextView confirm = findViewById(R.id.popup_confirm);
        confirm.setText(confirmText);
        confirm.setOnClickListener(v -> {
            PopupBuilder.dismiss(this);
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onConfirmClick();
            }
        });
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.onConfirmClickListener = listener;
    }
}
