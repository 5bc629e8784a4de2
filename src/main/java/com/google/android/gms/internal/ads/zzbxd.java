/*
 * Maps a zzcfz request to a value; zzbwu returns a string.
 */
package com.google.android.gms.internal.ads;

interface zzbxd {
    Object zza(zzcfz requestData);
}
