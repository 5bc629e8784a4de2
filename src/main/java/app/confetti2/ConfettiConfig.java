/*
 * Holds two confetti settings, whether particles fade out and how long they live, and compares and
 * hashes them by value. The no-argument constructor goes through the mask constructor, so a
 * default config has fadeOut false and timeToLive 2000.
 */
package app.confetti2;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ConfettiConfig {

    private boolean fadeOut;
    private long timeToLive;

    public final boolean isFadeOut() {
        return this.fadeOut;
    }

    public final long getTimeToLive() {
        return this.timeToLive;
    }

    public final void setFadeOut(boolean z) {
        this.fadeOut = z;
    }

    public final void setTimeToLive(long j) {
        this.timeToLive = j;
    }

    public ConfettiConfig() {
        // Mask 3 sets both bits, so the false and 0L passed here are dropped and replaced by false
        // and 2000.
        this(false, 0L, 3, null);
    }

    public ConfettiConfig(boolean z, long j) {
        this.fadeOut = z;
        this.timeToLive = j;
    }

    public ConfettiConfig(boolean z, long j, int i, DefaultConstructorMarker marker) {
        // Bit 1 swaps z for false and bit 2 swaps j for 2000; for example mask 2 with (true, 500)
        // gives fadeOut true and timeToLive 2000.
        this((i & 1) != 0 ? false : z, (i & 2) != 0 ? 2000L : j);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ConfettiConfig) {
                ConfettiConfig confettiConfig = (ConfettiConfig) obj;
                if ((this.fadeOut == confettiConfig.fadeOut) && this.timeToLive == confettiConfig.timeToLive) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        boolean z = this.fadeOut;
        if (z) {
            z = true;
        }
        // For example, fadeOut true and timeToLive 2000 give 1 * 31 + 2000 = 2031, since folding
        // the high half into the low half leaves small positive longs unchanged.
        int i = z ? 1 : 0;
        int i2 = i * 31;
        long j = this.timeToLive;
        return i2 + ((int) (j ^ (j >>> 32)));
    }

    public String toString() {
        return "ConfettiConfig(fadeOut=" + this.fadeOut + ", timeToLive=" + this.timeToLive + ")";
    }
}
