package com.evvavik.login.way;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.evvavik.net.RequestCallback;
import com.evvavik.net.RequestResult;

/**
 * Carries the owning login and the Google ID token credential for the native onFinished handler.
 */
class GoogleLogin$5 implements RequestCallback {
   final GoogleLogin login;
   final GoogleIdTokenCredential googleIdTokenCredential;

   GoogleLogin$5(GoogleLogin login, GoogleIdTokenCredential googleIdTokenCredential) {
      this.login = login;
      this.googleIdTokenCredential = googleIdTokenCredential;
   }

   public native void onFinished(RequestResult result);
}
