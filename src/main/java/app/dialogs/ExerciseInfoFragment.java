/*
 * Shows one exercise of a list at a time inside a card sized from the screen, with previous/next
 * arrows, an image slideshow, text details and a count editor. newInstance packs the list, index,
 * workout id and mode into a Bundle. C0 unpacks it through parseBundle, sizes the card, binds the
 * views and calls showExercise. showExercise loads the exercise details, rebuilds the slideshow
 * and then runs setupNavTouch and setupButtons, so moving to another exercise resets the edited
 * count to that record's default. Save or replace hands the index, the record's getDuration()
 * value and the count to OnExerciseSaveListener, then closes.
 */
package app.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import stretching.stretch.exercises.back.ExerciseInfoActivity;
import stretching.stretch.exercises.back.R;

import app.analytics.GameEvents;
import app.exercise.Exercise;
import app.exercise2.ExerciseRecord2;
import app.listener2.StringDecoder;
import app.model.Segment;
import app.stats.Prefs;
import app.util3.AppUtils;
import app.util3.ImageSlideshow;
import app.util3.WorkoutCatalog;
import touch.RepeatTouchListener;
import ads.AdHelper;
import tracking.AnalyticsHelper;

public class ExerciseInfoFragment extends androidx.fragment.app.c_2 implements View.OnClickListener {
    public static final String ARG_KEY = StringDecoder.decode("", "");
    private TextView titleText;
    private TextView detailText;
    private TextView numText;
    private TextView posCurrText;
    private TextView posTotalText;
    private ImageView imageView;
    private ImageView nextButton;
    private ImageView prevButton;
    private ImageView videoButton;
    private ImageSlideshow player;
    private Exercise exerciseInfo;
    private Button replaceButton;
    private Button resetButton;
    private Button saveButton;

    private View lessButton;
    private View moreButton;

    private View editLayout;
    private View switchLayout;
    private View buttonLayout;
    private View eachSideText;
    private ScrollView scrollView;

    /**
     * Card size in pixels set in C0; showExercise derives the image height and the slideshow size
     * from cardWidth.
     */
    private int cardWidth;
    private int cardHeight;
    /**
     * Selects the button set in setupButtons: 0, 1, or any other value.
     */
    private int mode;
    private ArrayList<ExerciseRecord2> exercises;
    /**
     * Position in exercises; navigation keeps it between 1 and size - 1 and the total shown is
     * size - 1, so the arrows never reach entry 0.
     */
    private int currentIndex;
    private ExerciseRecord2 currentExercise;
    /**
     * Editor bounds and value, all set by setupNavTouch from the current record; for alternating
     * exercises outside the special unit (the unit compared against a decoded string), reps holds
     * twice the number shown.
     */
    private int minReps = 1;
    private int maxReps;
    private int defaultReps;
    private int reps;
    private View closeButton;

    private long workoutId;
    /**
     * Receives currentIndex, the current record's getDuration() value and the edited reps when
     * save or replace is pressed.
     */
    public interface OnExerciseSaveListener {
        void onSave(int index, int id, int reps);
    }
    private OnExerciseSaveListener saveListener;

    /**
     * Steps by 2 for alternating exercises outside the special unit and by 1 otherwise, then
     * clamps. For example, alternating at 10, more gives 12 (shown as 6), and less from 2 gives 0,
     * which is raised back to minReps 2.
     */
    private void processRepsFromTouch(boolean isIncrease) {
        if (currentExercise == null || exerciseInfo == null) return;
        if (isIncrease) {
            if (TextUtils.equals(StringDecoder.decode("", ""), currentExercise.getUnit()) || !exerciseInfo.alternation) {
                reps++;
            } else {
                reps += 2;
            }

            if (reps > maxReps) reps = maxReps;
        } else {
            if (TextUtils.equals(StringDecoder.decode("", ""), currentExercise.getUnit()) || !exerciseInfo.alternation) {
                reps--;
            } else {
                reps -= 2;
            }
            if (reps < minReps) reps = minReps;
        }

        updateRepsText();
    }

