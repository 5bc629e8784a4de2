/*
 * Finds the photo ImageView (photo_iv) inside an item view when invoked;
 * PhotoViewHolder.getPhotoIv reads it through a lazy value, so it runs once.
 */
package feedback;

import android.view.View;
import android.widget.ImageView;

import stretching.stretch.exercises.back.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PhotoImageFinder extends Lambda<ImageView> implements Function0<ImageView> {
	final View $view;

	PhotoImageFinder(View view) {
		super(0);
		this.$view = view;
	}

	@Override
	public final ImageView invoke() {
		return $view.findViewById(R.id.photo_iv);
	}
}
