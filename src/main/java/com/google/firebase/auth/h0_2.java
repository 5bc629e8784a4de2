/*
 * Abstract phone-verification listener: subclasses must handle completion and failure, the timeout
 * hook only logs an error, and onCodeSent does nothing unless overridden.
 */
package com.google.firebase.auth;

import logging.Logger;

public abstract class h0_2
{

    private static final Logger zza = new Logger("PhoneAuthProvider");

    public h0_2()
    {
    }

    public abstract void onVerificationCompleted(f0_2 credential);

    public abstract void onVerificationFailed(com.google.firebase.j_2 exception);

    public void onCodeAutoRetrievalTimeOut(String verificationId)
    {
        zza.e("Sms auto retrieval timed-out.");
    }

    public void onCodeSent(String verificationId, g0_2 token)
    {
    }

}
