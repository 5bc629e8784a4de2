// Stand-in for the page view of the maker's explore (discover) library, not served by any
// registry: a scrolling list with one row per workout of the page data (name and short text).
// Showing a row reports onItemViewed, tapping it reports onItemClick to the page's listener.
package discover;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.explore.workout.WorkoutData;
import cards.CardListener;

public class NativeAdView {
    private final ScrollView view;

    NativeAdView(ExploreData data) {
        Activity activity = data.getActivity();
        view = new ScrollView(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        view.addView(list);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics());
        final CardListener listener = data.getListener();
        for (final WorkoutData item : data.getItems()) {
            TextView row = new TextView(activity);
            row.setPadding(padding, padding, padding, padding);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            String text = item.getName();
            if (item.getShortContent() != null && item.getShortContent().length() > 0) {
                text = text + "\n" + item.getShortContent();
            }
            row.setText(text);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
            list.addView(row);
            if (listener != null) {
                listener.onItemViewed(item);
            }
        }
    }

    public View getView() {
        return view;
    }

    public void start() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void destroy() {
    }
}
