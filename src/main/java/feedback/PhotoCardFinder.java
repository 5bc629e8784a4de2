package feedback;

import android.view.View;

import com.google.android.material.card.MaterialCardView;

import app.feedback.ViewIds;

import yd.k_2;

/**
 * Finds the photo card inside the given item view each time invoke runs.
 */
final class PhotoCardFinder extends k_2<MaterialCardView> implements xd.a_2<MaterialCardView> {
	final View $view;

	PhotoCardFinder(View view) {
		super(0);
		this.$view = view;
	}

	@Override
	public final MaterialCardView invoke() {
		return (MaterialCardView) $view.findViewById(ViewIds.photo_cv);
	}
}
