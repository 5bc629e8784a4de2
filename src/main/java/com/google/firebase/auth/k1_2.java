/*
 * Notifies listeners of an account change: first each token listener from FirebaseAuth.n receives
 * the account, then each listener from FirebaseAuth.m receives the auth instance.
 */
package com.google.firebase.auth;

import java.util.List;

import account.UserAccount;
import internal.UserTokenListener;

final class k1_2
    implements Runnable
{

    final FirebaseAuth f;
    final UserAccount g;

    k1_2(FirebaseAuth auth, UserAccount account)
    {
        f = auth;
        g = account;
    }

    @Override
    public final void run()
    {
        for (UserTokenListener listener : (List<UserTokenListener>) FirebaseAuth.n(f))
        {
            listener.onAccountChanged(g);
        }
        for (FirebaseAuth.b_2 listener : (List<FirebaseAuth.b_2>) FirebaseAuth.m(f))
        {
            listener.a(f);
        }
    }
}
