/*
 * Finds the MaterialCardView with id photo_cv inside an item view when invoked; PhotoViewHolder
 * wraps it in a lazy value that is computed on first access.
 */
package feedback;

import android.view.View;

import com.google.android.material.card.MaterialCardView;

import stretching.stretch.exercises.back.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PhotoCardFinder extends Lambda<MaterialCardView> implements Function0<MaterialCardView> {
	final View $view;

	PhotoCardFinder(View view) {
		super(0);
		this.$view = view;
	}

	@Override
	public final MaterialCardView invoke() {
		return $view.findViewById(R.id.photo_cv);
	}
}
