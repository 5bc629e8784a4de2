/*
 * Holds the default layout resource id for the exit dialog.
 */
package app.alridor;

public final class AlriDorResources
{
	public static final int layoutRes;
	static
	{
		layoutRes = 2131492935;
	}

}
