/*
 * Groups four fixed integer constants under separate names, each exposed as a static field.
 */
package music.service;

public final class IdResGroup {

    public static final int firstId = 2131755189;

    public static final int secondId = 2131755399;

    public static final int thirdId = 2131755401;

    public static final int fourthId = 2131755410;
}
