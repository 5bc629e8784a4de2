/*
 * Deprecated sessions interface whose one call, insertSession, returns an f_2 of Status. The
 * nested builder only stores a Context and a flag that starts out false.
 */
package com.google.android.gms.fitness;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.f_2;

import app.fitness.k_2;

@Deprecated
public interface SessionsApi {
    @RecentlyNonNull
    f_2<Status> insertSession(@RecentlyNonNull GoogleApiClient googleApiClient, @RecentlyNonNull k_2 request);

    public static class ViewIntentBuilder {
        private boolean b;
        private final Context a;

        public ViewIntentBuilder(@RecentlyNonNull Context context) {
            this.b = false;
            this.a = context;
        }
    }
}
