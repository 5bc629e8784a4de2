/*
 * Does the same lookups as h_2, but ties resolve to 1. c becomes 0 when both versions are 0, -1
 * only when a is strictly greater than b, and 1 otherwise.
 */
package com.google.android.gms.dynamite;

import android.content.Context;

final class j_2 implements DynamiteModule.b_2 {
    @Override
    public final DynamiteModule.b_2.b_3 a(Context context, String str, DynamiteModule.b_2.a_2 versionSource) {
        DynamiteModule.b_2.b_3 selectionResult = new DynamiteModule.b_2.b_3();
        int localVersion = versionSource.b(context, str);
        selectionResult.a = localVersion;
        // a(...) gets true only when the first lookup returned 0.
        int remoteVersion = localVersion != 0 ? versionSource.a(context, str, false) : versionSource.a(context, str, true);
        selectionResult.b = remoteVersion;
        int localVersion2 = selectionResult.a;
        if (localVersion2 == 0) {
            if (remoteVersion == 0) {
                selectionResult.c = 0;
                return selectionResult;
            }
        }
        // a=3, b=3 gives 1, while a=4, b=0 gives -1.
        selectionResult.c = localVersion2 > remoteVersion ? -1 : 1;
        return selectionResult;
    }
}
