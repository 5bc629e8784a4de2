/*
 * Acts on a zzcfz request without returning a result; zzbwv implements it.
 */
package com.google.android.gms.internal.ads;

interface zzbxe {
    void zza(zzcfz requestData);
}
