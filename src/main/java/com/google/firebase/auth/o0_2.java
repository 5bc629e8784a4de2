/*
 * Success callback that stores the response on the user through x0 before passing both to
 * FirebaseAuth.q with the flag true.
 */
package com.google.firebase.auth;

import com.google.android.gms.common.internal.r_2;
import com.google.android.gms.internal.firebase_auth_api.zzadg;

import internal.UserResultCallback;

class o0_2
    implements UserResultCallback
{

    final FirebaseAuth a;

    o0_2(FirebaseAuth auth)
    {
        a = auth;
    }

    @Override
    public final void a(zzadg response, t_2 user)
    {
        r_2.k(response);
        r_2.k(user);
        user.x0(response);
        a.q(user, response, true);
    }
}
