/*
 * Calls each listener from FirebaseAuth.l with the auth instance, in list order.
 */
package com.google.firebase.auth;

import java.util.List;

final class l1_2
    implements Runnable
{

    final FirebaseAuth f;

    l1_2(FirebaseAuth auth)
    {
        f = auth;
    }

    @Override
    public final void run()
    {
        for (FirebaseAuth.a_2 listener : (List<FirebaseAuth.a_2>) FirebaseAuth.l(f))
        {
            listener.a(f);
        }
    }
}
