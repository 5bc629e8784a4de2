/*
 * Lists recent workout records as cards and posts a WorkoutClickEvent when one is tapped. Each
 * record's type is normalized into a workout id. Discover workouts that are not split challenges
 * are fetched asynchronously through ImageLoader2 and drawn with white text over their own
 * gradient and icon. Every other id is drawn at once from WorkoutHelper resources, with minutes
 * taken from the stored progress. The record is stored as the row's tag, so the asynchronous
 * callback can check whether the row still shows the same record.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.common.LocaleUtil;
import app.common.WorkoutHelper;
import app.common.WorkoutManager;
import event.WorkoutClickEvent;
import app.eventbus.EventBusManager;
import app.imageloader.ImageLoader;
import loader.ImageLoader2;
import app.explore.ExploreUtils;
import app.training.TrainingPlanUtils;
import app.exercise2.DailyRecord2;
import app.viewholder.WorkoutCardViewHolder;
import app.explore.workout.WorkoutData;

import java.util.List;

import stretching.stretch.exercises.back.R;

public class RecentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<DailyRecord2> items;

    public RecentAdapter(Activity activity, List<DailyRecord2> items) {
        this.activity = activity;
        this.items = items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = R.layout.recent_item;
        if (activity != null && LocaleUtil.isRtl(activity)) {
            layout = R.layout.recent_item_rtl;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new WorkoutCardViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        if (holder1 == null)
            return;
        final DailyRecord2 recentWorkout = items.get(position);
        if (recentWorkout == null)
            return;
        WorkoutCardViewHolder holder = (WorkoutCardViewHolder) holder1;
        final long id = WorkoutManager.normalizeId(recentWorkout.type);
        // The tag marks which record this row is bound to; the load callback compares against it
        // by identity.
        holder.itemView.setTag(recentWorkout);

        if (WorkoutHelper.isDiscover(id) && !WorkoutHelper.isSplitChallenge(id)) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.actionIcon.setVisibility(View.VISIBLE);
            // The loader takes the internal form of the id, while the card lookups and the click
            // event use the normalized form.
            ImageLoader2.getInstance().loadWorkout(activity, WorkoutManager.toInternalId(id), new ImageLoader2.WorkoutCallback() {
                @Override
                public void onLoaded(WorkoutData item) {
                    // If the row was recycled for another record before the data arrived, the
                    // result is dropped so it cannot overwrite the newer binding.
                    if (item == null || holder.itemView.getTag() != recentWorkout)
                        return;
                    // The icon is loaded only when a background color is present, so a workout
                    // without one keeps whatever cover image the row already had.
                    if (item.getIconBgColor() != null) {
                        ExploreUtils.applyGradientBackground(holder.bgLayout, item.getIconBgColor(), 0f);
                        if (!TextUtils.isEmpty(item.getIcon())) {
                            ImageLoader.load(activity, item.getIcon())
                                    .into(holder.coverImage);
                        }
                    }

                    holder.titleText.setText(item.getName());
                    // getTimes is divided by 60 and shown as whole minutes, so 600 shows as 10.
                    String timeStr = activity.getString(R.string.x_mins, "" + (item.getTimes() / 60));
                    holder.timeText.setText(timeStr);
                    holder.titleText.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.timeText.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.actionIcon.setImageResource(R.drawable.ic_workout_action_arrow_white);
                }
            });
        } else {
            // These colors and the dark arrow undo the white styling that a recycled row may carry
            // over from a discover card.
            holder.titleText.setTextColor(activity.getResources().getColor(R.color.workout_title_color));
            holder.timeText.setTextColor(activity.getResources().getColor(R.color.workout_time_color));
            holder.actionIcon.setImageResource(R.drawable.ic_workout_action_arrow);
            holder.coverImage.setImageResource(WorkoutHelper.getImage(id));
            holder.bgLayout.setBackgroundColor(activity.getResources().getColor(WorkoutHelper.getBgColor(id)));
            holder.titleText.setText(WorkoutHelper.getTitle(activity, id));
            String timeStr;
            if (WorkoutHelper.isSplitChallenge(id)) {
                // Split challenges read the progress for the record's day, and
                // getProgressWithDefault supplies a fallback value.
                long progress = WorkoutManager.getProgressWithDefault(activity, id, recentWorkout.day);
                timeStr = activity.getString(R.string.x_mins, "" + (progress / 60));
            } else {
                timeStr = activity.getString(R.string.x_mins, "" + (WorkoutManager.getProgress(activity, id) / 60));
            }

            // Temporary plan ids show only the image and the title, with no time and no arrow.
            if (TrainingPlanUtils.isTempId(id)) {
                holder.timeText.setVisibility(View.GONE);
                holder.actionIcon.setVisibility(View.GONE);
            } else {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.actionIcon.setVisibility(View.VISIBLE);
                holder.timeText.setText(timeStr);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the normalized id and the record's day; the adapter holds no
                // click listener of its own.
                EventBusManager.getInstance().post(new WorkoutClickEvent(id, recentWorkout.day));
            }
        });
    }
}
