package com.evvavik.login.ui.other;

import android.view.View;

/**
 * Ignores the new visibility value and always writes the same flags back.
 */
class LoadingDialog$1 implements View.OnSystemUiVisibilityChangeListener {
   final LoadingDialog dialog;

   LoadingDialog$1(LoadingDialog dialog) {
      this.dialog = dialog;
   }

   public void onSystemUiVisibilityChange(int visibility) {
      // Re-apply the immersive full-screen flags whenever the system bars change
      this.dialog.getWindow().getDecorView().setSystemUiVisibility(5894);
   }
}
