/*
 * Groups two consecutive integer resource ids under short names.
 */
package app.ids;

/**
 * Resource id constants.
 */
public final class ThirdIdGroup {

	public static final int idOne = 2131821184;
	public static final int idTwo = 2131821185;
}
