/*
 * Final exception subtype of k_2 forwarding error code and message.
 */
package com.google.firebase.auth;

public final class o_2 extends k_2
{

    public o_2(String errorCode, String message)
    {
        super(errorCode, message);
    }
}
