/*
 * Answers Google ID requests with one fixed local account and a new random token, without Play
 * services, UI or network. The library class signs in through Google Play services.
 */
package androidx.credentials.playservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CancellationSignal;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialOption;
import androidx.credentials.CredentialProvider;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.CreateCredentialUnsupportedException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.concurrent.Executor;
import java.util.UUID;

/**
 * Stand-in for Google sign-in under androidx.credentials: signs this device's local Google
 * account in with a new ID token. The account counts as authorized for the app once it signed in
 * and until the credential state is cleared; a request for authorized accounts only finds none
 * before that.
 */
public class CredentialProviderPlayServicesImpl implements CredentialProvider {
    private static final String ACCOUNT = "player@localhost";
    private final SharedPreferences sp;

    public CredentialProviderPlayServicesImpl(Context context) {
        sp = context.getSharedPreferences("google_signin", Context.MODE_PRIVATE);
    }

    @Override
    public boolean isAvailableOnDevice() {
        // Always true here, while the library class reports whether Google Play services can be
        // used on the device.
        return true;
    }

    @Override
    public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal, Executor executor,
                                CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        for (CredentialOption option : request.getCredentialOptions()) {
            if (option instanceof GetGoogleIdOption) {
                if (((GetGoogleIdOption) option).getFilterByAuthorizedAccounts() && !sp.getBoolean("authorized", false)) {
                    break;
                }
                sp.edit().putBoolean("authorized", true).apply();
                GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder()
                        .setId(ACCOUNT)
                        .setIdToken(UUID.randomUUID().toString())
                        .setDisplayName("Local Player")
                        .build();
                executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
                return;
            }
        }
        executor.execute(() -> callback.onError(new NoCredentialException("no Google account for this request")));
    }

    @Override
    public void onCreateCredential(Context context, CreateCredentialRequest request, CancellationSignal cancellationSignal, Executor executor,
                                   CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
        // Always fails here, while the library class can create password and passkey credentials.
        executor.execute(() -> callback.onError(new CreateCredentialUnsupportedException("Google sign-in creates no credentials")));
    }

    @Override
    public void onClearCredential(ClearCredentialStateRequest request, CancellationSignal cancellationSignal, Executor executor,
                                  CredentialManagerCallback<Void, ClearCredentialException> callback) {
        sp.edit().putBoolean("authorized", false).apply();
        executor.execute(() -> callback.onResult(null));
    }
}
