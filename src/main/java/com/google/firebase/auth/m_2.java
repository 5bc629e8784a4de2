/*
 * Final exception subtype of k_2 passing error code and message up.
 */
package com.google.firebase.auth;

public final class m_2 extends k_2
{

    public m_2(String errorCode, String message)
    {
        super(errorCode, message);
    }
}
