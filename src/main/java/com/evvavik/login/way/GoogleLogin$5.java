package com.evvavik.login.way;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.evvavik.net.RequestCallback;
import com.evvavik.net.RequestResult;
import java.util.Objects;

/**
 * Carries the owning login and the Google ID token credential for the server's answer to the token
 * check.
 */
class GoogleLogin$5 implements RequestCallback {
   final GoogleLogin login;
   final GoogleIdTokenCredential googleIdTokenCredential;

   GoogleLogin$5(GoogleLogin login, GoogleIdTokenCredential googleIdTokenCredential) {
      this.login = login;
      this.googleIdTokenCredential = googleIdTokenCredential;
   }

   public void onFinished(RequestResult result) {
      this.login.onVerified(result, new ThirdUserInfo(this.googleIdTokenCredential.getDisplayName(),
              Objects.toString(this.googleIdTokenCredential.getProfilePictureUri(), "")));
   }
}
