/*
 * Google login through androidx.credentials that sends the Google ID token to the game's server
 * for checking. requestCredential asks the Credential Manager with a Google ID option, and
 * CredentialCallback routes the answer to handleSignIn or handleFailure on the main executor.
 * handleSignIn accepts only a Google ID token credential and posts its id and token through
 * verifyToken. TokenCheckCallback then hands the server's answer, with the Google name and
 * picture, to onVerified. An unexpected credential fails with 10401 and a Credential Manager error
 * with 10402, while a server refusal carries the server's own code.
 */
package com.evvavik.login.way;

import android.app.Activity;
import android.os.CancellationSignal;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.evvavik.R;
import com.evvavik.net.RequestCallback;
import com.evvavik.net.RequestResult;
import com.evvavik.util.PGLog;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.Objects;

/**
 * Google login through androidx.credentials, loginType 4. Failures use codes 10401 and 10402.
 */
public class GoogleLogin extends ThirdLogin {
    public static final String TAG = "---GoogleLogin";
    /**
     * Created from the activity given to the constructor and reused for sign-in and logout.
     */
    private final CredentialManager credentialManager;

    public GoogleLogin(Activity activity) {
        // Read by verifyToken as the loginType parameter and passed to every loginResult callback.
        this.loginType = 4;
        this.credentialManager = CredentialManager.create(activity);
    }

    /** An auto login offers only the accounts that signed in to this app before. */
    public void autoLogin(Activity activity, String recordOpenId) {
        // Auto login sets the authorized-accounts filter, so an account never used with this app
        // is not offered.
        requestCredential(activity, true);
    }

    public void manualLogin(Activity activity) {
        requestCredential(activity, false);
    }

    private void requestCredential(Activity activity, boolean authorizedOnly) {
        // The server client id makes Google issue the ID token for the game's server, which checks
        // it in verifyToken. With the filter off, any Google account on the device can be chosen.
        GetGoogleIdOption option = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(authorizedOnly)
                .setServerClientId(activity.getString(R.string.google_server_client_id))
                .build();
        GetCredentialRequest request = new GetCredentialRequest.Builder().addCredentialOption(option).build();
        // The CancellationSignal is not kept, so a started request cannot be cancelled from here.
        // The main executor puts both callbacks on the main thread.
        credentialManager.getCredentialAsync(activity, request, new CancellationSignal(), activity.getMainExecutor(), new CredentialCallback(this));
    }

    void handleSignIn(GetCredentialResponse response) {
        Credential credential = response.getCredential();
        // Google ID tokens arrive as a CustomCredential of this type. Any other credential, such
        // as a password, takes the 10401 branch.
        if (credential instanceof CustomCredential && GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
            GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.getData());
            // The credential's id is sent as openId with the raw ID token. The credential object
            // rides along so its name and picture can be reported after the server answers.
            verifyToken(googleIdTokenCredential.getId(), googleIdTokenCredential.getIdToken(), new TokenCheckCallback(this, googleIdTokenCredential));
        } else {
            loginResult.onLoginFail(loginType, loginWay, 10401, "google login unexpected credential " + credential.getType());
        }
    }

    void handleFailure(GetCredentialException e) {
        // The exception's type goes into the message so different Credential Manager failures can
        // be told apart under the one code 10402.
        loginResult.onLoginFail(loginType, loginWay, 10402, "google login error:" + e.getType() + " " + e.getMessage());
    }

    public void logout(Activity activity) {
        // Clears the stored credential state. A failure is only logged and reaches no LoginResult.
        credentialManager.clearCredentialStateAsync(new ClearCredentialStateRequest(), new CancellationSignal(), activity.getMainExecutor(),
                new CredentialManagerCallback<Void, ClearCredentialException>() {
                    @Override
                    public void onResult(Void unused) {
                    }

                    @Override
                    public void onError(ClearCredentialException e) {
                        PGLog.e(TAG, "logout: " + e.getMessage());
                    }
                });
    }

    /**
     * Bridges the Credential Manager result to GoogleLogin: success goes to handleSignIn, any
     * GetCredentialException to handleFailure.
     */
    static class CredentialCallback implements CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
        final GoogleLogin login;

        CredentialCallback(GoogleLogin login) {
            this.login = login;
        }

        public void onResult(GetCredentialResponse response) {
            this.login.handleSignIn(response);
        }

        public void onError(GetCredentialException e) {
            this.login.handleFailure(e);
        }
    }

    /**
     * Carries the owning login and the Google ID token credential for the server's answer to the
     * token check.
     */
    static class TokenCheckCallback implements RequestCallback {
        final GoogleLogin login;
        final GoogleIdTokenCredential googleIdTokenCredential;

        TokenCheckCallback(GoogleLogin login, GoogleIdTokenCredential googleIdTokenCredential) {
            this.login = login;
            this.googleIdTokenCredential = googleIdTokenCredential;
        }

        public void onFinished(RequestResult result) {
            // A missing profile picture becomes "" through Objects.toString. The display name is
            // passed on as given.
            this.login.onVerified(result, new ThirdUserInfo(this.googleIdTokenCredential.getDisplayName(),
                    Objects.toString(this.googleIdTokenCredential.getProfilePictureUri(), "")));
        }
    }
}
