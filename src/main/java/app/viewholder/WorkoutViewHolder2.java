/*
 * Binds one workout entry to a horizontal card showing a cover, background, title, time line and
 * action icon. bind takes one of two paths. Entries where isDiscover holds and isSplitChallenge
 * does not are filled in later by an asynchronous ImageLoader2 callback. All other entries are
 * filled in at once from WorkoutHelper lookups. Two specific ids also get locale-dependent text
 * sizes. The boundId field ties each async result to the binding that asked for it, so a recycled
 * holder ignores stale results.
 */
package app.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.explore.workout.WorkoutData;

import app.common.LocaleUtil;
import app.common.WorkoutHelper;
import app.common.WorkoutManager;
import app.training.TrainingPlanUtils;

import stretching.stretch.exercises.back.R;

import training.BaseItem;

import app.imageloader.ImageLoader;
import loader.ImageLoader2;
import app.explore.ExploreUtils;

public class WorkoutViewHolder2 extends RecyclerView.ViewHolder {

    public View itemCardView;
    public ImageView cover;
    public ImageView action;
    public View background;
    public TextView title;
    public TextView time;
    /**
     * Id of the workout most recently passed to bind. The async callback compares against it so
     * that a late result for an earlier item is dropped once the holder has been rebound.
     */
    private long boundId;

    public WorkoutViewHolder2(View itemView) {
        super(itemView);

        if (itemView == null) {
            return;
        }
        itemCardView = itemView.findViewById(R.id.horizontal_item_card_view);
        cover = itemView.findViewById(R.id.iv_cover);
        background = itemView.findViewById(R.id.ll_bg);
        title = itemView.findViewById(R.id.workout_title);
        time = itemView.findViewById(R.id.tv_time);
        action = itemView.findViewById(R.id.iv_action);
    }

    /**
     * Does nothing for a null model. Any exception while binding is printed and swallowed, so a
     * bad entry leaves the card partly filled rather than crashing the list.
     */
    public void bind(final Context context, BaseItem model) {

        if (model == null) {
            return;
        }
        try {

            final long id = WorkoutManager.normalizeId(model.getId());
            // Must be set before the load starts, because the callback reads it to decide whether
            // its result still applies.
            boundId = id;

            // On this path nothing is written to the views until the callback fires. Until then
            // the card keeps whatever an earlier bind left in it.
            if (WorkoutHelper.isDiscover(id) && !WorkoutHelper.isSplitChallenge(id)) {
                ImageLoader2.getInstance().loadWorkout(context, WorkoutManager.toInternalId(id), new ImageLoader2.WorkoutCallback() {
                    @Override
                    public void onLoaded(WorkoutData item) {
                        // Skips a missing result, and skips a result that arrives after the holder
                        // was rebound to a different id.
                        if (item == null || boundId != id) return;

                        try {
                            // The gradient and the remote icon are applied only when a background
                            // colour is present. Without one, cover and background are left
                            // untouched.
                            if (item.getIconBgColor() != null) {
                                ExploreUtils.applyGradientBackground(background, item.getIconBgColor(), 0.0F);
                                if (!TextUtils.isEmpty(item.getIcon())) {
                                    ImageLoader.load(context, item.getIcon()).into(cover);
                                }
                            }

                            title.setText(item.getName());
                            // The time value is divided by 60 with integer division before being
                            // placed in the minutes string. For example, 450 gives "7" and 59
                            // gives "0".
                            StringBuilder timeText = new StringBuilder(context.getString(
                                    R.string.x_mins, (item.getTimes() / 60) + ""));
                            if (!TextUtils.isEmpty(item.getSubtitle())) {
                                // A subtitle, when present, is appended after a middle dot, giving
                                // text such as "7 mins·subtitle".
                                timeText.append("·").append(item.getSubtitle());
                            }
                            time.setVisibility(View.VISIBLE);
                            time.setText(timeText);

                            // On this path text and arrow are always white, whereas the local path
                            // does not set text colours here.
                            title.setTextColor(context.getResources().getColor(R.color.white));
                            time.setTextColor(context.getResources().getColor(R.color.white));

                            action.setImageResource(R.drawable.ic_workout_action_arrow_white);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // 加载本地数据
                cover.setImageResource(WorkoutHelper.getImage(id));
                // Local entries take their cover, background colour and title straight from
                // WorkoutHelper by id, without waiting on anything.
                background.setBackgroundColor(context.getResources().getColor(WorkoutHelper.getBgColor(id)));
                title.setText(WorkoutHelper.getTitle(context, id));

                // Temporary plan ids hide the time line entirely instead of showing a duration.
                if (TrainingPlanUtils.isTempId(id)) {
                    time.setVisibility(View.GONE);
                } else {
                    time.setVisibility(View.VISIBLE);
                    String timeText;
                    // These two ids show fixed strings in place of a duration. Every other id
                    // shows its WorkoutManager progress divided by 60, so 300 shows "5".
                    if (id == 120L) {
                        timeText = context.getString(R.string.levels, "3");
                    } else if (id == 100312L) {
                        timeText = context.getString(R.string.get_full_splits_step_by_step);
                    } else {
                        timeText = context.getString(R.string.x_mins,
                                (WorkoutManager.getProgress(context, id) / 60) + "");
                    }
                    time.setText(timeText);
                }
            }

            // These two workouts use their own text sizes
            if (id == 120L || id == 100312L) {
                // Spanish uses the smaller pair of sizes (14/12) and other locales use 16/13. Both
                // are converted from dimension resources to raw pixels.
                if (LocaleUtil.isSpanish(context)) {
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimension(R.dimen.cm_sp_14));
                    time.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimension(R.dimen.cm_sp_12));
                } else {
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimension(R.dimen.cm_sp_16));
                    time.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimension(R.dimen.cm_sp_13));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
