/*
 * Drives the RecyclerView for one workout's instructions: a header row followed by one row per
 * exercise record. Each ExerciseRecord2's sets field doubles as its view type. The synthetic
 * record inserted at position 0 has sets 0 and becomes a HeaderViewHolder, and any other value
 * becomes an ExerciseViewHolder. The header shows a description chosen by the workout id, and its
 * expanded state is saved through Prefs and restored on bind. Every exercise row owns an
 * ImageSlideshow collected in imageHelpers, so the host can drive all of them at once with
 * startAnimations, stopAnimations and releaseHelpers. Drag and swipe gestures arrive through
 * SwipeCallback.ActionListener and edit the adapter's own copy of the list.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.exercise2.ExerciseInfo;
import app.exercise2.ExerciseRecord2;
import config.AppConfig;
import app.listener2.StringDecoder;
import app.stats.Prefs;
import app.util3.AppUtils;
import app.util3.DateFormatUtils;
import app.util3.ImageSlideshow;
import app.util3.SwipeCallback;
import app.util3.WorkoutCache;
import app.util3.WorkoutCatalog;
import ui.DisplayUtils;
import stretching.stretch.exercises.back.InstructionDesActivity;
import stretching.stretch.exercises.back.R;

public class InstructionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeCallback.ActionListener {
    /**
     * Only stored and returned; binding never reads it.
     */
    private int currentIndex = 0;
    /**
     * When true, exercise rows show the replace controls and drag bar; setEditMode changes it and
     * triggers a rebind.
     */
    private boolean editMode = false;
    private boolean enabled = true;
    /**
     * This flag and the two hint flags below all start from the same language check in the
     * constructor; the hint flags decide whether internal ids 201 and 203 get the test-section
     * header or the plain description.
     */
    private boolean hasDescriptions;
    private InstructionListener instructionListener;
    private ExerciseInfo instruction;
    private long instructionId;
    /**
     * The adapter's own list; once a header record has been inserted at index 0, every exercise
     * sits one position later than in the source list.
     */
    private ArrayList<ExerciseRecord2> items;
    private final int imageHeight;
    private final int imageWidth;
    private boolean menstrualHintShown;
    private boolean postureHintShown;
    /**
     * Position whose title area gets the replaced-item background; the default -1 matches no row.
     */
    private int replacedPosition = -1;
    /**
     * Grows by one for every ExerciseViewHolder created and is emptied only by releaseHelpers.
     */
    public ArrayList<ImageSlideshow> imageHelpers = new ArrayList<>();
    /**
     * Every exercise row holder ever created, kept so releaseHelpers can detach their views.
     */
    public ArrayList<ExerciseViewHolder> exerciseHolders = new ArrayList<>();
    private Context context;

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView description;
        public TextView instructionToggle;
        public TextView testText;
        public View testLayout;
        public TextView exerciseListText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.description = (TextView) itemView.findViewById(R.id.tv_instruction_des);
            this.testText = (TextView) itemView.findViewById(R.id.tv_instruction_test);
            this.testLayout = itemView.findViewById(R.id.v_instruction_test);
            this.instructionToggle = (TextView) itemView.findViewById(R.id.tv_instruction);
            this.exerciseListText = (TextView) itemView.findViewById(R.id.tv_exercise_list);
            this.instructionToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is the opposite of the description's current visibility; it is
                    // applied at once and saved under instructionId, so onBindViewHolder restores
                    // it through Prefs.getStatus.
                    boolean expanded = HeaderViewHolder.this.description.getVisibility() != View.VISIBLE;
                    HeaderViewHolder.this.setDescriptionVisible(expanded);
                    Prefs.saveExpanded(InstructionAdapter.this.context, InstructionAdapter.this.instructionId, expanded);
                }
            });
            this.testLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the test area opens the detail screen for this workout.
                    InstructionAdapter.this.openDetail();
                }
            });
        }

        /**
         * The test area follows the description only when hasTestSection is true; otherwise its
         * visibility is left as onBindViewHolder set it. The right-hand icon switches between the
         * up arrow (expanded) and the down arrow (collapsed), and any exception is only logged.
         */
        public void setDescriptionVisible(boolean visible) {
            try {
                if (visible) {
                    this.description.setVisibility(View.VISIBLE);
                    if (InstructionAdapter.this.hasTestSection()) {
                        this.testLayout.setVisibility(View.VISIBLE);
                    }
                    this.instructionToggle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_line, 0, R.drawable.icon_action_info_up, 0);
                    return;
                }
                this.description.setVisibility(View.GONE);
                if (InstructionAdapter.this.hasTestSection()) {
                    this.testLayout.setVisibility(View.GONE);
                }
                this.instructionToggle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_line, 0, R.drawable.icon_action_info_down, 0);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public class ExerciseViewHolder extends RecyclerView.ViewHolder {
        public View bar;
        public ImageSlideshow imageHelper;
        public View root;
        LinearLayout textContainer;
        public TextView time;
        public TextView title;
        public View titleLayout;
        public View viewTop;
        public ImageView replaceMark;
        public LinearLayout replaceLayout;
        public ImageView image;

        public ExerciseViewHolder(View itemView) {
            super(itemView);
            this.root = itemView.findViewById(R.id.root);
            this.viewTop = itemView.findViewById(R.id.view_top);
            this.titleLayout = itemView.findViewById(R.id.title_layout);
            this.title = (TextView) itemView.findViewById(com.google.ads.mediation.facebook.R.id.title);
            this.image = (ImageView) itemView.findViewById(R.id.iv_exercise);
            // The image view takes the adapter's fixed pixel size, and the slideshow is built with
            // the same width and height.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.image.getLayoutParams();
            layoutParams.width = InstructionAdapter.this.imageWidth;
            layoutParams.height = InstructionAdapter.this.imageHeight;
            this.image.setLayoutParams(layoutParams);
            this.imageHelper = new ImageSlideshow(InstructionAdapter.this.context, this.image, InstructionAdapter.this.imageWidth, InstructionAdapter.this.imageHeight, StringDecoder.decode("", ""));
            // Registering each slideshow here keeps it reachable by the bulk start, stop and
            // release methods for as long as the list holds it.
            InstructionAdapter.this.imageHelpers.add(this.imageHelper);
            this.time = (TextView) itemView.findViewById(com.google.ads.mediation.facebook.R.id.time);
            this.bar = itemView.findViewById(R.id.ly_bar);
            this.replaceMark = (ImageView) itemView.findViewById(R.id.iv_replace_mark);
            this.textContainer = (LinearLayout) itemView.findViewById(R.id.ly_text_container);
            this.replaceLayout = (LinearLayout) itemView.findViewById(R.id.ly_replace);
        }
    }

    public interface InstructionListener {
    }

    public InstructionAdapter(Activity activity, ExerciseInfo exerciseInfo) {
        this.context = activity;
        this.instruction = exerciseInfo;
        // A single language check gives all three header flags the same value.
        boolean languageGroupOne = DateFormatUtils.isLanguageGroupOne(activity);
        this.hasDescriptions = languageGroupOne;
        this.menstrualHintShown = languageGroupOne;
        this.postureHintShown = languageGroupOne;
        if (exerciseInfo != null && exerciseInfo.getItems() != null) {
            this.instructionId = exerciseInfo.getId();
            // The items are copied into a new list, so moves, swipes and updates change this
            // list's order and size, not the ExerciseInfo's.
            this.items = new ArrayList<>(exerciseInfo.getItems());
            Collections.copy(this.items, exerciseInfo.getItems());
            // Position 0 holds the header row
            ExerciseRecord2 header = new ExerciseRecord2();
            // sets 0 makes getItemViewType return 0 for this record, and onCreateViewHolder maps
            // that to the header layout.
            header.sets = 0;
            this.items.add(0, header);
        } else {
            // Without exercise info the list is empty, no header row exists and instructionId
            // stays 0.
            this.items = new ArrayList<>();
        }
        // Both sides come from the same dimension resource, so exercise images are square.
        this.imageWidth = context.getResources().getDimensionPixelSize(R.dimen.instruction_action_image_height);
        this.imageHeight = context.getResources().getDimensionPixelSize(R.dimen.instruction_action_image_height);
    }

    /**
     * Starts InstructionDesActivity with the workout id under EXTRA_ID, and does nothing without a
     * context.
     */
    private void openDetail() {
        if (this.context == null) {
            return;
        }
        Intent intent = new Intent(this.context, InstructionDesActivity.class);
        intent.putExtra(InstructionDesActivity.EXTRA_ID, this.instructionId);
        this.context.startActivity(intent);
    }

    /**
     * Builds the header's summary line: the localized duration string followed by the
     * instruction's image string when that is non-empty, or else by the item count and the
     * localized workouts label. A decoded separator goes between the parts whenever the duration
     * part is non-empty; e.g. with no image string and a count of 8 the result is duration text,
     * separator, "8 " and the label.
     */
    private String buildSummary() {
        if (this.instruction == null || this.context == null) {
            return this.context.getString(R.string.exercise_list);
        }
        int count2 = this.instruction.getItemCount();
        String description = this.context.getString(R.string.x_mins, this.instruction.getDurationText());
        if (!TextUtils.isEmpty(this.instruction.getImage())) {
            if (!TextUtils.isEmpty(description)) {
                description = description + StringDecoder.decode("", "");
            }
            return description + this.instruction.getImage();
        }
        if (count2 > 0) {
            if (!TextUtils.isEmpty(description)) {
                description = description + StringDecoder.decode("", "");
            }
            description = description + count2 + " " + this.context.getString(R.string.workouts);
        }
        return description;
    }

    /**
     * True for workouts WorkoutCatalog treats as leg alignment, and for internal ids 201 and 203
     * only while their matching hint flag is set.
     */
    private boolean hasTestSection() {
        return WorkoutCatalog.isLegAlignment(this.instructionId) || (WorkoutCache.toInternalId(this.instructionId) == 201 && this.menstrualHintShown) || (WorkoutCache.toInternalId(this.instructionId) == 203 && this.postureHintShown);
    }

    /**
     * Clears every child from the item view's parent container; a null view or one without a
     * parent is skipped, and any exception is only logged.
     */
    private void detachFromParent(View itemView) {
        if (itemView == null || itemView.getParent() == null) {
            return;
        }

        try {
            ViewGroup parent = (ViewGroup) itemView.getParent();
            parent.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs a click handler that does nothing, so a recycled header loses the open-detail or
     * expand/collapse handler left by an earlier bind.
     */
    private void clearDescriptionClick(final HeaderViewHolder headerViewHolder) {
        if (headerViewHolder == null || headerViewHolder.description == null) {
            return;
        }
        headerViewHolder.description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Limits the description to three lines and makes a tap open the detail screen.
     */
    private void setCollapsedDescription(final HeaderViewHolder headerViewHolder) {
        if (headerViewHolder == null || headerViewHolder.description == null) {
            return;
        }
        headerViewHolder.description.setMaxLines(3);
        headerViewHolder.description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InstructionAdapter.this.openDetail();
            }
        });
    }

    /**
     * Used for ids 122 to 125 to show a long description cut to a few lines with a colored "more"
     * label, toggled by tapping.
     */
    private void bindExpandableDescription(final HeaderViewHolder headerViewHolder) {
        if (headerViewHolder == null || headerViewHolder.description == null) {
            return;
        }
        String expand = StringDecoder.decode("", "") + this.context.getString(R.string.more);
        String text;
        // The text is chosen by id, and any other id, 125 included, falls through to the
        // sit-too-much text.
        if (this.instructionId == 122) {
            text = this.context.getString(R.string.general_back_pain_relief_des);
        } else if (this.instructionId == 123) {
            text = this.context.getString(R.string.neck_shoulder_pain_relief_des);
        } else if (this.instructionId == 124) {
            text = this.context.getString(R.string.relaxation_for_hunched_over_workers_des);
        } else {
            text = this.context.getString(R.string.sit_too_much_stretch_des);
        }
        TextPaint paint = headerViewHolder.description.getPaint();
        // The wrap width is the screen width minus 46dp; e.g. at 1080px and density 3, 46dp is
        // 138px, leaving 942px.
        int width = this.context.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(this.context, 46.0f);
        // layout measures the original text, while layout1 measures a copy with two decoded
        // patterns replaced by spaces; the collapsed text is cut from that copy.
        final StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        String adjustedText = text.replaceAll(StringDecoder.decode("", ""), " ").replaceAll(StringDecoder.decode("", ""), " ");
        final StaticLayout layout1 = new StaticLayout(adjustedText, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        // Only text longer than three lines gets the toggle; shorter text is shown whole with no
        // click handler.
        if (layout.getLineCount() > 3) {
            final SpannableString spannable = new SpannableString(text);
            // Collapsed text: the first lines, cut so that the "more" label fits at the end
            int line = layout1.getLineCount() < 3 ? 2 : 3;
            // The cut ends one character before the start of the chosen line, minus the label's
            // length, to make room for the label. For example, if that line starts at index 200
            // and the label is 6 characters long, characters 0 to 192 are kept before the label is
            // appended.
            String collapsedText = adjustedText.substring(0, layout1.getLineStart(line) - 1 - expand.length()) + expand;
            final SpannableString expandSpannable = new SpannableString(collapsedText);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", "")));
            // Only the appended label is colored; the span covers exactly the last expand.length()
            // characters.
            expandSpannable.setSpan(colorSpan, collapsedText.length() - expand.length(), collapsedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            headerViewHolder.description.setText(expandSpannable);
            headerViewHolder.description.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected flag means the collapsed text is showing: a tap on a selected
                    // view shows the full text and clears the flag, and the next tap restores the
                    // collapsed text.
                    if (v.isSelected()) {
                        headerViewHolder.description.setText(spannable);
                        headerViewHolder.description.setSelected(false);
                    } else {
                        headerViewHolder.description.setText(expandSpannable);
                        headerViewHolder.description.setSelected(true);
                    }
                }
            });
            // The description starts collapsed, matching the text just set.
            headerViewHolder.description.setSelected(true);
        } else {
            headerViewHolder.description.setText(text);
            headerViewHolder.description.setOnClickListener(null);
        }
    }

    public void setInstructionListener(InstructionListener instructionListener) {
        this.instructionListener = instructionListener;
    }

    public void setReplacedPosition(int position) {
        this.replacedPosition = position;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Only a list of exactly the current size, header slot included, is accepted and copied
     * element by element; null or any other size is ignored and triggers no notification.
     */
    public void updateItems(ArrayList<ExerciseRecord2> exerciseRecord2s) {
        if (exerciseRecord2s == null || exerciseRecord2s.size() != this.items.size()) {
            return;
        }
        Collections.copy(this.items, exerciseRecord2s);
        notifyDataSetChanged();
    }

    @Override
    public void onSwiped(int i) {
        // Removes the row from the adapter's own copy only.
        this.items.remove(i);
        notifyItemRemoved(i);
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        try {
            // A drop onto a row of view type 0, the header, is refused, which keeps exercises
            // below it. Otherwise the item moves by adjacent swaps; e.g. moving from 4 to 2 swaps
            // (4,3) then (3,2). Exceptions are only logged.
            if (getItemViewType(toPosition) == 0) {
                return;
            }
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(this.items, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(this.items, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        // A missing list or a position past the end reports type 1, which gets the exercise
        // layout.
        if (this.items == null || position >= this.items.size()) {
            return 1;
        }
        // 0 marks the header record; any other sets value gets an exercise row.
        return this.items.get(position).sets;
    }

    public void setEditMode(boolean mode) {
        // Rebinds only on an actual change, because every exercise row's controls depend on
        // editMode.
        if (this.editMode != mode) {
            this.editMode = mode;
            notifyDataSetChanged();
        }
    }

    /**
     * Collects, in list order, the records whose sets equals 1; the header record (sets 0) is
     * never included, and a null or empty list gives an empty result.
     */
    public ArrayList<ExerciseRecord2> getSelectedItems() {
        ArrayList<ExerciseRecord2> selection = new ArrayList<>();
        if (this.items != null && this.items.size() > 0) {
            for (int i = 0; i < this.items.size(); i++) {
                ExerciseRecord2 item = this.items.get(i);
                if (item != null && item.sets == 1) {
                    selection.add(item);
                }
            }
            return selection;
        }
        return selection;
    }

    /**
     * Returns the live list, header included; changes made to it directly bypass change
     * notification.
     */
    public ArrayList<ExerciseRecord2> getItems() {
        return this.items;
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // A null record returns early, leaving the recycled holder with its previous content.
        ExerciseRecord2 item = this.items.get(i);
        if (item == null) {
            return;
        }
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            // The saved expanded state is applied first; the branches below may then hide the test
            // area, or the whole description, for particular ids.
            header.setDescriptionVisible(Prefs.getStatus(this.context, this.instructionId));
            // Ids 115 and 116 get a test label and a three-line description that opens the detail
            // screen. Ids 122 to 125 hide the test area and use the expandable text. Internal ids
            // 201 and 203 depend on their hint flags. Any other workout shows its getVideo text as
            // the description, or hides the description and its toggle when that text is empty.
            if (this.instructionId == 115) {
                header.testText.setText(R.string.bow_legs_test);
                header.description.setText(R.string.bow_legs_des_2);
                setCollapsedDescription(header);
            } else if (this.instructionId == 116) {
                header.testText.setText(R.string.knock_knees_test);
                header.description.setText(R.string.knock_knees_des_2);
                setCollapsedDescription(header);
            } else if (this.instructionId == 122) {
                header.testLayout.setVisibility(View.GONE);
                header.description.setText(R.string.general_back_pain_relief_des);
                bindExpandableDescription(header);
            } else if (this.instructionId == 123) {
                header.testLayout.setVisibility(View.GONE);
                header.description.setText(R.string.neck_shoulder_pain_relief_des);
                bindExpandableDescription(header);
            } else if (this.instructionId == 124) {
                header.testLayout.setVisibility(View.GONE);
                header.description.setText(R.string.relaxation_for_hunched_over_workers_des);
                bindExpandableDescription(header);
            } else if (this.instructionId == 125) {
                header.testLayout.setVisibility(View.GONE);
                header.description.setText(R.string.sit_too_much_stretch_des);
                bindExpandableDescription(header);
            } else if (WorkoutCache.toInternalId(this.instructionId) == 201) {
                if (this.menstrualHintShown) {
                    header.testText.setText(R.string.you_may_want_to_know);
                    header.description.setText(R.string.relieve_menstrual_cramps_introduction);
                    setCollapsedDescription(header);
                } else {
                    // Without descriptions the description and its toggle are both hidden.
                    if (!this.hasDescriptions) {
                        header.description.setVisibility(View.GONE);
                        header.instructionToggle.setVisibility(View.GONE);
                    } else {
                        header.description.setText(R.string.relieve_menstrual_cramps_introduction);
                    }
                    clearDescriptionClick(header);
                }
            } else if (WorkoutCache.toInternalId(this.instructionId) == 203) {
                if (this.postureHintShown) {
                    header.testText.setText(R.string.forward_head_posture_test);
                    header.description.setText(R.string.forward_head_posture_introduction_1);
                    setCollapsedDescription(header);
                } else {
                    if (!this.hasDescriptions) {
                        header.description.setVisibility(View.GONE);
                        header.instructionToggle.setVisibility(View.GONE);
                    } else {
                        header.description.setText(R.string.forward_head_posture_introduction_1);
                    }
                    clearDescriptionClick(header);
                }
            } else if (TextUtils.isEmpty(this.instruction.getVideo())) {
                header.description.setVisibility(View.GONE);
                header.instructionToggle.setVisibility(View.GONE);
                clearDescriptionClick(header);
            } else {
                header.description.setText(this.instruction.getVideo());
                clearDescriptionClick(header);
            }
            // The summary is rebuilt on every header bind, so setCustomText takes effect through
            // notifyDataSetChanged.
            header.exerciseListText.setText(buildSummary());
            return;
        }
        if (holder instanceof ExerciseViewHolder) {
            ExerciseViewHolder viewHolder = (ExerciseViewHolder) holder;
            // The top spacer is visible only at position 0.
            if (i == 0) {
                viewHolder.viewTop.setVisibility(View.VISIBLE);
            } else {
                viewHolder.viewTop.setVisibility(View.GONE);
            }
            viewHolder.title.setText(item.getName());
            // In debug mode the title is prefixed with the duration and a decoded separator.
            if (AppConfig.debugMode) {
                viewHolder.title.setText(item.getDuration() + StringDecoder.decode("", "") + item.getName());
            }
            // When the unit equals the decoded value, the reps are formatted as minutes; otherwise
            // the reps are appended to a decoded prefix, so reps of 30 give that prefix followed
            // by 30.
            String text = TextUtils.equals(item.getUnit(), StringDecoder.decode("", "")) ? AppUtils.formatMinutes(item.getReps()) : StringDecoder.decode("", "") + item.getReps();
            if (this.editMode) {
                viewHolder.replaceLayout.setVisibility(View.VISIBLE);
                viewHolder.bar.setVisibility(View.VISIBLE);
                viewHolder.textContainer.setPadding(0, 0, 0, 0);
                viewHolder.time.setTextColor(this.context.getResources().getColor(R.color.main_blue));
            } else {
                // Outside edit mode the text gets a 30dp left inset in place of the hidden replace
                // controls.
                int p = DisplayUtils.dpToPx(this.context, 30.0f);
                viewHolder.textContainer.setPadding(p, 0, 0, 0);
                viewHolder.replaceLayout.setVisibility(View.GONE);
                viewHolder.bar.setVisibility(View.GONE);
                viewHolder.time.setTextColor(this.context.getResources().getColor(R.color.instruction_list_item_detail));
            }
            // The time label is hidden when reps is zero or negative.
            if (item.getReps() > 0) {
                viewHolder.time.setVisibility(View.VISIBLE);
                viewHolder.time.setText(text);
            } else {
                viewHolder.time.setVisibility(View.GONE);
            }
            viewHolder.root.setTag(Integer.valueOf(i));
            if (this.replacedPosition == i) {
                viewHolder.titleLayout.setBackgroundResource(R.drawable.bg_replaced_item);
            } else {
                viewHolder.titleLayout.setBackgroundResource(R.color.no_color);
            }
            // The replace mark follows the record's isCompleted flag.
            if (item.isCompleted()) {
                viewHolder.replaceMark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.replaceMark.setVisibility(View.GONE);
            }
            // Each bind gives the holder's slideshow the current record's category and reschedules
            // loading, because a recycled holder keeps the slideshow it was created with.
            if (viewHolder.imageHelper != null) {
                viewHolder.imageHelper.setSlides(item.getCategory());
                viewHolder.imageHelper.scheduleLoad();
                viewHolder.imageHelper.stopLoading(false);
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the stored one, and binding and header callbacks use it
        // from then on.
        this.context = parent.getContext();
        // View type 0 gets the header layout; any other value gets an exercise row, which is also
        // recorded in exerciseHolders.
        if (viewType == 0) {
            View layoutInflater = LayoutInflater.from(parent.getContext()).inflate(R.layout.instruction_list_header_view, parent, false);
            return new HeaderViewHolder(layoutInflater);
        }
        View layoutInflater2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.instruction_list_item, parent, false);
        ExerciseViewHolder itemHolder = new ExerciseViewHolder(layoutInflater2);
        this.exerciseHolders.add(itemHolder);
        return itemHolder;
    }

    /**
     * Calls stopLoading(true) on every registered slideshow and skips null entries; stopAnimations
     * does the reverse with stopLoading(false) followed by scheduleLoad.
     */
    public void startAnimations() {
        if (this.imageHelpers != null) {
            Iterator<ImageSlideshow> it = this.imageHelpers.iterator();
            while (it.hasNext()) {
                ImageSlideshow imageSlideshow = it.next();
                if (imageSlideshow != null) {
                    imageSlideshow.stopLoading(true);
                }
            }
        }
    }

    /**
     * Destroys every slideshow, detaches every created exercise row and then empties both lists.
     * Slideshows of holders bound again later are no longer listed, so the bulk methods no longer
     * reach them.
     */
    public void releaseHelpers() {
        if (this.imageHelpers != null) {
            Iterator<ImageSlideshow> it = this.imageHelpers.iterator();
            while (it.hasNext()) {
                ImageSlideshow imageSlideshow = it.next();
                if (imageSlideshow != null) {
                    imageSlideshow.destroy();
                }
            }
            this.imageHelpers.clear();
        }
        if (this.exerciseHolders != null) {
            Iterator<ExerciseViewHolder> it = this.exerciseHolders.iterator();
            while (it.hasNext()) {
                ExerciseViewHolder exerciseHolder = it.next();
                detachFromParent(exerciseHolder.itemView);
            }
            this.exerciseHolders.clear();
        }
    }

    /**
     * Copies the given list and inserts a header record unless the first record already has sets
     * 0. A list with one record, or with a null first entry, gets no header, while three exercise
     * records become four rows with the header at 0. A null argument throws inside the try and is
     * only logged, and the old list stays in place.
     */
    public void setItems(ArrayList<ExerciseRecord2> exerciseRecord2s) {
        try {
            this.items = new ArrayList<>(exerciseRecord2s);
            Collections.copy(this.items, exerciseRecord2s);
            if (this.items.size() > 1 && this.items.get(0) != null && this.items.get(0).sets != 0) {
                ExerciseRecord2 header = new ExerciseRecord2();
                header.sets = 0;
                this.items.add(0, header);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the instruction's duration text, which buildSummary shows in the header; the call
     * is ignored when there is no instruction.
     */
    public void setCustomText(String text) {
        if (this.instruction != null) {
            this.instruction.setDurationText(text);
            notifyDataSetChanged();
        }
    }

    /**
     * Calls stopLoading(false) and then scheduleLoad on each registered slideshow that is not
     * null.
     */
    public void stopAnimations() {
        if (this.imageHelpers != null) {
            Iterator<ImageSlideshow> it = this.imageHelpers.iterator();
            while (it.hasNext()) {
                ImageSlideshow imageSlideshow = it.next();
                if (imageSlideshow != null) {
                    imageSlideshow.stopLoading(false);
                    imageSlideshow.scheduleLoad();
                }
            }
        }
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }
}
