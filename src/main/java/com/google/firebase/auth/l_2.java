/*
 * Exception subtype of k_2 that hands its error code and message up.
 */
package com.google.firebase.auth;

public class l_2 extends k_2
{

    public l_2(String errorCode, String message)
    {
        super(errorCode, message);
    }
}
