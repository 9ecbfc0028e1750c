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
import com.evvavik.util.PGLog;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

/**
 * Google login through androidx.credentials, loginType 4. Failures use codes 10401 and 10402.
 */
public class GoogleLogin extends ThirdLogin {
    public static final String TAG = "---GoogleLogin";
    private final CredentialManager credentialManager;

    public GoogleLogin(Activity activity) {
        this.loginType = 4;
        this.credentialManager = CredentialManager.create(activity);
    }

    /** An auto login offers only the accounts that signed in to this app before. */
    public void autoLogin(Activity activity, String recordOpenId) {
        requestCredential(activity, true);
    }

    public void manualLogin(Activity activity) {
        requestCredential(activity, false);
    }

    private void requestCredential(Activity activity, boolean authorizedOnly) {
        GetGoogleIdOption option = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(authorizedOnly)
                .setServerClientId(activity.getString(R.string.google_server_client_id))
                .build();
        GetCredentialRequest request = new GetCredentialRequest.Builder().addCredentialOption(option).build();
        credentialManager.getCredentialAsync(activity, request, new CancellationSignal(), activity.getMainExecutor(), new GoogleLogin$3(this));
    }

    void handleSignIn(GetCredentialResponse response) {
        Credential credential = response.getCredential();
        if (credential instanceof CustomCredential && GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
            GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.getData());
            verifyToken(googleIdTokenCredential.getId(), googleIdTokenCredential.getIdToken(), new GoogleLogin$5(this, googleIdTokenCredential));
        } else {
            loginResult.onLoginFail(loginType, loginWay, 10401, "google login unexpected credential " + credential.getType());
        }
    }

    void handleFailure(GetCredentialException e) {
        loginResult.onLoginFail(loginType, loginWay, 10402, "google login error:" + e.getType() + " " + e.getMessage());
    }

    public void logout(Activity activity) {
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
}
