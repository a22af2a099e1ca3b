/*
 * Base for activities shown through a view binding: onCreate finds the binding class from the
 * subclass's type argument, calls its static inflate and getRoot by reflection, and sets the root
 * as content. It then runs initView() and onEvent(), which can already use binding. At most one
 * loading dialog is kept at a time.
 */
package com.prinotro.base.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.ParameterizedType;

/**
 * An activity shown through its view binding VB: onCreate inflates the binding, sets its root as
 * the content, then calls initView() and onEvent().
 */
public abstract class BaseActivity<VB> extends AppCompatActivity {
    public VB binding;
    public Dialog loadingDialog;

    public abstract void initView();

    public abstract void onEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Needs the concrete class to extend BaseActivity<SomeBinding> directly; otherwise the
            // generic superclass is not a ParameterizedType and this cast throws.
            Class<?> type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            binding = (VB) type.getMethod("inflate", LayoutInflater.class).invoke(null, getLayoutInflater());
            setContentView((View) type.getMethod("getRoot").invoke(binding));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no view binding for " + getClass(), e);
        }
        initView();
        onEvent();
    }

    public void showLoadingDialog(String message, boolean cancelable) {
        // Dismisses any dialog already shown, so a second call replaces it.
        hideDialog();
        TextView text = new TextView(this);
        text.setText(message);
        text.setPadding(48, 48, 48, 48);
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(text);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void hideDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
