/*
 * Shows a multi-day challenge plan: it reads the workout type from the launching intent, loads a
 * cover image, lists the days through WeekChallengeAdapter, and shows the days left, the percent
 * done and a progress bar, all computed by ChallengeBase. Tapping the start card or an unlocked
 * day stores the selected day index and then calls launchWorkoutDay, which opens either
 * RestActivity or a single workout. A delivered WorkoutChangedEvent refreshes the adapter and the
 * stats. Collapsing the app bar fades the header views. onCreate must run bindViews before
 * setupContent, because setupContent uses every bound view.
 */
package stretching.stretch.exercises.back;

import app.explore.workout.WorkoutData;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;

import event.WorkoutChangedEvent;

import org.greenrobot.eventbus.Subscribe;

import app.common.DatePickerCompat;
import app.common.LocaleUtil;
import app.common.WorkoutHelper;
import app.common.WorkoutManager;

import app.util.DebugFlags;

import org.greenrobot.eventbus.ThreadMode;

import app.adapter.WeekChallengeAdapter;

import app.exercise2.ChallengeBase;
import app.exercise2.SevenMinsPrefs;

public class TwentyOneDaysChallengeActivity extends ToolbarActivity implements WeekChallengeAdapter.OnDayClickListener, AppBarLayout.OnOffsetChangedListener {
    private long workoutType;
    WeekChallengeAdapter adapter;
    private ImageView workoutImage;
    private RecyclerView recyclerView;
    private View startCard;
    private TextView daysLeftText;
    private TextView progressText;
    private ProgressBar progressBar;

    private AppBarLayout appBarLayout;
    private View progressLayout;
    private View topShadow;

    private TextView titleText;
    private ImageButton backButton;

    /**
     * Puts the type under the "workout_type" extra that setupContent reads back; a null activity
     * does nothing.
     */
    public static void start(Activity activity, long type) {
        if (activity != null) {
            Intent intent = new Intent(activity, TwentyOneDaysChallengeActivity.class);
            intent.putExtra("workout_type", type);
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_21_days_challenge;
    }

    @Override
    protected void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle("");
        }
    }

    private void bindViews() {
        workoutImage = findViewById(R.id.image_workout);
        recyclerView = findViewById(R.id.recyclerView);
        startCard = findViewById(R.id.card_start);
        daysLeftText = findViewById(R.id.tv_day_left);
        progressText = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.progress);

        appBarLayout = findViewById(R.id.appBarLayout);
        progressLayout = findViewById(R.id.layout_progress);
        topShadow = findViewById(R.id.top_shadow);

        titleText = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.btn_back);
    }

    private void initPlaceholder() {

    }

    private void setupContent() {
        // A missing extra falls back to the default type 100312L.
        workoutType = getIntent().getLongExtra("workout_type", 100312L);
        // Challenge types get the plan title formatted with "14"; all other types get the
        // full-body subtitle.
        if (ChallengeBase.isChallengeId(workoutType)) {
            titleText.setText(getString(R.string.x_days_plan, "14"));
        } else {
            titleText.setText(getString(R.string.full_body_subtitle));
        }
        DatePickerCompat.setup(this);
        // A failure while loading the cover is printed and ignored, so the screen still opens
        // without the image.
        try {
            Glide.with(this).load(WorkoutHelper.getCoverRes(workoutType))
                    .centerCrop()
                    .into(workoutImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The activity is its own listener; onOffsetChanged fades the header as the bar collapses.
        appBarLayout.addOnOffsetChangedListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets ChallengeBase's column count for this type and this activity as its day
        // click listener.
        adapter = new WeekChallengeAdapter(this, ChallengeBase.getColumnCount(workoutType), 2, this, workoutType);
        recyclerView.setAdapter(adapter);
        startCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start card always opens the current day, recording it as the selected day
                // before launching it.
                int currentDay = ChallengeBase.getCurrentDayIndex(TwentyOneDaysChallengeActivity.this, workoutType);
                ChallengeBase.setSelectedDayIndex(TwentyOneDaysChallengeActivity.this, currentDay, workoutType);
                launchWorkoutDay(currentDay);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishScreen();
            }
        });
        bindDayStats();
    }

    /**
     * Each number gets a bold span over its digits only, and SPAN_EXCLUSIVE_EXCLUSIVE keeps the
     * text appended after it plain; for example, 5 gives "5" in bold followed by the plural
     * days-left string.
     */
    private void bindDayStats() {
        int dayLeft = ChallengeBase.getRemainingDays(this, workoutType);
        SpannableStringBuilder leftText = new SpannableStringBuilder(String.valueOf(dayLeft));
        leftText.setSpan(new StyleSpan(Typeface.BOLD), 0, leftText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only counts above 1 use the plural string; 1, 0 or a negative count use the singular
        // one.
        leftText.append(" ").append(getResources().getString(dayLeft > 1 ? R.string.td_days_left : R.string.td_day_left));
        daysLeftText.setText(leftText);

        SpannableStringBuilder progress = new SpannableStringBuilder(String.valueOf(ChallengeBase.getProgressPercent(this, workoutType)));
        progress.setSpan(new StyleSpan(Typeface.BOLD), 0, progress.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        progress.append("%");
        progressText.setText(progress);

        // With a day count of 21 and a current day index of 7, the bar is one third full.
        progressBar.setMax(ChallengeBase.getDayCount());
        progressBar.setProgress(ChallengeBase.getCurrentDayIndex(this, workoutType));
    }

    @Override
    public void onDayClick(int index) {
        int realDay = ChallengeBase.getCurrentDayIndex(this, workoutType);
        if (index <= realDay || DebugFlags.enabled) {
            ChallengeBase.setSelectedDayIndex(this, index, workoutType);
            launchWorkoutDay(index);
        } else {
            Toast.makeText(getApplicationContext(), R.string.td_toast_complete_pre_days, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies the stored "langage_index" language (default -1) and points the data file path at
     * this type before building the workout. RestActivity opens only when the workout is
     * downloaded, its time is zero or less and the day index is above 0; day 0 always starts a
     * workout.
     */
    private void launchWorkoutDay(int index) {
        int lang = SevenMinsPrefs.getIntPref(this, "langage_index", -1);
        LocaleUtil.applyLanguage(this, lang);
        SevenMinsPrefs.setDataFilePath(this, WorkoutHelper.getDataPath(this, workoutType));
        WorkoutData workoutItem = WorkoutManager.createWorkoutInfo(this, workoutType);
        if (WorkoutManager.isDownloaded(this, workoutType) && workoutItem.getTimes() <= 0 && index > 0) {
            Intent i = new Intent(this, RestActivity.class);
            startActivity(i);
        } else {
            WorkoutManager.startSingleWorkout(this, workoutItem);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        initPlaceholder();
        setupContent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Clears Glide's memory cache before the activity is torn down.
        Glide.get(this).clearMemory();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs on the main thread, so the adapter and the stat views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WorkoutChangedEvent event) {
        if (this.adapter != null) {
            this.adapter.refreshProgress();
        }
        bindDayStats();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen and is consumed, so super never handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           finishScreen();
           return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void finishScreen() {
        finish();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // alpha is 1 minus the collapsed fraction: an offset of -150 with a scroll range of 300
        // gives 0.5 for the image and the progress layout, and 0.3 for the shadow.
        float alpha = 1f - Math.abs((float) verticalOffset / appBarLayout.getTotalScrollRange());
        workoutImage.setAlpha(alpha);
        progressLayout.setAlpha(alpha);
        topShadow.setAlpha(alpha * 0.6f);
    }
}
