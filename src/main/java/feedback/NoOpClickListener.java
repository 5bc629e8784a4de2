/*
 * Shared click listener that ignores clicks; PhotoAdapter sets it on photo items.
 */
package feedback;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	public static final NoOpClickListener INSTANCE = new NoOpClickListener();

	@Override
	public final void onClick(View view) {
	}
}
