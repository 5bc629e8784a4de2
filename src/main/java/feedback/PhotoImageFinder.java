package feedback;

import android.view.View;
import android.widget.ImageView;

import app.feedback.ViewIds;

import yd.k_2;

/**
 * Finds the photo image view inside the given item view each time invoke runs.
 */
final class PhotoImageFinder extends k_2<ImageView> implements xd.a_2<ImageView> {
	final View $view;

	PhotoImageFinder(View view) {
		super(0);
		this.$view = view;
	}

	@Override
	public final ImageView invoke() {
		return (ImageView) $view.findViewById(ViewIds.photo_iv);
	}
}
