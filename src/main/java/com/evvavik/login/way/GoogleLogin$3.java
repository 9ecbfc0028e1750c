package com.evvavik.login.way;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

/**
 * Bridges the Credential Manager result to GoogleLogin: success goes to handleSignIn, any
 * GetCredentialException to handleFailure.
 */
class GoogleLogin$3 implements CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
   final GoogleLogin login;

   GoogleLogin$3(GoogleLogin login) {
      this.login = login;
   }

   public void onResult(GetCredentialResponse response) {
      this.login.handleSignIn(response);
   }

   public void onError(GetCredentialException e) {
      this.login.handleFailure(e);
   }
}
