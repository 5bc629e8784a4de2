/*
 * reCAPTCHA token callback for email-link login: it logs whether a token arrived, then starts
 * either a reauthentication of user b or a fresh sign-in with credential c.
 */
package com.google.firebase.auth;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.internal.r_2;

import internal.ReCaptchaCallback;
import registry.AdRegistry;

final class o1_2 extends ReCaptchaCallback
{

    final FirebaseAuth d;
    final boolean a;
    final t_2 b;
    final g_2 c;

    o1_2(FirebaseAuth auth, boolean reauthenticate, t_2 user, g_2 credential)
    {
        d = auth;
        a = reauthenticate;
        b = user;
        c = credential;
    }

    @Override
    public final AdRegistry a(String token)
    {
        Log.i("FirebaseAuth", TextUtils.isEmpty(token) ? "Email link login/reauth with empty reCAPTCHA token" : "Got reCAPTCHA token for login/reauth with email link");
        // a picks the path: reauth reports through p0_2 and sign-in through o0_2, and both pass
        // the token on even when it is empty.
        if (a)
            return FirebaseAuth.E(d).zzq(FirebaseAuth.C(d), r_2.k(b), c, token, new p0_2(d));
        else
            return FirebaseAuth.E(d).zzE(FirebaseAuth.C(d), c, token, new o0_2(d));
    }
}
