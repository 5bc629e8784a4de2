/*
 * Builds the RecyclerView list for a multi-week challenge: a collapsible instruction header first,
 * one card per week, then a footer. Each week card is rebuilt on every bind from rows of day
 * cells, arrows and a closing flag badge, all coloured by comparing each absolute day index with
 * completedDays. completedDays is read from ChallengeBase for the program when the adapter is
 * built and again in refreshProgress. Day views use the adapter as their click listener, and
 * onClick hands the day index stored in the view's tag to OnDayClickListener. The header's
 * expanded state is read from and saved to SevenMinsPrefs for each programId.
 */
package app.adapter;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.WorkoutHelper;
import app.exercise2.ChallengeBase;
import app.exercise2.SevenMinsPrefs;
import display.DimenUtil;
import app.viewholder.InvisibleCardViewHolder;
import app.viewholder.WeekViewHolder;

/**
 * One adapter instance serves as the click listener for every day view it creates, so onClick
 * tells day views apart by their view id rather than by separate listener objects.
 */
public class WeekChallengeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    private final Context context;
    /**
     * Number of week cards; it is also the divisor that splits totalDays into weeks, so it must be
     * greater than zero.
     */
    private final int weekCount;

    private long programId;
    /**
     * Zero-based index of the next day to do: days below it count as finished, the day equal to it
     * is the current one, and days above it are still ahead. It is a cached copy that only
     * refreshProgress updates.
     */
    private int completedDays;
    private final int totalDays;
    /**
     * Number of horizontal rows each week's days are spread across inside one card.
     */
    private final int rowCount;

    private final OnDayClickListener listener;
    public WeekChallengeAdapter(Context context, int cnt, int rowCount, OnDayClickListener listener , long programId) {
        this.context = context;
        this.weekCount = cnt;
        this.rowCount = rowCount;
        this.programId = programId;
        // Progress is read once here, so later progress changes only show after refreshProgress
        // runs.
        completedDays = ChallengeBase.getCurrentDayIndex(context, programId);
        totalDays = ChallengeBase.getDayCount();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Two extra positions frame the weeks: position 0 is the header and position weekCount + 1
        // is the footer, so week k (zero-based) sits at position k + 1.
        return weekCount + 2;
    }

    /**
     * With weekCount 4 there are 6 items: position 0 gives type 2 (header), positions 1 to 4 give
     * type 0 (weeks), and position 5 gives type 1 (footer).
     */
    @Override
    public int getItemViewType(int position) {
        if(position < 1){  //预留一个item作为instruction view
            return 2;
        }else if(position < getItemCount() - 1){  //最后一个item作为footer
            return 0;
        }else{
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer (type 1) has no data, so nothing is bound for it.
        if (getItemViewType(position) == 0) {
            WeekViewHolder viewHolder = (WeekViewHolder) holder;
            bindWeekRow(viewHolder, position);
        } else if (getItemViewType(position) == 2) {
            InstructionHeaderHolder viewHolder = (InstructionHeaderHolder) holder;
            // The expanded state is restored from the saved preference on every bind, because
            // recycled holders keep whatever state they were last given.
            viewHolder.setExpanded(SevenMinsPrefs.isInstructionUpWorkout(context, programId));

            viewHolder.instructionDesc.setText(WorkoutHelper.getDescription(context, programId));
        }

    }



    @Override
    public void onClick(View v) {
        // Only the finished-day image and the unfinished-day text use these ids, so clicks from
        // any other view the adapter listens to are ignored.
        if(v.getId() == stretching.stretch.exercises.back.R.id.day_finished_image || v.getId() == stretching.stretch.exercises.back.R.id.day_unfinished_text){
            if (listener != null){
                // The tag is the absolute day index within the whole challenge that addDayCell
                // stored, not the 1-based label shown in the cell.
                int rank = (Integer) v.getTag();
                listener.onDayClick(rank) ;
            }
        }

    }



    public interface OnDayClickListener {
        void  onDayClick(int dayRank);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These view types must match the values returned by getItemViewType: 2 for the header, 0
        // for a week card, and anything else for the footer.
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(stretching.stretch.exercises.back.R.layout.instruction_list_header_view, parent, false);
            return new InstructionHeaderHolder(view);
        }else if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(stretching.stretch.exercises.back.R.layout.week_challenge_item, parent, false);
            return new WeekViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(stretching.stretch.exercises.back.R.layout.instruction_footer_view, parent, false);
            return new InvisibleCardViewHolder(view);
        }
    }

    /**
     * Adds the 46x52dp flag at the end of a week's last row. The caller passes the week's last
     * absolute day, and the flag shows as complete only after that day is finished.
     */
    private void addDayBadge(LinearLayout todayLayout, int lastDayOfThisWeek, int thisWeek){
        RelativeLayout badgeBg = new RelativeLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)DimenUtil.dpToPx(context, 46), (int)(DimenUtil.dpToPx(context, 52)));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        badgeBg.setLayoutParams(layoutParams);
        //添加旗帜背景


        ImageView badgeView = new ImageView(context);
        // For example, if a week ends on day 20, the flag turns complete only once completedDays
        // reaches 21.
        badgeView.setImageResource(completedDays > lastDayOfThisWeek ? stretching.stretch.exercises.back.R.drawable.ic_challenge_complete: stretching.stretch.exercises.back.R.drawable.ic_challenge_uncomplete);

        badgeBg.addView(badgeView);
        // addView has already given the image default layout params, which is why getLayoutParams
        // returns an object here that can be resized to fill the badge.
        ViewGroup.LayoutParams badgeViewParams = badgeView.getLayoutParams();
        badgeViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        badgeViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        //添加旗帜文字
        TextView badgeText = new TextView(context);
        badgeText.setTextSize(DimenUtil.dpToPx(context,4));
        badgeText.setTextColor(completedDays > lastDayOfThisWeek ? 0xfffa5c2d : 0xff848484);
        badgeText.getPaint().setFakeBoldText(true);
        // thisWeek is zero-based and the addition runs before the string join, so thisWeek 2 shows
        // "3".
        badgeText.setText(thisWeek + 1 + "");

        badgeBg.addView(badgeText);
        // The cast works because the badge text's parent is the RelativeLayout it was just added
        // to, so it received RelativeLayout params.
        RelativeLayout.LayoutParams badgeTextParams = (RelativeLayout.LayoutParams) badgeText.getLayoutParams();
        badgeTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        badgeTextParams.setMargins(0, (int)(DimenUtil.dpToPx(context, 10)), 0, 0);

        todayLayout.addView(badgeBg);
    }

    /**
     * Adds one day cell to the row. dayRank is the position inside the week and is used for the
     * label, while day is the absolute index used for state and click handling.
     */
    private void addDayCell(LinearLayout rowLayout, int dayRank, int day){
        int dayBtnSize = context.getResources().getDimensionPixelSize(stretching.stretch.exercises.back.R.dimen.day_background_size);

        int dayCircleSize = context.getResources().getDimensionPixelSize(stretching.stretch.exercises.back.R.dimen.day_container_size);
        if(context == null){
            return;
        }

        LinearLayout.LayoutParams btnLayout = new LinearLayout.LayoutParams(dayCircleSize, dayCircleSize);
        LinearLayout dayContainer = new LinearLayout(context);
        dayContainer.setLayoutParams(btnLayout);
        dayContainer.setGravity(Gravity.CENTER);

        // Finished days show a check image. Other days show their number in a ring: blue for the
        // current day and gray for days still ahead.
        if (day < completedDays) {
            ImageView imageView = new ImageView(context);
            imageView.setId(stretching.stretch.exercises.back.R.id.day_finished_image);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(dayBtnSize, dayBtnSize));
            imageView.setImageResource(stretching.stretch.exercises.back.R.drawable.ic_day_complete);
            // Both branches store the absolute day in the tag so that onClick can report it
            // whether or not the day is finished.
            imageView.setTag(day);
            imageView.setOnClickListener(WeekChallengeAdapter.this);
            dayContainer.addView(imageView);

        } else {
            int bgRes;
            TextView textView = new TextView(context);
            textView.setId(stretching.stretch.exercises.back.R.id.day_unfinished_text);
            textView.setLayoutParams(new LinearLayout.LayoutParams(dayBtnSize, dayBtnSize));
            // The label restarts in each week: the first day of every week shows 1.
            textView.setText(String.valueOf(dayRank + 1));
            textView.setTag(day);
            textView.setTypeface(Typeface.SANS_SERIF);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            if (day == completedDays){
                bgRes = stretching.stretch.exercises.back.R.drawable.oval_blue_stroke_ripple;
                textView.setTextColor(context.getResources().getColor(stretching.stretch.exercises.back.R.color.main_blue));
            }else{
                bgRes = stretching.stretch.exercises.back.R.drawable.oval_gray_stroke_ripple;
                textView.setTextColor(context.getResources().getColor(stretching.stretch.exercises.back.R.color.gray_C5C6CC));
            }
            textView.setBackgroundResource(bgRes);
            textView.setOnClickListener(WeekChallengeAdapter.this);
            dayContainer.addView(textView);
        }

        rowLayout.addView(dayContainer);
    }

    /**
     * Adds a spacer with weight 1 holding an arrow image. The row's arrows share the free width
     * equally, and each arrow counts as complete once the day before it is finished.
     */
    private void addArrow(LinearLayout rowLayout, int day){
        LinearLayout arrowLayout = new LinearLayout(context);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(0,  ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowParams.weight = 1;
        arrowParams.gravity = Gravity.CENTER_VERTICAL;
        arrowLayout.setLayoutParams(arrowParams);
        arrowLayout.setGravity(Gravity.CENTER);

        ImageView arrowImage = new ImageView(context);
        arrowImage.setImageResource(day < completedDays ? stretching.stretch.exercises.back.R.drawable.ic_next_complete : stretching.stretch.exercises.back.R.drawable.ic_next_uncomplete);

        arrowLayout.addView(arrowImage);

        rowLayout.addView(arrowLayout);
    }

    /**
     * Rebuilds one week card. pos is the adapter position, so pos - 1 gives the zero-based week.
     */
    private void bindWeekRow(WeekViewHolder viewHolder, int pos){
        int thisWeek = pos - 1;
        LinearLayout layoutDays = viewHolder.daysLayout;
        // Rows are added again on each bind, so the old ones must be removed first or a recycled
        // holder would pile up rows from earlier weeks.
        layoutDays.removeAllViews();

        // Integer division gives every week the same base length; any leftover days are added to
        // the last week below.
        int days = totalDays / weekCount;
        int firstDayOfThisWeek = thisWeek * days;

        // For example, with 30 days over 4 weeks each week gets 7 days, and the last week gets 7 +
        // 2 = 9 days starting at day 21 (days 21 to 29), so the challenge still ends on day 29.
        if (thisWeek == weekCount - 1 && totalDays % weekCount != 0){  //最后一周的天数，包含前面舍弃的零头
            days += totalDays % weekCount;
            firstDayOfThisWeek = totalDays - days;
        }
        int lastDayOfThisWeek = firstDayOfThisWeek + days - 1;

        // Blue flash: the week starts exactly on the next day to do. Gray flash: the week starts
        // later. Done flash: at least one of its days is finished, which includes a week that is
        // only partly done.
        if (completedDays == firstDayOfThisWeek){    //当前周已完成0天
            viewHolder.weekIcon.setImageResource(stretching.stretch.exercises.back.R.drawable.ic_flash_blue) ;
            viewHolder.weekProgressLine.setBackgroundColor(context.getResources().getColor(stretching.stretch.exercises.back.R.color.main_blue));
        }else if (completedDays <= firstDayOfThisWeek){  //以后的周
            viewHolder.weekIcon.setImageResource(stretching.stretch.exercises.back.R.drawable.ic_flash_gray) ;
            viewHolder.weekProgressLine.setBackgroundColor(context.getResources().getColor(stretching.stretch.exercises.back.R.color.gray_C5C6CC));
        }else{   //已开始，含当前周和已完成的周
            viewHolder.weekIcon.setImageResource(stretching.stretch.exercises.back.R.drawable.ic_flash_done) ;
            viewHolder.weekProgressLine.setBackgroundColor(context.getResources().getColor(stretching.stretch.exercises.back.R.color.main_blue));
        }

        if (pos - 1 == 0){
            viewHolder.weekTopSpace.setVisibility(View.VISIBLE);
        }else{
            viewHolder.weekTopSpace.setVisibility(View.GONE);
        }

        // pos equals thisWeek + 1, so the title shows the 1-based week number.
        viewHolder.currentWeekText.setText(context.getResources().getString(stretching.stretch.exercises.back.R.string.week, pos));

        // Shows the 1-based position of the current day within this week over the week's length.
        // For example, with first day 14, completedDays 16 and 7 days the text reads "3/7", with
        // the 3 in bold blue.
        if (firstDayOfThisWeek <= completedDays && completedDays <= lastDayOfThisWeek){  //当前周
            viewHolder.currentWeekText.setTextColor(context.getResources().getColor(stretching.stretch.exercises.back.R.color.main_blue));
            viewHolder.weekProgressText.setVisibility(View.VISIBLE);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.valueOf(completedDays - firstDayOfThisWeek + 1));
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(stretching.stretch.exercises.back.R.color.main_blue)), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append("/");
            spannableStringBuilder.append(String.valueOf(days));
            viewHolder.weekProgressText.setText(spannableStringBuilder);
        }else{
            if (firstDayOfThisWeek <= completedDays){   //已开始
                viewHolder.currentWeekText.setTextColor(context.getResources().getColor(stretching.stretch.exercises.back.R.color.main_blue));
            }else{
                viewHolder.currentWeekText.setTextColor(context.getResources().getColor(stretching.stretch.exercises.back.R.color.gray_C5C6CC));
            }
            viewHolder.weekProgressText.setVisibility(View.GONE);
        }

        // The progress line links a week to the next one, so it is hidden on the last week, where
        // there is no next week.
        if (pos - 1 == weekCount - 1){
            viewHolder.weekProgressLine.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.weekProgressLine.setVisibility(View.VISIBLE);
        }

        int dayIdx = 0;
        for (int i = 0; i < rowCount; i++){
            // The first row takes the remainder. For example, 7 days in 2 rows gives 4 then 3, and
            // 9 days in 2 rows gives 5 then 4.
            int rowDays = days / rowCount;
            if (i == 0 && days % rowCount != 0) {
                rowDays += days % rowCount;
            }

            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams;
            if (i == rowCount - 1){
                // The last row is fixed at 52dp, the same height as the flag badge that ends it.
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)DimenUtil.dpToPx(context, 52));
            }else{
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            rowLayout.setLayoutParams(layoutParams);
            rowLayout.setGravity(Gravity.CENTER_VERTICAL);


            for (int j = 0; j < rowDays; j++){
                int dayRank = dayIdx + j;
                int day = dayRank + firstDayOfThisWeek;

                //添加普通日期圆点
                addDayCell(rowLayout, dayRank, day);

                // Arrows go only between cells in the same row, so a row never ends in an arrow,
                // except the last row, which gets an extra arrow before the flag.
                if (j < rowDays - 1){
                    //添加箭头和空padding
                    addArrow(rowLayout, day);
                }

                //这里用i='rows -1'再判断到了最后一行，避免days=7，rows=5情况会把旗帜渲染在第4行
                if (i == rowCount - 1 && j == rowDays - 1){
                    addArrow(rowLayout, day);

                    //添加旗帜布局
                    addDayBadge(rowLayout, day , thisWeek);
                }

            }

            //到下一行，累加已排的天数
            dayIdx += rowDays;
            layoutDays.addView(rowLayout);
        }


    }

    /**
     * Holder for the header at position 0. The description can be expanded or collapsed by tapping
     * the title.
     */
    class InstructionHeaderHolder extends RecyclerView.ViewHolder{
        public TextView instructionDesc;
        public TextView instructionTest;
        public View instructionTestDivider;
        public TextView instructionTitle;
        public TextView exerciseList;
        public View bottomSpace;
        public View bottomDivider;

        public InstructionHeaderHolder(@NonNull View itemView) {
            super(itemView);
            instructionDesc = itemView.findViewById(stretching.stretch.exercises.back.R.id.tv_instruction_des);
            instructionTest = itemView.findViewById(stretching.stretch.exercises.back.R.id.tv_instruction_test);
            instructionTestDivider = itemView.findViewById(stretching.stretch.exercises.back.R.id.v_instruction_test);
            instructionTitle = itemView.findViewById(stretching.stretch.exercises.back.R.id.tv_instruction);
            exerciseList = itemView.findViewById(stretching.stretch.exercises.back.R.id.tv_exercise_list);

            bottomSpace = itemView.findViewById(stretching.stretch.exercises.back.R.id.bottom_space);
            bottomDivider = itemView.findViewById(stretching.stretch.exercises.back.R.id.bottom_divider);
            // Several parts of the shared header layout are hidden for this list. instructionDesc
            // starts hidden until setExpanded or the bind shows it.
            bottomSpace.setVisibility(View.GONE);

            instructionDesc.setVisibility(View.GONE);
            instructionTestDivider.setVisibility(View.GONE);
            exerciseList.setVisibility(View.GONE);
            instructionTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is the opposite of what is on screen: a hidden description
                    // means the tap expands it.
                    boolean isUp = instructionDesc.getVisibility() != View.VISIBLE;
                    setExpanded(isUp);

                    // The state is saved for this programId so that the next bind and later
                    // screens restore it.
                    SevenMinsPrefs.setInstructionUpWorkout(WeekChallengeAdapter.this.context, WeekChallengeAdapter.this.programId, isUp);
                }
            });

        }

        /**
         * The arrow on the right of the title points up when expanded and down when collapsed. The
         * description and the bottom divider are shown or hidden together.
         */
        public void setExpanded(boolean expanded) {
            if (expanded) {
                instructionTitle.setCompoundDrawablesWithIntrinsicBounds(stretching.stretch.exercises.back.R.drawable.ic_red_line, 0, stretching.stretch.exercises.back.R.drawable.icon_action_info_up, 0);
                instructionDesc.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);

            } else{
                instructionTitle.setCompoundDrawablesWithIntrinsicBounds(stretching.stretch.exercises.back.R.drawable.ic_red_line, 0, stretching.stretch.exercises.back.R.drawable.icon_action_info_down, 0);
                instructionDesc.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Re-reads progress for the program and redraws every item, because each card and day cell
     * compares against the cached completedDays.
     */
    public void refreshProgress() {
        if (context != null) {
            completedDays = ChallengeBase.getCurrentDayIndex(context, programId);
            notifyDataSetChanged() ;
        }
    }
}
