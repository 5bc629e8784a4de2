// Stand-in for Google Fit (com.google.android.gms.fitness.Fitness, not served): clients of the
// local fitness store, one store per signed-in Google account.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Fitness {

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
        return new HistoryClient(key(account));
    }

    public static SessionsClient getSessionsClient(Context context, GoogleSignInAccount account) {
        return new SessionsClient(key(account));
    }
}
