/*
 * Builds clickable list rows for catalog entries and runs a text search over workout items and
 * workout plans that have been loaded into this adapter. createView labels each row with an
 * entry's workout item name or plan title, records an analytics click, and hands the entry to one
 * of the abstract click handlers that subclasses supply. loadNamedEntries must run before
 * loadTextEntries, because loading plans reads the item map that the first call stores. search
 * reads both stored maps and returns SearchMatch results whose text has the matched part coloured
 * and bolded.
 */
package app.list;

import catalog.ListEntry;
import catalog.ListItem;
import app.explore.workout.WorkoutData;
import app.explore.workout.WorkoutListData;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import core.AppContext;
import core.Dimens;
import core.ThemeDrawables;

import common.Analytics;
import common.FontProvider;

public abstract class SearchableListAdapter
{
	/**
	 * Pairs a highlighted label with the source value, which is either a WorkoutData or a
	 * WorkoutListData, so callers must check the type of item before using it.
	 */
	public static class SearchMatch
	{
		public SpannableString text;
		public Object item;
		public SearchMatch(SpannableString t, Object i)
		{
			this.text = t;
			this.item = i;
		}
	}

	/**
	 * Both maps stay null until their load methods run, and search skips a map that is still null.
	 */
	protected Map<Long, WorkoutData> namedEntries;
	protected Map<Long, WorkoutListData> textEntries;
	
	private int textColor;
	private int horizontalPadding;
	private int rowHeight;

	public void closeActivity(Activity activity)
	{
		// A null activity is ignored, so callers need not check it first.
		if(activity == null)
			return;
		activity.finish();
	}

	public abstract void onEntryClicked(Context context, WorkoutData e);
	public abstract void onTextEntryClicked(Context context, WorkoutListData e);
	public abstract ArrayList<ListItem> createItems(Context context);

	public View createView(final Context context, final ViewGroup parent, final ListEntry entry)
	{
		LinearLayout ll = new LinearLayout(context);
		ll.setBackgroundResource(ThemeDrawables.rowBackground);

		ll.setGravity(Gravity.CENTER);
		final LayoutParams llParams = new LayoutParams(LayoutParams.WRAP_CONTENT, rowHeight);
		ll.setLayoutParams(llParams);

		TextView tv = new TextView(context);

		final LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		tv.setLayoutParams(tvParams);
		tv.setGravity(Gravity.CENTER);

		tv.setBackgroundResource(ThemeDrawables.labelBackground);
		tv.setTextColor(textColor);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(Dimens.labelTextSize));
		Typeface tf = null;
		// Bold entries use the platform's default bold face in place of the app font.
		if (entry.isBold())
			tf = Typeface.defaultFromStyle(Typeface.BOLD);
		else
			tf = FontProvider.getInstance().getTypeface();
		tv.setTypeface(tf);

		tv.setPadding(horizontalPadding, 0, horizontalPadding, 0);

		// A workout item takes precedence over a plan, and an entry with neither leaves the label
		// empty.
		if (entry.hasWorkoutItem())
			tv.setText(entry.getWorkoutItem().getName());
		else if (entry.hasWorkoutPlan())
			tv.setText(entry.getWorkoutPlan().title);

		ll.addView(tv);

		ll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(entry == null)
					return;
				// Analytics gets the context captured when the row was built, while the handlers
				// get the clicked view's context.
				Analytics.trackEntryClick(context, entry.getTrackingKey());
				if(entry.hasWorkoutItem())
					onEntryClicked(v.getContext(), entry.getWorkoutItem());
				else if(entry.hasWorkoutPlan())
					onTextEntryClicked(v.getContext(), entry.getWorkoutPlan());
			}
		});

		return ll;
	}

	public SpannableString highlightMatch(String search, String full, int color)
	{
		SpannableString ss = new SpannableString(full);
		try
		{
			// Finds the first case-insensitive literal occurrence only; for example, search "ab"
			// in "Cabin" gives i = 1, so characters 1 to 3 are styled. When search is absent, i is
			// -1, setSpan throws, and the exception is swallowed so the string comes back
			// unstyled.
			int i = full.toLowerCase().indexOf(search.toLowerCase());
			ss.setSpan(new ForegroundColorSpan(color), i, i + search.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			ss.setSpan(new StyleSpan(Typeface.BOLD), i, i + search.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		}
		catch (Exception ex)
		{
		}
		return ss;
	}

	public Map<Long, WorkoutData> loadNamedEntries(Context context, Map<Long, WorkoutData> entries)
	{
		// Stores the result so that loadTextEntries and search can use it later.
		namedEntries = AppContext.loadWorkoutItems(context, entries);
		return namedEntries;
	}

	public Map<Long, WorkoutListData> loadTextEntries(Context context, Map<Long, WorkoutListData> textEntries)
	{
		// Passes the item map from loadNamedEntries, so that method must run first.
		this.textEntries = AppContext.loadWorkoutPlans(context, namedEntries, textEntries);
		return this.textEntries;
	}

	public List<SearchMatch> search(int color, String pattern)
	{
		List<SearchMatch> matches = new ArrayList<>();
		try
		{
			// The pattern is compiled as a regular expression; a syntax error is caught below and
			// yields the matches gathered so far, here none.
			Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);

			if (namedEntries != null)
			{
				// Item matches come before plan matches, each in its map's iteration order.
				for (Entry<Long, WorkoutData> ses : namedEntries.entrySet())
				{
					Matcher i = p.matcher(ses.getValue().getName());
					if (i.find())
						matches.add(new SearchMatch(highlightMatch(pattern, ses.getValue().getName(), color), ses.getValue()));
				}
			}

			if (textEntries != null)
			{
				for (Entry<Long, WorkoutListData> te : textEntries.entrySet())
				{
					Matcher i = p.matcher(te.getValue().name);
					if (i.find())
						matches.add(new SearchMatch(highlightMatch(pattern, te.getValue().name, color), te.getValue()));
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return matches;
	}
}
