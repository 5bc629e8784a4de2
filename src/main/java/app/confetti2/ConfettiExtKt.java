/*
 * Converts a Size's integer size to pixels using the system display density, truncating toward
 * zero; for example, size 10 at density 2.625 gives 26.
 */
package app.confetti2;

import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;

public final class ConfettiExtKt {

    public static final int toPx(Size receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        return (int) (receiver.getSize() * Resources.getSystem().getDisplayMetrics().density);
    }
}
