package com.google.firebase.auth;

import com.google.android.gms.common.api.Status;

import internal.StatusCallback;

final class j1_2
    implements StatusCallback
{

    final FirebaseAuth b;
    final t_2 a;

    j1_2(FirebaseAuth auth, t_2 user)
    {
        b = auth;
        a = user;
    }

    // Signs out when the given user is still the current one.
    @Override
    public final void zza()
    {
        // D(b) is called twice, and the null check guards the second call.
        if (FirebaseAuth.D(b) != null && FirebaseAuth.D(b).q0().equalsIgnoreCase(a.q0()))
            b.o();
    }

    // Only these status codes lead to a sign-out.
    @Override
    public final void zzb(Status status)
    {
        if (status.m0() == 17011 || status.m0() == 17021 || status.m0() == 17005)
            b.g();
    }
}
