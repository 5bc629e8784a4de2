/*
 * Holds one static flag, read through isEnabled, which starts out false.
 */
package app.prefs;

public class FeatureFlags {
	private static boolean enabled;

	public static boolean isEnabled() {
		return enabled;
	}
}
