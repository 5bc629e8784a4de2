/*
 * Groups four consecutive integer resource ids under short names.
 */
package app.ids;

/**
 * Resource id constants.
 */
public final class SecondIdGroup {

	public static final int idOne = 2131493179;
	public static final int idTwo = 2131493180;
	public static final int idThree = 2131493181;
	public static final int idFour = 2131493182;
}
