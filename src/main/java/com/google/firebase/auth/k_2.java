/*
 * Base exception that keeps an error code alongside the message; a() returns that code.
 */
package com.google.firebase.auth;

import com.google.android.gms.common.internal.r_2;

public class k_2 extends com.google.firebase.j_2
{

    private final String f;

    public k_2(String errorCode, String message)
    {
        super(message);
        f = r_2.g(errorCode);
    }

    public String a()
    {
        return f;
    }
}
