package com.google.firebase.auth;

import safeparcel.AbstractSafeParcelable;

public abstract class f_2 extends AbstractSafeParcelable
{
    
    /**
     * Package-private constructor, so only classes in this package can subclass it.
     */
    f_2()
    {
    }

    // Returns a fresh copy of this credential.
    public abstract f_2 m0();

    // Returns the provider id, e.g. "facebook.com".
    public abstract String l0();
}
