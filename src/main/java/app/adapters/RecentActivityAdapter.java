/*
 * Binds a RecyclerView of recent workout history entries to cards, each showing a cover,
 * background, title and duration for the workout named by the entry's type. Custom plans that are
 * not splits plans are filled in asynchronously from ImageLoader. All other plans take their
 * image, color, title and duration from WorkoutCatalog and WorkoutCache right away. Tapping a card
 * sends an OpenWorkoutEvent with the workout id and the entry's day. The list passed in is stored
 * as given, and getItemCount calls size on it, so it must not be null.
 */
package app.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import stretching.stretch.exercises.back.R;

import app.util3.DateFormatUtils;
import app.util3.WorkoutCache;
import app.util3.WorkoutCatalog;
import app.explore.ImageLoader;
import app.explore.ImageLoadHelper;
import app.explore.ExploreUtils;
import app.explore.workout.WorkoutData;
import app.exercise2.DailyRecord2;
import app.history.HistoryStore;
import app.ui.holder.WorkoutCardViewHolder;

import app.event.OpenWorkoutEvent;
import tg.c_2;

public class RecentActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DailyRecord2> items;

    private Activity activity;

    public RecentActivityAdapter(Activity activity, List<DailyRecord2> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        final DailyRecord2 item = items.get(position);
        if (item == null) {
            return;
        }

        WorkoutCardViewHolder viewHolder = (WorkoutCardViewHolder) holder;

        // The type is normalized once and reused for the catalog lookups, the async load and the
        // click event.
        final long id = WorkoutCache.normalizeId(item.type);
        // The tag records which entry this recycled view currently shows, so a late load result
        // can tell whether it is stale.
        viewHolder.itemView.setTag(item);

        if (WorkoutCatalog.isCustomPlan(id) && !WorkoutCatalog.isSplitsPlan(id)) {
            // Made visible again because the other branch may have hidden them on this same view
            // when it showed a local workout.
            viewHolder.timeView.setVisibility(View.VISIBLE);
            viewHolder.actionIcon.setVisibility(View.VISIBLE);

            // Loaded by the internal form of the id; the result arrives later and may come after
            // the view was rebound to another entry.
            ImageLoader.getInstance().load(activity, WorkoutCache.toInternalId(id), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoaded(WorkoutData workout) {
                    // Drops the result if nothing loaded or the view now holds a different entry.
                    if (workout == null || viewHolder.itemView.getTag() != item) {
                        return;
                    }

                    // The gradient and cover are applied only when the workout has a background
                    // color; an empty icon leaves the cover unchanged.
                    if (workout.getIconBgColor() != null) {
                        ExploreUtils.applyGradientBackground(viewHolder.backgroundView, workout.getIconBgColor(), 0.0F);
                        if (!TextUtils.isEmpty(workout.getIcon())) {
                            ImageLoadHelper.loadImage(getActivity(RecentActivityAdapter.this), workout.getIcon()).r0(viewHolder.coverView);
                        }
                    }
                    viewHolder.titleView.setText(workout.getName());
                    // getTimes() is in seconds and is shown as whole minutes by integer division,
                    // e.g. 450 gives 7.
                    String duration = getActivity(RecentActivityAdapter.this).getString(R.string.x_mins, "" + (workout.getTimes() / 60));
                    viewHolder.timeView.setText(duration);

                    // White text and a white arrow go with the gradient; the other branch sets
                    // these back for non-custom cards on recycled views.
                    viewHolder.titleView.setTextColor(getActivity(RecentActivityAdapter.this).getResources().getColor(R.color.white));
                    viewHolder.timeView.setTextColor(getActivity(RecentActivityAdapter.this).getResources().getColor(R.color.white));

                    viewHolder.actionIcon.setImageResource(R.drawable.ic_workout_action_arrow_white);
                }
            });
        } else {
            viewHolder.titleView.setTextColor(activity.getResources().getColor(R.color.workout_title_color));
            viewHolder.timeView.setTextColor(activity.getResources().getColor(R.color.workout_time_color));

            viewHolder.actionIcon.setImageResource(R.drawable.ic_workout_action_arrow);

            viewHolder.coverView.setImageResource(WorkoutCatalog.getImageRes(id));
            viewHolder.backgroundView.setBackgroundColor(activity.getResources().getColor(WorkoutCatalog.getBackgroundColor(id)));

            viewHolder.titleView.setText(WorkoutCatalog.getTitle(activity, id));

            final int usedTime;
            String duration;

            // Splits plans take a per-day length using the entry's day, and other plans one
            // default length; both are seconds turned into whole minutes.
            if (WorkoutCatalog.isSplitsPlan(id)) {
                usedTime = WorkoutCache.getDurationSeconds(activity, id, item.day);
                duration = activity.getString(R.string.x_mins, "" + usedTime / 60);
            } else {
                usedTime = WorkoutCache.getDefaultDurationSeconds(activity, id);
                duration = activity.getString(R.string.x_mins, "" + usedTime / 60);
            }

            // Local entries show no duration and no arrow.
            if (HistoryStore.isLocal(id)) {
                viewHolder.timeView.setVisibility(View.GONE);
                viewHolder.actionIcon.setVisibility(View.GONE);
            } else {
                viewHolder.timeView.setVisibility(View.VISIBLE);
                viewHolder.actionIcon.setVisibility(View.VISIBLE);

                viewHolder.timeView.setText(duration);
            }
        }


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id and day are the ones captured in this bind, so the event names what the
                // card showed.
                c_2.c().k(new OpenWorkoutEvent(id, item.day));
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The RTL layout is used when isLanguageGroupFive is true for the activity; a null
        // activity keeps the default layout.
        int layoutId = R.layout.recent_item;
        if (activity != null && DateFormatUtils.isLanguageGroupFive(activity)) {
            layoutId = R.layout.recent_item_rtl;
        }

        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        WorkoutCardViewHolder viewHolder = new WorkoutCardViewHolder(itemView);

        return viewHolder;
    }

    static Activity getActivity(RecentActivityAdapter adapter) {
        return adapter.activity;
    }
}
