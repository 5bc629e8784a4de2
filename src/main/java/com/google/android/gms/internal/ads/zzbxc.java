/*
 * Names each new thread "AdWorker(SCION_TASK_EXECUTOR) #n": the atomic counter starts n at 1 and
 * gives distinct numbers even across concurrent calls, so #1, then #2.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class zzbxc implements ThreadFactory {

    private final AtomicInteger zza;

    zzbxc(zzbxf worker) {
        this.zza = new AtomicInteger(1);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        StringBuilder sb = new StringBuilder("AdWorker(SCION_TASK_EXECUTOR) #");
        sb.append(zza.getAndIncrement());
        return new Thread(runnable, sb.toString());
    }
}
