// Stand-in for Google Fit (com.google.android.gms.fitness.Fitness, not served): clients of the
// local fitness store, one store per signed-in Google account.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;

public class Fitness {
    /** The Fit APIs of the old GoogleApiClient (S/service/GoogleFitService); no client backs them. */
    public static final Api<Api.ApiOptions.NoOptions> SESSIONS_API = new Api<>("Fitness.SESSIONS_API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {}, new Api.ClientKey<Api.Client>());
    public static final Api<Api.ApiOptions.NoOptions> HISTORY_API = new Api<>("Fitness.HISTORY_API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {}, new Api.ClientKey<Api.Client>());

    private Fitness() {
    }

    private static String key(GoogleSignInAccount account) {
        String id = account.getId();
        if (id == null) {
            id = account.getEmail();
        }
        return id == null ? "" : id;
    }

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        // The context is ignored here, unlike Google Fit, whose clients reach the account's
        // fitness data through Google Play services.
        return new HistoryClient(key(account));
    }

    public static SessionsClient getSessionsClient(Context context, GoogleSignInAccount account) {
        return new SessionsClient(key(account));
    }
}
