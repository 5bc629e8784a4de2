/*
 * Result callback: a success hands the user and response to FirebaseAuth.t with both flags true,
 * while a failure calls g() only for three status codes.
 */
package com.google.firebase.auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.zzadg;

import internal.AuthResultCallback;

final class m1_2
    implements AuthResultCallback
{

    final FirebaseAuth a;

    m1_2(FirebaseAuth auth)
    {
        a = auth;
    }

    @Override
    public final void a(zzadg response, t_2 user)
    {
        FirebaseAuth.t(a, user, response, true, true);
    }

    @Override
    public final void zzb(Status status)
    {
        if (status.m0() == 17011 || status.m0() == 17021 || status.m0() == 17005)
            a.g();
    }
}
