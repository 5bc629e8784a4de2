/*
 * Interface exposing one Uri and two strings through three accessors.
 */
package com.google.firebase.auth;

import android.net.Uri;

public interface m0_2
{
    Uri a();

    String J();

    String c0();
}
