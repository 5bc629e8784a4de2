/*
 * Fills a b_3 result from two version lookups, always calling a(...) with true. c becomes 0 when
 * both are 0, 1 when the remote version is at least the local one, and -1 otherwise.
 */
package com.google.android.gms.dynamite;

import android.content.Context;

final class i_2 implements DynamiteModule.b_2 {
    @Override
    public final DynamiteModule.b_2.b_3 a(Context context, String str, DynamiteModule.b_2.a_2 versionSource) {
        DynamiteModule.b_2.b_3 selectionResult = new DynamiteModule.b_2.b_3();
        selectionResult.a = versionSource.b(context, str);
        int remoteVersion = versionSource.a(context, str, true);
        selectionResult.b = remoteVersion;
        int localVersion = selectionResult.a;
        if (localVersion == 0) {
            if (remoteVersion == 0) {
                selectionResult.c = 0;
                return selectionResult;
            }
            localVersion = 0;
        }
        // Ties go to 1: local 2, remote 2 gives 1, while local 5, remote 0 gives -1.
        selectionResult.c = remoteVersion >= localVersion ? 1 : -1;
        return selectionResult;
    }
}
