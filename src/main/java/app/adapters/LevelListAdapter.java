/*
 * Shows a RecyclerView list of workout records with one extra footer row after them, and gives
 * each record row a menu for renaming or deleting it. Rows get their text and click listeners in
 * onBindViewHolder. The more icon leads through showItemMenu to ItemActionDialog, whose callbacks
 * are the nested LevelItemActions, which in turn open an input or confirm dialog with their own
 * nested callbacks. Those inner classes reach the adapter's private context, list and fragment
 * through the static accessors at the bottom. The adapter keeps its own copy of the record list,
 * so edits made here change that copy, and the fragment is told of removals separately.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import stretching.stretch.exercises.back.R;

import app.util3.DateFormatUtils;
import app.exercise2.WorkoutRecord;
import app.training.MyTrainingFragment;
import app.ui.holder.EmptyViewHolder;
import app.ui.holder.TrainingViewHolder;
import app.history.HistoryStore;

import app.dialog.ItemActionDialog;
import app.dialog.ConfirmDialog;
import app.dialog.InputDialog;

import org.greenrobot.eventbus.EventBus;
import app.event.SettingsEvent;

public class LevelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private MyTrainingFragment fragment;
    /**
     * Private copy of the records: the caller's list is never stored, and the footer is not in it,
     * so positions 0 to size-1 map straight to records.
     */
    private ArrayList<WorkoutRecord> items;
    /**
     * Row layout for records; the constructor swaps it for the RTL variant when
     * isLanguageGroupFive is true for the fragment's context.
     */
    private int layoutResId = R.layout.lw_item_level_list;
    private TrainingViewHolder.TrainingClickListener callback;

    /**
     * A null list leaves the adapter with no records but still one footer row.
     */
    public LevelListAdapter(MyTrainingFragment fragment, TrainingViewHolder.TrainingClickListener callback, List<WorkoutRecord> items) {
        this.fragment = fragment;
        if (DateFormatUtils.isLanguageGroupFive(fragment.getContext())) {
            layoutResId = R.layout.lw_item_level_list_rtl;
        }
        this.context = fragment.getContext();
        this.callback = callback;
        this.items = new ArrayList<>();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * Replaces the copy with the given records; a null list is ignored and the current rows stay.
     */
    public void setItems(List<WorkoutRecord> items) {
        boolean needRefresh = false;

        if (items != null) {
            this.items.clear();

            this.items.addAll(items);
            notifyDataSetChanged();

            needRefresh = true;
        }

        if (needRefresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // One more than the records for the footer, e.g. 3 records give 4 rows with position 3 as
        // the footer.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // the extra last row is the footer
        if (position == items.size()) {
            // Type 1 is inflated as the footer in onCreateViewHolder; every other position is a
            // record row.
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Footer holders are skipped, so only positions below items.size() reach items.get.
        if (holder instanceof TrainingViewHolder) {
            final WorkoutRecord course = items.get(position);
            if (course == null) {
                return;
            }
            TrainingViewHolder lessonViewHolder = (TrainingViewHolder) holder;

            // Holders are reused for other rows, so the listener is reassigned on every bind.
            lessonViewHolder.listener = callback;

            lessonViewHolder.nameView.setText(course.name);
            // Uses the singular string when reps is 0 or 1 and the plural otherwise, lowercased
            // and shown after the count, e.g. reps 5 gives "5 " followed by the plural word.
            final String countS = (course.reps <= 1 ? context.getResources().getString(R.string.rp_exercise) :
                    context.getResources().getString(R.string.rp_exercises)).toLowerCase();
            lessonViewHolder.countView.setText("" + course.reps + " " + countS);

            // The listener captures the position at bind time; notifyDataSetChanged rebinds rows,
            // so after a removal each row gets its new position.
            lessonViewHolder.moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(LevelListAdapter.this, v, position);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lw_item_level_list_footer, parent, false);

            EmptyViewHolder viewHolder = new EmptyViewHolder(itemView);

            return viewHolder;
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);

            TrainingViewHolder viewHolder = new TrainingViewHolder(itemView);

            return viewHolder;
        }
    }

    /**
     * Does nothing when the fragment is gone or detached, since the menu needs its activity as
     * host.
     */
    private void showItemMenu(final View anchor, final int position) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        ItemActionDialog.show(fragment.getActivity(), anchor, new LevelItemActions(this, position));
    }

    /**
     * Menu callbacks for one row, remembering the adapter and the row position at the moment the
     * menu opened.
     */
    class LevelItemActions implements ItemActionDialog.ItemActionCallback {

        final LevelListAdapter adapter;
        final int position;

        LevelItemActions(LevelListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onRenameRequested() {
            Context ctx = getContext(adapter);
            if (ctx == null || getItems(adapter) == null) {
                return;
            }
            // The cast is needed because getItems returns a raw ArrayList.
            final WorkoutRecord record = (WorkoutRecord) getItems(adapter).get(position);
            if (record == null) {
                return;
            }
            // The input dialog is pre-filled with the record's current name.
            InputDialog.show(getContext(adapter), record.name, new LevelNameCallback(this, record));
        }

        class LevelNameCallback implements InputDialog.InputCallback {
            final LevelItemActions itemActions;
            final WorkoutRecord record;

            LevelNameCallback(LevelItemActions itemActions, WorkoutRecord record) {
                this.itemActions = itemActions;
                this.record = record;
            }

            @Override
            public void onNameEntered(String name) {
                // Empty input keeps the old name.
                if (TextUtils.isEmpty(name) || getContext(itemActions.adapter) == null) {
                    return;
                }
                // A record with an empty unit is not renamed, either in storage or on screen.
                if (TextUtils.isEmpty(record.unit)) {
                    return;
                }
                // Storage is updated first, then the in-memory record, then the rows are redrawn.
                HistoryStore.renameRecord(getContext(itemActions.adapter), name, record.unit);
                record.name = name;
                itemActions.adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onDeleteRequested() {
            if (getContext(adapter) == null) {
                return;
            }
            // Deletion waits for the user's confirmation in ConfirmDialog.
            ConfirmDialog.show(getContext(adapter), new LevelDeleteCallback(this));
        }

        class LevelDeleteCallback implements ConfirmDialog.ConfirmCallback {
            final LevelItemActions itemActions;

            LevelDeleteCallback(LevelItemActions itemActions) {
                this.itemActions = itemActions;
            }

            @Override
            public void onDeleteConfirmed() {
                if (getItems(itemActions.adapter) == null || getContext(itemActions.adapter) == null) {
                    return;
                }

                final WorkoutRecord record = (WorkoutRecord) getItems(itemActions.adapter).get(itemActions.position);
                if (record == null) {
                    return;
                }
                // HistoryStore is given the record's start value before the row leaves the list.
                HistoryStore.markCompleted(getContext(itemActions.adapter), record.start);
                // Removes by index from the adapter's copy; the fragment is then asked to remove
                // the same index.
                getItems(itemActions.adapter).remove(itemActions.position);

                if (getFragment(itemActions.adapter) != null) {
                    getFragment(itemActions.adapter).removeAction(itemActions.position);
                }
                itemActions.adapter.notifyDataSetChanged();

                // A SettingsEvent with 0 is posted on the default EventBus only after both lists
                // are updated.
                EventBus.getDefault().post(new SettingsEvent(0));
            }
        }
    }

    /**
     * These static accessors let the nested callback classes read the adapter's private fields;
     * getItems returns the raw list type, hence the casts at its call sites.
     */
    static Context getContext(LevelListAdapter adapter) {
        return adapter.context;
    }

    static ArrayList getItems(LevelListAdapter adapter) {
        return adapter.items;
    }

    static MyTrainingFragment getFragment(LevelListAdapter adapter) {
        return adapter.fragment;
    }

    static void handleItemClick(LevelListAdapter adapter, View v, int pos) {
        adapter.showItemMenu(v, pos);
    }

}
