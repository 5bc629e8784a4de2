/*
 * Binds one list entry into a horizontal workout card, picking between two ways of filling it. For
 * custom plans that are not splits plans, `bind` asks `ImageLoader2` for the workout data and
 * fills the card in a callback. For every other id, it fills the card right away from
 * `WorkoutCatalog`, `HistoryStore` and `WorkoutCache`. The `boundId` field links the two paths:
 * each `bind` overwrites it, so a late callback can tell whether the holder still shows its
 * workout. Views are looked up once in the constructor and reused on every bind.
 */
package app.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.explore.ExploreUtils;
import app.explore.ImageLoadHelper;
import loader.ImageLoader2;
import app.exercise2.ListItem;
import app.history.HistoryStore;
import app.explore.workout.WorkoutData;
import app.listener2.StringDecoder;
import app.util3.DateFormatUtils;
import app.util3.WorkoutCache;
import app.util3.WorkoutCatalog;

import stretching.stretch.exercises.back.R;

public class WorkoutViewHolder2 extends RecyclerView.ViewHolder {

    public View cardView;
    public ImageView coverImage;
    public View background;
    public TextView titleText;
    public TextView timeText;
    public ImageView actionIcon;
    /**
     * Id from the latest bind call; read by the asynchronous callback to drop results meant for an
     * earlier entry.
     */
    private long boundId;

    public WorkoutViewHolder2(View itemView) {
        super(itemView);
        if (itemView == null) {
            return;
        }
        cardView = itemView.findViewById(R.id.horizontal_item_card_view);
        coverImage = itemView.findViewById(R.id.iv_cover);
        background = itemView.findViewById(R.id.ll_bg);
        titleText = itemView.findViewById(R.id.workout_title);
        timeText = itemView.findViewById(R.id.tv_time);
        actionIcon = itemView.findViewById(R.id.iv_action);
    }

    public void bind(Context ctx, ListItem item) {
        if (item == null) {
            return;
        }
        try {
            // The normalized id drives every branch below, including the catalog lookups and the
            // two special ids.
            long workoutId = WorkoutCache.normalizeId(item.getId());
            // Set before the load starts, so a later bind on this recycled holder replaces it
            // before an older callback can arrive.
            boundId = workoutId;
            // Only this branch loads asynchronously and converts the id with toInternalId; all
            // other entries are filled from local lookups in the same call.
            if (WorkoutCatalog.isCustomPlan(workoutId) && !WorkoutCatalog.isSplitsPlan(workoutId)) {
                ImageLoader2.getInstance().loadWorkout(ctx, WorkoutCache.toInternalId(workoutId), new ImageLoader2.WorkoutCallback() {
                    @Override
                    public void onLoaded(WorkoutData workoutData) {
                        // Stale-result guard: bind id A, then rebind id B before A's load returns;
                        // A's callback sees boundId B and returns without touching the views.
                        if (workoutData == null || boundId != workoutId) {
                            return;
                        }
                        try {
                            // The cover icon is loaded only when a background colour exists;
                            // without a colour, both background and icon are left as they were.
                            if (workoutData.getIconBgColor() != null) {
                                ExploreUtils.applyGradientBackground(background, workoutData.getIconBgColor(), 0.0F);

                                if (!TextUtils.isEmpty(workoutData.getIcon())) {
                                    // icon
                                    ImageLoadHelper.loadImage(ctx, workoutData.getIcon())
                                            .into(coverImage);
                                }
                            }

                            titleText.setText(workoutData.getName());
                            // Seconds are turned into whole minutes by integer division, e.g. 450
                            // seconds gives "7".
                            String timeStr = ctx.getString(R.string.x_mins, workoutData.getTimes() / 60 + "");
                            if (!TextUtils.isEmpty(workoutData.getLevelString())) {
                                // Appends the level after the separator returned by decode.
                                timeStr = timeStr + StringDecoder.decode("", "") + workoutData.getLevelString();
                            }
                            timeText.setVisibility(View.VISIBLE);
                            timeText.setText(timeStr);

                            // The asynchronous path always switches title, time and arrow to
                            // white; the catalog path never sets these.
                            titleText.setTextColor(ctx.getResources().getColor(R.color.white));
                            timeText.setTextColor(ctx.getResources().getColor(R.color.white));
                            actionIcon.setImageResource(R.drawable.ic_workout_action_arrow_white);

                        } catch (Throwable e) {
                            // Any failure here is only printed, so views set before the failure
                            // keep their new values.
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                coverImage.setImageResource(WorkoutCatalog.getImageRes(workoutId));
                background.setBackgroundColor(ctx.getResources().getColor(WorkoutCatalog.getBackgroundColor(workoutId)));
                titleText.setText(WorkoutCatalog.getTitle(ctx, workoutId));
                // Entries that HistoryStore reports as local show no time line at all.
                if (HistoryStore.isLocal(workoutId)) {
                    timeText.setVisibility(View.GONE);
                } else {
                    timeText.setVisibility(View.VISIBLE);
                    // These two ids show fixed texts instead of a duration.
                    if (workoutId == 120L) {
                        String timeStr = ctx.getString(R.string.levels, StringDecoder.decode("", ""));
                        timeText.setText(timeStr);
                    } else if (workoutId == 100312L) {
                        timeText.setText(ctx.getString(R.string.get_full_splits_step_by_step));
                    } else {
                        // The default duration is also in seconds, e.g. 1230 gives "20" minutes.
                        timeText.setText(ctx.getString(R.string.x_mins, WorkoutCache.getDefaultDurationSeconds(ctx, workoutId) / 60 + ""));
                    }
                }
            }

            // the two special entries get smaller text sizes, depending on the language
            if (workoutId == 120L || workoutId == 100312L) {
                // Sizes come from dimension resources already in pixels, hence COMPLEX_UNIT_PX;
                // this runs for both paths right after bind, not after the callback.
                if (DateFormatUtils.isLanguageGroupTwo(ctx)) {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(R.dimen.cm_sp_14));
                    timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(R.dimen.cm_sp_12));
                } else {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(R.dimen.cm_sp_16));
                    timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(R.dimen.cm_sp_13));
                }
            }
        } catch (Throwable e) {
            // Any error while binding is printed and swallowed, so the card may stay partly
            // filled.
            e.printStackTrace();
        }
    }
}
