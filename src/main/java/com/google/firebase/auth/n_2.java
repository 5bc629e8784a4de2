/*
 * Exception subtype of k_2 that also keeps a c0_2 details object.
 */
package com.google.firebase.auth;

public class n_2 extends k_2
{

    private final c0_2 g;

    public n_2(String errorCode, String message, c0_2 details)
    {
        super(errorCode, message);
        g = details;
    }
}
