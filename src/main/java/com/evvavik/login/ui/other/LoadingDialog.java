package com.evvavik.login.ui.other;

import android.app.Dialog;
import android.content.Context;

import com.evvavik.R;

/**
 * A spinner shown while the SDK waits for its server; it keeps the game in immersive mode.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new LoadingDialog$1(this));
    }
}
