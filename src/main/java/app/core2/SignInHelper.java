/*
 * Builds sign-in clients and turns a sign-in result Intent into an AsyncResult.
 */
package app.core2;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

import app.servicelink.ApiUtils;
import app.tasks.AsyncResult;
import authapi.AuthApis;
import clientapi.ClientCallbacks;
import shared.SharedComponent;
import signin.AccountSignInClient;
import signin.SignInOutcome;
import signinshared.SignInShared;
import taskutil.TaskFactory;

public abstract class SignInHelper {

    /**
     * options must be non-null. Each call creates a new ClientCallbacks and pairs it with
     * AuthApis.signInApi.
     */
    public static AccountSignInClient getClient(Context context, GoogleSignInOptions options) {
        ApiUtils.checkNotNull(options);
        ClientCallbacks listener = new ClientCallbacks();
        com.google.android.gms.internal.auth.j_2 apiInterface = AuthApis.signInApi;
        return new AccountSignInClient(context, apiInterface, options, listener);
    }

    /**
     * A null intent, or one without an account extra, yields an outcome with no account. Its
     * status is the status extra, or Status.g when that is missing. When an account extra is
     * present, the status extra is ignored and Status.e is used.
     */
    public static AsyncResult getSignInResultFromIntent(Intent intent) {
        SharedComponent component = SignInShared.component;
        Status emptyTaskStatus = Status.g;

        SignInOutcome signInResult;
        if (intent == null) {
            signInResult = new SignInOutcome(null, emptyTaskStatus);
        } else {
            Status signInStatus = intent.getParcelableExtra("googleSignInStatus");
            GoogleSignInAccount signInAccount = intent.getParcelableExtra("googleSignInAccount");
            if (signInAccount == null) {
                if (signInStatus == null) {
                    signInStatus = emptyTaskStatus;
                }
                signInResult = new SignInOutcome(null, signInStatus);
            } else {
                signInResult = new SignInOutcome(signInAccount, Status.e);
            }
        }

        Status taskStatus = signInResult.status;
        GoogleSignInAccount account = signInResult.account;
        // A completed task needs both a true V() on the status and a non-null account. Every other
        // case fails with the exception that ApiUtils builds from the status.
        if (taskStatus.V() && account != null) {
            return TaskFactory.completed(account);
        }
        return TaskFactory.failed(ApiUtils.toException(taskStatus));
    }
}
