/*
 * Singleton Comparator that orders Long values ascending by numeric value.
 */
package app.sync;

import java.util.Comparator;

public final class LongComparator implements Comparator<Long> {
    public static final LongComparator INSTANCE;
    
    private LongComparator() {
    }
    
    @Override
    public final int compare(Long a, Long b) {
        // Both arguments are unboxed, so a null element makes compare throw NullPointerException.
        return Long.compare(a, b);
    }
    
    static {
        INSTANCE = new LongComparator();
    }
}
