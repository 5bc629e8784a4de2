/*
 * Builds a challenge plan list in a RecyclerView from three kinds of items: an expandable
 * instruction header, one row per week, and a footer spacer. Each week row is assembled at bind
 * time from plain views: day ticks or numbered circles, arrows between them, and a numbered badge
 * after the week's last day. Each of these is coloured by comparing its zero-based day number with
 * completedCount. completedCount is read from ChallengeProgress at construction and again in
 * refreshCompletedCount, which rebinds every item. Taps on day views come back through this
 * adapter's onClick, which reads the day number from the view tag and passes it to
 * OnDayClickListener.
 */
package app.adapters;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener2.StringDecoder;
import app.stats.ChallengeProgress;
import app.stats.Prefs;
import app.ui.holder.CardSpacingViewHolder;
import app.ui.holder.WeekViewHolder;
import app.util.DisplayUtils;
import app.util3.WorkoutCatalog;
import stretching.stretch.exercises.back.R;

public class WeekChallengeAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private final Context context;
    private final int weekCount;
    /**
     * Receives the absolute zero-based day number taken from the tag of a tapped day view.
     */
    private final OnDayClickListener listener;
    /**
     * Number of horizontal rows each week's days are split into; it must be at least 1 because
     * bindWeekRow divides by it.
     */
    private final int rowsPerWeek;
    /**
     * Days finished so far, which is also the zero-based number of the next day to do; that is why
     * day numbers are compared to it with <, == and >.
     */
    private int completedCount;
    private long challengeId;
    /**
     * Total days across all weeks, read once; bindWeekRow divides it by weekCount, so weekCount
     * must not be zero.
     */
    private final int totalDays;

    public interface OnDayClickListener {
        void onDayClick(int dayIndex);
    }

    /**
     * Reads saved completion for workoutId right away, so the first bind already shows progress;
     * later changes need refreshCompletedCount.
     */
    public WeekChallengeAdapter(Context context, int weekCount, int rowsPerWeek, OnDayClickListener listener, long workoutId) {
        this.context = context;
        this.weekCount = weekCount;
        this.rowsPerWeek = rowsPerWeek;
        this.challengeId = workoutId;
        completedCount = ChallengeProgress.getCompletedCount(context, workoutId);
        totalDays = ChallengeProgress.getTotalDays();
        this.listener = listener;
    }

    // View types: 2 = header, 0 = week row, 1 = footer
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.instruction_list_header_view, parent, false);
            return new InstructionHeaderHolder(headerView);
        } else if (viewType == 0) {
            View weekView = LayoutInflater.from(parent.getContext()).inflate(R.layout.week_challenge_item, parent, false);
            return new WeekViewHolder(weekView);
        } else {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.instruction_footer_view, parent, false);
            return new CardSpacingViewHolder(footerView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, the last position is the footer, and each position between is
        // week position - 1; with weekCount 4 there are 6 items: header at 0, weeks at 1 to 4,
        // footer at 5.
        if (position < 1) {
            return 2;
        } else if (position < getItemCount() - 1) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // Tổng số item = 1 header + weekCount + 1 footer
        return 1 + weekCount + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders need no binding. The header is rebound from Prefs each time, so a
        // recycled header shows the saved expanded state and this challenge's description.
        if (getItemViewType(position) == 0) {
            bindWeekRow((WeekViewHolder) holder, position);
        } else if (getItemViewType(position) == 2) {
            InstructionHeaderHolder instructionHeaderHolder = (InstructionHeaderHolder) holder;
            instructionHeaderHolder.setExpanded(Prefs.isInstructionExpanded(context, challengeId));
            instructionHeaderHolder.descriptionView.setText(WorkoutCatalog.getDescription(context, challengeId));
        }
    }

    /**
     * Rebuilds the week's day views from scratch; removeAllViews must come first because a
     * recycled holder still carries the rows of the week it showed before.
     */
    private void bindWeekRow(WeekViewHolder holder, int position) {
        int weekIndex = position - 1;
        LinearLayout weekDaysLayout = holder.daysLayout;
        weekDaysLayout.removeAllViews();

        int startDay;
        int endDay;
        int daysInWeek;

        // Splits totalDays evenly and gives the remainder to the last week. With 30 days and 4
        // weeks, base is 7 and remainder 2: weeks 0 to 2 start at days 0, 7 and 14 with 7 days
        // each, and the last week gets 9 days starting at 30 - 9 = 21 and ending at 29.
        int baseDaysPerWeek = totalDays / weekCount;
        int remainingDays = totalDays % weekCount;

        daysInWeek = baseDaysPerWeek;
        startDay = weekIndex * baseDaysPerWeek;

        if (weekIndex == weekCount - 1 && remainingDays != 0) {
            daysInWeek += remainingDays;
            startDay = totalDays - daysInWeek;
        }
        endDay = startDay + daysInWeek - 1;

        // The week whose first day is next gets the blue flash, weeks not yet reached get gray,
        // and any week with at least its first day done gets the completed icon, even when it is
        // only partly done.
        if (completedCount == startDay) {
            holder.weekIconView.setImageResource(R.drawable.ic_flash_blue);
            holder.progressLineView.setBackgroundColor(context.getResources().getColor(R.color.main_blue));
        } else if (completedCount <= startDay) {
            holder.weekIconView.setImageResource(R.drawable.ic_flash_gray);
            holder.progressLineView.setBackgroundColor(context.getResources().getColor(R.color.gray_C5C6CC));
        } else {
            holder.weekIconView.setImageResource(R.drawable.ic_challenge_complete_day);
            holder.progressLineView.setBackgroundColor(context.getResources().getColor(R.color.main_blue));
        }

        if (weekIndex == 0) {
            holder.topSpaceView.setVisibility(View.VISIBLE);
        } else {
            holder.topSpaceView.setVisibility(View.GONE);
        }

        holder.weekTitleView.setText(context.getResources().getString(R.string.week, weekIndex + 1));
        // For the week holding the next day, progress shows that day's one-based position in the
        // week followed by the week length; with startDay 7, completedCount 9 and 7 days, it reads
        // 3 in bold blue, then 7. The spans cover only the first number because they are set
        // before the rest is appended with exclusive-exclusive bounds.
        if (startDay <= completedCount && completedCount <= endDay) {
            holder.weekTitleView.setTextColor(context.getResources().getColor(R.color.main_blue));
            holder.weekProgressView.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String firstPart = String.valueOf(completedCount - startDay + 1);
            String secondPart = String.valueOf(daysInWeek);

            builder.append(firstPart);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_blue)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(StringDecoder.decode("", ""));
            builder.append(secondPart);

            holder.weekProgressView.setText(builder);
        } else {
            // Weeks before the current one, and every week once completedCount reaches totalDays,
            // keep a blue title without progress text; later weeks are gray.
            if (startDay <= completedCount) {
                holder.weekTitleView.setTextColor(context.getResources().getColor(R.color.main_blue));
            } else {
                holder.weekTitleView.setTextColor(context.getResources().getColor(R.color.gray_C5C6CC));
            }
            holder.weekProgressView.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the last week's layout space while hiding the connector
        // below it.
        if (weekIndex == weekCount - 1) {
            holder.progressLineView.setVisibility(View.INVISIBLE);
        } else {
            holder.progressLineView.setVisibility(View.VISIBLE);
        }

        // Counts days placed in earlier rows, so day positions keep rising across the rows of one
        // week.
        int currentDay = 0;

        for (int j = 0; j < rowsPerWeek; j++) {
            // Each row gets daysInWeek / rowsPerWeek days, and the first row also takes the
            // remainder; 9 days in 2 rows gives 4 + 1 = 5, then 4.
            int daysInRow = daysInWeek / rowsPerWeek;
            if (j == 0 && (daysInWeek % rowsPerWeek) != 0) {
                daysInRow += daysInWeek % rowsPerWeek;
            }
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The last row is fixed at 52dp, the same height as the badge it ends with.
            if (j == rowsPerWeek - 1) {
                rowLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, DisplayUtils.dpToPx(context, 52)));
            } else {
                rowLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            }
            rowLayout.setGravity(Gravity.CENTER_VERTICAL);

            for (int i = 0; i < daysInRow; i++) {
                int indexInRow = currentDay + i;
                int dayNumber = startDay + indexInRow;
                addDayView(rowLayout, indexInRow, dayNumber);

                if (i < daysInRow - 1) {
                    addArrowView(rowLayout, dayNumber);
                }

                // After the week's final day, one extra arrow and then the badge are added, so the
                // badge closes the last row.
                if (j == rowsPerWeek - 1 && i == daysInRow - 1) {
                    addArrowView(rowLayout, dayNumber);

                    addFinalDayBadge(rowLayout, dayNumber, weekIndex);
                }
            }
            currentDay += daysInRow;
            weekDaysLayout.addView(rowLayout);
        }
    }

    /**
     * The badge shows the one-based week number over an image. dayNumber is the week's last day,
     * so it counts as complete only when completedCount is past it, that is, when the whole week
     * is done.
     */
    private void addFinalDayBadge(LinearLayout parent, int dayNumber, int weekIndex) {
        RelativeLayout finishLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 46), DisplayUtils.dpToPx(context, 52));
        layoutParams.gravity = Gravity.CENTER;
        finishLayout.setLayoutParams(layoutParams);

        ImageView finishImage = new ImageView(context);

        if (completedCount > dayNumber){
            finishImage.setImageResource(R.drawable.ic_challenge_complete);
        } else {
            finishImage.setImageResource(R.drawable.ic_challenge_uncomplete);
        }

        finishLayout.addView(finishImage);
        // addView gives the image default params, so they are changed after adding; the same holds
        // for the text's RelativeLayout params below, which makes the casts valid.
        ViewGroup.LayoutParams ivLayoutParams = finishImage.getLayoutParams();
        ivLayoutParams.width = MATCH_PARENT;
        ivLayoutParams.height = MATCH_PARENT;

        TextView finishText = new TextView(context);
        finishText.setTextSize(DisplayUtils.dpToPx(context, 4));

        if (completedCount > dayNumber){
            finishText.setTextColor(0xFFFA5C2D);
        } else {
            finishText.setTextColor(0xFF848484);
        }

        finishText.getPaint().setFakeBoldText(true);
        finishText.setText(String.valueOf(weekIndex + 1));
        finishLayout.addView(finishText);
        RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) finishText.getLayoutParams();
        // Centres the week number horizontally and pushes it 10dp down from the badge's top.
        textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams textLayoutParams1 = (RelativeLayout.LayoutParams) finishText.getLayoutParams();
        textLayoutParams1.setMargins(0, DisplayUtils.dpToPx(context, 10), 0, 0);
        parent.addView(finishLayout);
    }

    /**
     * Adds one square cell holding a tick for a finished day or a circled number for an unfinished
     * one. indexInRow is the position within the week, not the row, so labels run from 1 to
     * daysInWeek across all rows. The tag stores the absolute zero-based day, and onClick reads it
     * back as an Integer.
     */
    private void addDayView(LinearLayout rowLayout, int indexInRow, int dayNumber) {

        int smallSize = context.getResources().getDimensionPixelSize(R.dimen.day_background_size);
        int largeSize = context.getResources().getDimensionPixelSize(R.dimen.day_container_size);

        if (context == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(largeSize, largeSize);
        LinearLayout dayLayout = new LinearLayout(context);
        dayLayout.setLayoutParams(layoutParams);
        dayLayout.setGravity(Gravity.CENTER);

        if (dayNumber < completedCount) {
            ImageView tickImage = new ImageView(context);
            tickImage.setId(R.id.day_finished_image);

            LinearLayout.LayoutParams tickLayoutParams = new LinearLayout.LayoutParams(smallSize, smallSize);
            tickImage.setLayoutParams(tickLayoutParams);

            tickImage.setImageResource(R.drawable.ic_day_finished_green_ripple);

            tickImage.setTag(dayNumber);
            tickImage.setOnClickListener(this);
            dayLayout.addView(tickImage);
        } else {
            TextView tvDay = new TextView(context);
            tvDay.setId(R.id.day_unfinished_text);
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(smallSize, smallSize);
            tvDay.setLayoutParams(textLayoutParams);
            tvDay.setText(String.valueOf(indexInRow + 1));
            tvDay.setTag(dayNumber);
            tvDay.setTypeface(Typeface.SANS_SERIF);
            tvDay.setGravity(Gravity.CENTER);
            tvDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // Only the next day to do is outlined blue; all later days are gray.
            if (dayNumber == completedCount) {
                tvDay.setTextColor(context.getResources().getColor(R.color.main_blue));
                tvDay.setBackgroundResource(R.drawable.oval_blue_stroke_ripple);
            } else {
                tvDay.setTextColor(context.getResources().getColor(R.color.gray_C5C6CC));
                tvDay.setBackgroundResource(R.drawable.oval_gray_stroke_ripple);
            }
            tvDay.setOnClickListener(this);
            dayLayout.addView(tvDay);
        }

        rowLayout.addView(dayLayout);
    }

    /**
     * A zero width with weight 1 lets the arrows share the row's spare width, spacing the
     * fixed-size day cells evenly. An arrow shows as complete when the day before it is finished.
     */
    private void addArrowView(LinearLayout rowLayout, int dayNumber) {
        LinearLayout arrowLayout = new LinearLayout(context);
        LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(0, WRAP_CONTENT);
        arrowLayoutParams.weight = 1;
        arrowLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        arrowLayout.setLayoutParams(arrowLayoutParams);

        arrowLayout.setGravity(Gravity.CENTER);

        ImageView arrowImage = new ImageView(context);
        if (dayNumber < completedCount) {
            arrowImage.setImageResource(R.drawable.ic_next_complete);
            arrowLayout.addView(arrowImage);
        } else {
            arrowImage.setImageResource(R.drawable.ic_next_uncomplete);
            arrowLayout.addView(arrowImage);
        }
        rowLayout.addView(arrowLayout);
    }

    @Override
    public void onClick(View v) {
        // Only the two day view ids carry integer tags, so taps from any other view are ignored
        // here.
        if (v.getId() == R.id.day_finished_image || (v.getId() == R.id.day_unfinished_text && listener != null)) {
            int dayIndex = (int) v.getTag();
            listener.onDayClick(dayIndex);
        }
    }

    /**
     * Re-reads progress and rebinds every item, because a new completedCount can change icons,
     * colours, badges and progress text in any week.
     */
    public void refreshCompletedCount() {
        if (this.context != null) {
            this.completedCount = ChallengeProgress.getCompletedCount(context, challengeId);
            notifyDataSetChanged();
        }
    }

    /**
     * Inner class so the title click can reach context and challengeId and save the expanded state
     * per challenge.
     */
    class InstructionHeaderHolder extends RecyclerView.ViewHolder {
        public TextView descriptionView;
        public TextView testTextView;
        public TextView instructionTitleView;
        public TextView exerciseListView;
        public View testDividerView;
        public View bottomSpaceView;
        public View bottomDividerView;

        public InstructionHeaderHolder(View itemView) {
            super(itemView);
            descriptionView = itemView.findViewById(R.id.tv_instruction_des);
            testTextView = itemView.findViewById(R.id.tv_instruction_test);
            testDividerView = itemView.findViewById(R.id.v_instruction_test);
            instructionTitleView = itemView.findViewById(R.id.tv_instruction);
            exerciseListView = itemView.findViewById(R.id.tv_exercise_list);
            bottomSpaceView = itemView.findViewById(R.id.bottom_space);
            bottomDividerView = itemView.findViewById(R.id.bottom_divider);
            // Parts of the shared layout that this list never uses are hidden; the description and
            // divider are then controlled by setExpanded when the holder is bound.
            bottomSpaceView.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
            testDividerView.setVisibility(View.GONE);
            exerciseListView.setVisibility(View.GONE);
            instructionTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles based on whether the description is showing now, then saves the new
                    // state so the next bind restores it.
                    boolean hide = descriptionView.getVisibility() != View.VISIBLE;
                    setExpanded(hide);
                    Prefs.setInstructionExpanded(context, challengeId, hide);
                }
            });
        }

        /**
         * true shows the description and bottom divider with the up icon; false hides both with
         * the down icon. The left drawable stays the same either way.
         */
        public void setExpanded(boolean hide) {
            if (hide) {
                instructionTitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_line, 0, R.drawable.icon_action_info_up, 0);
                descriptionView.setVisibility(View.VISIBLE);
                bottomDividerView.setVisibility(View.VISIBLE);
            } else {
                instructionTitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_line, 0, R.drawable.icon_action_info_down, 0);
                descriptionView.setVisibility(View.GONE);
                bottomDividerView.setVisibility(View.GONE);
            }
        }
    }
}
