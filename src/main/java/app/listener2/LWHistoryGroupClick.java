/*
 * Stateless group-click listener shared through INSTANCE; it returns whatever
 * LWHistoryActivity.handleGroupClick gives for the list, view, group position and id, which tells
 * ExpandableListView whether the click was handled.
 */
package app.listener2;

import android.view.View;
import android.widget.ExpandableListView;

import stretching.stretch.exercises.back.LWHistoryActivity;

public final class LWHistoryGroupClick implements ExpandableListView.OnGroupClickListener {
    public static final LWHistoryGroupClick INSTANCE;

    private LWHistoryGroupClick() {
        
    }

    @Override
    public final boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l) {
        return LWHistoryActivity.handleGroupClick(expandablelistview, view, i, l);
    }

    static {
        INSTANCE = new LWHistoryGroupClick();
    }
}
