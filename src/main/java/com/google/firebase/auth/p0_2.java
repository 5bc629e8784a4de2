/*
 * Result callback like m1_2, but a success first stores the response on the user through x0, and
 * failures call g() for four status codes instead of three.
 */
package com.google.firebase.auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.r_2;
import com.google.android.gms.internal.firebase_auth_api.zzadg;

import internal.AuthResultCallback;

final class p0_2
    implements AuthResultCallback
{

    final FirebaseAuth a;

    p0_2(FirebaseAuth auth)
    {
        a = auth;
    }

    @Override
    public final void a(zzadg response, t_2 user)
    {
        r_2.k(response);
        r_2.k(user);
        user.x0(response);
        FirebaseAuth.t(a, user, response, true, true);
    }

    @Override
    public final void zzb(Status status)
    {
        if (status.m0() == 17011 || status.m0() == 17021 || status.m0() == 17005 || status.m0() == 17091)
            a.g();
    }
}
