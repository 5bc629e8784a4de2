/*
 * Mutable holder that exposes one Cursor through its public field a.
 */
package com.google.android.gms.dynamite;

import android.database.Cursor;

import q6.c_2;

final class k_2 {
    public Cursor a;

    private k_2() {
    }

    k_2(c_2 ignored) {
        this();
    }
}
