/*
 * Exception subtype of k_2 forwarding its error code and message unchanged.
 */
package com.google.firebase.auth;

public class j_2 extends k_2
{

    public j_2(String errorCode, String message)
    {
        super(errorCode, message);
    }
}
