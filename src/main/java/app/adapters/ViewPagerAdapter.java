/*
 * Pages through a fixed list of prebuilt views in a ViewPager. instantiateItem adds the view for a
 * position to the container and returns that view as the page key, isViewFromObject matches a view
 * against such a key, and destroyItem removes the view for the position again. The Kotlin
 * Intrinsics checks throw when a parameter is null.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import app.listener2.StringDecoder;

public final class ViewPagerAdapter extends PagerAdapter {
	
	/**
	 * Held as given, not copied; the page count follows its size.
	 */
	private final List<View> views;
	
	public ViewPagerAdapter(List<? extends View> views) {
		super();
		Intrinsics.checkNotNullParameter(views, StringDecoder.decode("", ""));
		this.views = (List<View>) views;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Intrinsics.checkNotNullParameter(container, StringDecoder.decode("", ""));
		Intrinsics.checkNotNullParameter(object, StringDecoder.decode("", ""));
		container.removeView(views.get(position));
	}
	
	@Override
	public int getCount() {
		return views.size();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Intrinsics.checkNotNullParameter(container, StringDecoder.decode("", ""));
		View view = views.get(position);
		int i = 7 << 2 >> 0;
		// Index 0 puts the page first among the container's children; a view that still has
		// another parent cannot be added.
		container.addView(view, 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		Intrinsics.checkNotNullParameter(view, StringDecoder.decode("", ""));
		int i = 1 & 4;
		Intrinsics.checkNotNullParameter(object, StringDecoder.decode("", ""));
		return Intrinsics.areEqual(view, object);
	}
}
