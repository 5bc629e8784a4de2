/*
 * Exception subtype of k_2 that passes its error code and message straight up.
 */
package com.google.firebase.auth;

public final class i_2 extends k_2
{

    public i_2(String errorCode, String message)
    {
        super(errorCode, message);
    }
}
