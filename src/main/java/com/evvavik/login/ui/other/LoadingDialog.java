package com.evvavik.login.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evvavik.R;

/**
 * A spinner shown while the SDK waits for its server; it keeps the game in immersive mode.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new ImmersiveModeKeeper(this));
    }

    /**
     * Ignores the new visibility value and always writes the same flags back.
     */
    static class ImmersiveModeKeeper implements View.OnSystemUiVisibilityChangeListener {
        final LoadingDialog dialog;

        ImmersiveModeKeeper(LoadingDialog dialog) {
            this.dialog = dialog;
        }

        public void onSystemUiVisibilityChange(int visibility) {
            // Re-apply the immersive full-screen flags whenever the system bars change
            this.dialog.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }
}
