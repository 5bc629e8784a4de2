/*
 * Subclass of a0_2 whose only member exposes an f0_2 through a().
 */
package com.google.firebase.auth;

public class i0_2 extends a0_2
{

    private f0_2 a;

    public i0_2()
    {
    }

    public final f0_2 a()
    {
        return a;
    }
}
