/*
 * Adapts an Android Handler to the zzdv interface and wraps each obtained Message in a zzer taken
 * from a static pool that all instances share. zzb, zzc and zzd bind a fresh handler Message and
 * this object into a pooled wrapper. zzk asks a wrapper to deliver itself through the handler. zzl
 * puts a wrapper back into the pool, and the other methods forward to Handler calls for posting,
 * sending, checking and removing messages.
 */
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

final class zzes implements zzdv {
    // Pool of reusable message wrappers, holding at most 50
    private static final List zza = new ArrayList(50);
    private final Handler zzb;

    public zzes(Handler handler) {
        this.zzb = handler;
    }

    /**
     * A wrapper is added only while the pool holds fewer than 50, so extra wrappers are dropped
     * and the pool never grows past 50.
     */
    static void zzl(zzer message) {
        List list = zza;
        synchronized (list) {
            if (list.size() < 50) {
                list.add(message);
            }
        }
    }

    /**
     * Synchronizes on the same list that zzl locks, so takes and returns from different threads
     * never interleave. An empty pool produces a new zzer instead.
     */
    private static zzer zzm() {
        List list = zza;
        synchronized (list) {
            if (list.isEmpty()) {
                return new zzer(null);
            }
            // Reuse the most recently pooled wrapper
            return (zzer) list.remove(list.size() - 1);
        }
    }

    @Override
    public final Looper zza() {
        return this.zzb.getLooper();
    }

    @Override
    public final zzdu zzb(int what) {
        zzer message = zzm();
        message.zzb(this.zzb.obtainMessage(what), this);
        return message;
    }

    @Override
    public final zzdu zzc(int what, Object obj) {
        zzer message = zzm();
        message.zzb(this.zzb.obtainMessage(what, obj), this);
        return message;
    }

    @Override
    public final zzdu zzd(int what, int arg1, int arg2) {
        zzer message = zzm();
        message.zzb(this.zzb.obtainMessage(1, arg1, arg2), this);
        return message;
    }

    @Override
    public final void zze(Object obj) {
        // With a null token, removeCallbacksAndMessages drops every pending callback and message
        // on this handler.
        this.zzb.removeCallbacksAndMessages(null);
    }

    @Override
    public final boolean zzg(int what) {
        return this.zzb.hasMessages(0);
    }

    @Override
    public final boolean zzh(Runnable runnable) {
        return this.zzb.post(runnable);
    }

    @Override
    public final void zzf(int what) {
        this.zzb.removeMessages(2);
    }

    @Override
    public final boolean zzi(int what) {
        return this.zzb.sendEmptyMessage(what);
    }

    @Override
    public final boolean zzj(int what, long when) {
        return this.zzb.sendEmptyMessageAtTime(2, when);
    }

    @Override
    public final boolean zzk(zzdu msg) {
        Handler h = this.zzb;
        return ((zzer) msg).zzc(h);
    }
}