    /**
     * Clamps currentIndex into 1..size-1 and hides the arrow at each end. With a list of 5, index
     * 4 hides next and index 1 hides previous; with a list of 2, both arrows are hidden.
     */
    private void updateNavButtons() {
        if (currentIndex <= 1) {
            currentIndex = 1;
            prevButton.setVisibility(View.INVISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }

        if (currentIndex >= exercises.size() - 1) {
            currentIndex = exercises.size() - 1;
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes through Q1, which goes to the guarded R1; failures are only printed.
     */
    private void exitFragment() {
        try {
            Q1();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findViews(View view) {
        imageView = view.findViewById(R.id.iv_exercise);
        titleText = view.findViewById(R.id.tv_title);
        detailText = view.findViewById(R.id.tv_detail);
        posCurrText = view.findViewById(R.id.tv_pos_curr);
        posTotalText = view.findViewById(R.id.tv_pos_total);
        replaceButton = view.findViewById(R.id.btn_replace);
        closeButton = view.findViewById(R.id.iv_close);
        prevButton = view.findViewById(R.id.btn_previous);
        nextButton = view.findViewById(R.id.btn_next);
        videoButton = view.findViewById(R.id.iv_video);
        scrollView = view.findViewById(R.id.scrollView);

        lessButton = view.findViewById(R.id.iv_less);
        moreButton = view.findViewById(R.id.iv_more);

        numText = view.findViewById(R.id.tv_num);

        saveButton = view.findViewById(R.id.btn_save);
        resetButton = view.findViewById(R.id.btn_reset);
        editLayout = view.findViewById(R.id.ly_exercise_edit);
        buttonLayout = view.findViewById(R.id.ly_exercise_btn);
        switchLayout = view.findViewById(R.id.ly_exercise_switch);
        eachSideText = view.findViewById(R.id.tv_each_side);
    }

    /**
     * With no arguments it returns early and leaves exercises null, and then both showExercise and
     * onClick return without doing anything.
     */
    private void parseBundle() {
        Bundle bundle = G();
        if (bundle == null) return;
        exercises = (ArrayList<ExerciseRecord2>) bundle.getSerializable(StringDecoder.decode("", ""));
        currentIndex = bundle.getInt(StringDecoder.decode("", ""));
        mode = bundle.getInt(StringDecoder.decode("", ""));
        workoutId = bundle.getLong(StringDecoder.decode("", ""));
    }

    /**
     * Resets the editor for the current record. The minimum is 2 for alternating exercises outside
     * the special unit and 1 otherwise; the maximum is 3600 (one hour in seconds) for the special
     * unit and 1000 otherwise; reps starts at the record's getReps(). Holding either button
     * repeats the step through RepeatTouchListener.
     */
    private void setupNavTouch() {
        if (!i0()) return;

        if (currentExercise == null || exerciseInfo == null) return;
        minReps = TextUtils.equals(StringDecoder.decode("", ""), currentExercise.getUnit()) || !exerciseInfo.alternation
                ? 1
                : 2;

        defaultReps = currentExercise.getReps();
        reps = defaultReps;
        if (TextUtils.equals(currentExercise.getUnit(), StringDecoder.decode("", ""))) {
            int hour = (int) TimeUnit.HOURS.toSeconds(1);
            maxReps = hour;
        } else {
            maxReps = 1000;
        }

        updateRepsText();

        lessButton.setOnTouchListener(new RepeatTouchListener(400, 100, new View.OnClickListener() {
            public void onClick(View v) {
                processRepsFromTouch(false);
            }
        }));

        moreButton.setOnTouchListener(new RepeatTouchListener(400, 100, new View.OnClickListener() {
            public void onClick(View v) {
                processRepsFromTouch(true);
            }
        }));
    }

    /**
     * The Bundle is handed to E1 on a fresh instance; parseBundle later reads the list, index,
     * mode and workout id from G().
     */
    public static ExerciseInfoFragment newInstance(ArrayList<ExerciseRecord2> exercises,
                                                   int index, long workoutId, int mode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecoder.decode("", ""), exercises);
        bundle.putLong(StringDecoder.decode("", ""), workoutId);
        bundle.putInt(StringDecoder.decode("", ""), index);
        bundle.putInt(StringDecoder.decode("", ""), mode);
        ExerciseInfoFragment fragment = new ExerciseInfoFragment();
        fragment.E1(bundle);
        return fragment;
    }

    /**
     * For the special unit the count is multiplied by 1000 and passed to AppUtils.formatElapsed,
     * so 90 becomes formatElapsed(90000). Alternating exercises show half the stored count, so 12
     * shows as 6; any other count is shown as is. The text is empty while no record or details are
     * loaded.
     */
    private void updateRepsText() {
        String repsText = "";
        if (currentExercise != null && exerciseInfo != null) {
            if (TextUtils.equals(StringDecoder.decode("", ""), currentExercise.getUnit())) {
                repsText = AppUtils.formatElapsed(reps * 1000);
            } else {
                if (exerciseInfo.alternation) {
                    repsText = reps / 2 + "";
                } else {
                    repsText = reps + "";
                }
            }
        }
        numText.setText(repsText);
    }

    /**
     * Mode 1, a focused workout or a custom plan shows only switchLayout; mode 0 shows replace and
     * reset; any other mode shows reset and save. The listeners are attached in every branch,
     * including on hidden buttons.
     */
    private void setupButtons() {
        if (!i0()) return;
        if (mode == 1 || WorkoutCatalog.isFocusedWorkout(workoutId) || WorkoutCatalog.isCustomPlan(workoutId)) {
            switchLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
        } else if (mode == 0) {
            replaceButton.setVisibility(View.VISIBLE);
            resetButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
        } else {
            replaceButton.setVisibility(View.GONE);
            resetButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
        }
        replaceButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    /**
     * The card is 7/8 of the screen width and 70% of its height, so 1080x1920 gives 945x1344,
     * applied to ly_root. findViews must run before showExercise, which writes into those views.
     */
    public View C0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parseBundle();
        int maxWidth = V().getDisplayMetrics().widthPixels;
        int maxHeight = V().getDisplayMetrics().heightPixels;
        cardWidth = maxWidth * 7 / 8;
        cardHeight = maxHeight * 70 / 100;
        LayoutInflater layoutInflater = LayoutInflater.from(B());
        View view = layoutInflater.inflate(R.layout.dialog_exercise_info, container);
        LinearLayout root = view.findViewById(R.id.ly_root);
        root.setLayoutParams(new RelativeLayout.LayoutParams(cardWidth, cardHeight));

        findViews(view);
        showExercise();
        T1().getWindow().setBackgroundDrawableResource(R.color.no_color);
        // Feature id 1 is Window.FEATURE_NO_TITLE, requested on the window taken from T1().
        T1().getWindow().requestFeature(1);
        return view;
    }

    /**
     * Releases the slideshow before the superclass call.
     */
    public void D0() {
        if (player != null) player.destroy();
        super.D0();
    }

    @Override
    public void Q1() {
        R1();
    }

    /**
     * Passes to super.R1 only when T1() is non-null and showing; any exception is printed.
     */
    @Override
    public void R1() {
        try {
            if (T1() != null && T1().isShowing())
                super.R1();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early for a null manager or when T1() is already showing; exceptions from super.Z1
     * are printed.
     */
    @Override
    public void Z1(androidx.fragment.app.i_2 manager, String tag) {
        if (manager == null) return;
        if (T1() != null && T1().isShowing())
            return;

        try {
            super.Z1(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the index is past the end of the list. For a record with a category,
     * details come from WorkoutCatalog.getExerciseAt, keyed by the record's getDuration() value
     * and the source stored in Prefs. The old slideshow is cleared and a new one is built with
     * cardWidth / 3 for both sizes, and the image height is set to 4 * cardWidth / 10, so 945
     * gives 315 and 378.
     */
    public void showExercise() {
        if (!i0()) return;
        if (exercises == null || currentIndex >= exercises.size()) return;
        currentExercise = exercises.get(currentIndex);
        if (currentExercise != null) {
            if (currentExercise.getCategory() != null) {
                exerciseInfo = WorkoutCatalog.getExerciseAt(B(),
                        Prefs.getExerciseSource(B()), currentExercise.getDuration());
                if (exerciseInfo != null) {
                    if (player != null) player.destroyAndClear(false);
                    imageView.getLayoutParams().height = 4 * cardWidth / 10;
                    player = new ImageSlideshow(B(), imageView, currentExercise.getCategory(),
                            cardWidth / 3, cardWidth / 3);
                    player.loadCurrent();
                    player.stopLoading(false);
                    AppUtils.setTextOrEmpty(titleText, exerciseInfo.name);
                    AppUtils.setTextOrEmpty(detailText, exerciseInfo.introduce);
                    // The current position is the raw index and the total is size - 1, matching
                    // the 1-based range that updateNavButtons enforces.
                    AppUtils.setTextOrEmpty(posCurrText, currentIndex + "");
                    AppUtils.setTextOrEmpty(posTotalText, StringDecoder.decode("", "") +
                            (exercises.size() - 1));
                    updateNavButtons();
                    if (workoutId == 100312L) {
                        replaceButton.setVisibility(View.GONE);
                    }

                    nextButton.setOnClickListener(this);
                    prevButton.setOnClickListener(this);
                    replaceButton.setOnClickListener(this);
                    resetButton.setOnClickListener(this);
                    saveButton.setOnClickListener(this);
                    closeButton.setOnClickListener(this);
                    videoButton.setOnClickListener(this);

                    if (TextUtils.isEmpty(exerciseInfo.videoUrl)) {
                        videoButton.setVisibility(View.GONE);
                    } else {
                        videoButton.setVisibility(View.VISIBLE);
                    }

                    // Shown in the same case in which the count is stored doubled and displayed
                    // halved.
                    if (!TextUtils.equals(StringDecoder.decode("", ""), currentExercise.getUnit())
                            && exerciseInfo.alternation) {
                        eachSideText.setVisibility(View.VISIBLE);
                    } else {
                        eachSideText.setVisibility(View.GONE);
                    }
                }
            }
        }
        setupNavTouch();
        setupButtons();
        // Screens 480 px wide or narrower keep the scrollbar visible; the scroll position is reset
        // to the top for each exercise shown.
        int scrollWidth = V().getDisplayMetrics().widthPixels;
        if (scrollWidth <= 480)
            scrollView.setScrollbarFadingEnabled(false);
        scrollView.scrollTo(0, 0);
    }

    /**
     * Packs the current record into a Segment (start from getDuration(), end from getReps(), label
     * from the unit). It then passes to M1 an intent for ExerciseInfoActivity carrying that
     * Segment, the constant 1, the list size, the current index and true.
     */
    public void openDetail() {
        if (currentExercise == null) return;
        Segment segment = new Segment();
        segment.start = currentExercise.getDuration();
        segment.end = currentExercise.getReps();
        segment.label = currentExercise.getUnit();
        Intent intent = new Intent(I(), ExerciseInfoActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), segment);
        intent.putExtra(StringDecoder.decode("", ""), 1);
        intent.putExtra(StringDecoder.decode("", ""), exercises.size());
        intent.putExtra(StringDecoder.decode("", ""), currentIndex);
        intent.putExtra(StringDecoder.decode("", ""), true);
        M1(intent);
    }

    public void setSaveListener(OnExerciseSaveListener listener) {
        this.saveListener = listener;
    }

    /**
     * Next and previous change the index, let updateNavButtons clamp it, then reload through
     * showExercise. Save and replace share one branch that reports to saveListener, if one is set,
     * and closes. Reset restores the record's getReps() value without reloading.
     */
    public void onClick(View v) {
        if (!i0()) return;
        if (exercises == null) return;
        switch (v.getId()) {
            case R.id.btn_next:
                GameEvents.logClick(B(), StringDecoder.decode("", ""));
                currentIndex++;
                updateNavButtons();
                showExercise();
                break;
            case R.id.btn_previous:
                GameEvents.logClick(B(), StringDecoder.decode("", ""));
                currentIndex--;
                updateNavButtons();
                showExercise();
                break;
            case R.id.btn_save:
            case R.id.btn_replace:
                GameEvents.logClick(B(), StringDecoder.decode("", ""));
                if (saveListener != null) {
                    saveListener.onSave(currentIndex, currentExercise.getDuration(), reps);
                }
                exitFragment();
                break;
            case R.id.btn_reset:
                GameEvents.logClick(B(), StringDecoder.decode("", ""));
                reps = defaultReps;
                updateRepsText();
                break;
            case R.id.iv_close:
                GameEvents.logClick(B(), StringDecoder.decode("", ""));
                exitFragment();
                break;
            case R.id.iv_video:
                GameEvents.logClick(B(), StringDecoder.decode("", ""));
                openDetail();
                break;
        }
    }

    /**
     * After the superclass call, initialises AdHelper and AnalyticsHelper with the context from
     * I().
     */
    public void y0(Bundle bundle) {
        super.y0(bundle);
        Context context = I();
        AdHelper.init(context);
        AnalyticsHelper.init(context);
    }
}
