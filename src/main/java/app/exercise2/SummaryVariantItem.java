/*
 * SummaryGroupItem that runs the same constructor work, including loading the exercise list and
 * the debug-only earnings detail, but reports view type 5.
 */
package app.exercise2;

import android.content.Context;

public class SummaryVariantItem extends SummaryGroupItem {

    // create a new instance
    public SummaryVariantItem(Context context, long timestamp,
                              int count, String title, String footer, int rounds) {
        super(context, timestamp, count, title, footer, rounds);
    }

    // get view type
    @Override
    public int getViewType() {
        return 5;
    }

}
