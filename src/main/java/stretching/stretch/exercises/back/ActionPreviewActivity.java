/*
 * Previews exercises one at a time from the list that AllExerciseActivity holds in a static field.
 * The screen shows an animated action, a title and description, a video entry and tips that can be
 * spoken. Swipes on the action image, or taps on the left and right areas, move the position index
 * through that list, and showExercise redraws everything for the new entry. The index survives
 * recreation through saved state under "pos", the same key used for the starting intent extra. On
 * destroy, image memory and the action player are released.
 */
package stretching.stretch.exercises.back;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zj.lib.tts.TtsSettings;
import com.cylalor.workouthelper.utils.ExerciseVideoHelper;

import app.exercise.Exercise;
import app.exercise.GuideTip;

import app.common.ActionPlayer2;
import app.common.UiUtils;
import app.common.WorkoutHelper;

import display.DimenUtil;

import app.model.Segment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActionPreviewActivity extends ToolbarActivity {

    private TextView titleView, contentView;
    private LinearLayout videoLayout;
    private ImageView actionImage;
    private ActionPlayer2 videoPlayer;
    private GestureDetector gestureDetector;
    private ScrollView scrollView;

    private boolean destroyed = false;

    private Exercise currentExercise;
    /**
     * Index into exercises of the exercise on screen, kept within 0 to size-1 by showNext and
     * showPrevious.
     */
    private int position, startPosition = 0;
    /**
     * True when the activity is recreated from saved state, so initContent keeps the saved
     * position instead of the intent's.
     */
    private boolean restored;
    private LinearLayout tipsLayout;
    private ArrayList<Exercise> exercises = new ArrayList<>();
    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * Recycles every cached bitmap and then empties the map. It is synchronized on the activity,
     * and any exception is printed rather than thrown.
     */
    private synchronized void clearBitmapCache() {
        try {
            for (String key : bitmapCache.keySet()) {
                Bitmap bitmap = bitmapCache.get(key);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            bitmapCache.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int defaultLimit = 1000;

    /**
     * Increments first and clamps afterwards. With 5 exercises at index 4, position becomes 5, is
     * set back to 4 and a toast is shown, while the current exercise stays on screen.
     */
    private void showNext() {
        position++;

        if (position > exercises.size() - 1) {
            position = exercises.size() - 1;
            Toast.makeText(this, "No more", Toast.LENGTH_SHORT).show();
        } else {
            currentExercise = exercises.get(position);
            showExercise(true);
        }
    }

    /**
     * Mirrors showNext at the start of the list: stepping back from 0 clamps to 0 and shows a
     * toast.
     */
    private void showPrevious() {
        position--;

        if (position < 0) {
            position = 0;
            Toast.makeText(this, "No more", Toast.LENGTH_SHORT).show();
        } else {
            currentExercise = exercises.get(position);
            showExercise(true);
        }
    }

    /**
     * Sends every touch on the action image to the gesture detector. Returning true claims the
     * whole touch sequence for that view.
     */
    class PreviewTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            gestureDetector.onTouchEvent(event);
            return true;
        }
    }

    /**
     * Redraws the screen for currentExercise. restartVideo is false on the first call because
     * initContent has just restarted the player itself. The player must already exist, since
     * initContent creates it before the first call and the later lines use it unguarded.
     */
    private void showExercise(boolean restartVideo) {
        if (currentExercise == null) {
            return;
        }

        if (videoPlayer != null) {
            videoPlayer.setActionSet(WorkoutHelper.getAction(this, currentExercise.id));
        }

        if (restartVideo) {
            videoPlayer.restart();
        }
        videoPlayer.setPaused(false);

        // The title shows the id and name joined by an underscore, so id 131 appears as "131_"
        // followed by the name.
        UiUtils.setTextOrEmpty(titleView, currentExercise.id + "_" + currentExercise.name);
        String content = currentExercise.introduce;
        UiUtils.setTextOrEmpty(contentView, content);

        Exercise exerciseInfo = (Exercise) WorkoutHelper.getDetailMap(this).get(currentExercise.id);
        // When the detail map has no entry for this id, the method returns here. The video area
        // visibility, toolbar title and tips then keep the values from the previous exercise.
        if (exerciseInfo == null) {
            return;
        }

        videoLayout.setVisibility(TextUtils.isEmpty(exerciseInfo.videoUrl) ? View.GONE : View.VISIBLE);

        setupToolbar();

        loadTips();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            private float minVelocity = 50f;
            private float maxOffset = 100f;

            @Override
            public boolean onDown(MotionEvent motionEvent) {
                return true;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onFling(MotionEvent startPoint, MotionEvent stopPoint, float velocityX, float velocityY) {

                // A fling whose vertical travel exceeds 100dp is ignored, so mostly vertical
                // gestures do not change the exercise.
                if (Math.abs(startPoint.getY() - stopPoint.getY())
                        > DimenUtil.dpToPx(ActionPreviewActivity.this,
                        maxOffset)) {
                    return false;
                }

                // A right-to-left fling faster than 50 pixels per second moves forward. For
                // example, a fling from x=300 to x=100 at -800 px/s calls showNext.
                if (startPoint.getX() > stopPoint.getX()
                        && Math.abs(velocityX) > minVelocity) {
                    showNext();
                }

                // A left-to-right fling with the same speed limit moves back.
                if (startPoint.getX() < stopPoint.getX()
                        && Math.abs(velocityX) > minVelocity) {
                    showPrevious();
                }

                return true;
            }
        });
    }

    private void loadTips() {
        // Removing old rows first keeps tips from piling up as the user moves between exercises.
        tipsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Tips come from the exercise's own list; each gets a button that speaks its text.
        final List<GuideTip> answers = currentExercise.tips;
        if (answers != null && answers.size() > 0) {
            for (final GuideTip answer : answers) {
                View v = inflater.inflate(R.layout.ly_item_debug_coach_tip, null);
                ((TextView) v.findViewById(R.id.tv_tip)).setText(answer.getTipText());
                ((Button) v.findViewById(R.id.btn_speak)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TtsSettings.getInstance().speak(ActionPreviewActivity.this, answer.getTipText(), true);
                    }
                });
                tipsLayout.addView(v);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.td_activity_action_preview;
    }

    /**
     * Does nothing while currentExercise is unset. showExercise calls it again for every exercise
     * shown, so the title tracks the current exercise name.
     */
    @Override
    public void setupToolbar() {
        if (currentExercise == null) {
            return;
        }
        String t = currentExercise.name;
        getSupportActionBar().setTitle(t);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void bindViews() {
        titleView = findViewById(R.id.tv_introduce_title);
        contentView = findViewById(R.id.tv_introduce_content);
        actionImage = findViewById(R.id.iv_action_imgs);
        videoLayout = findViewById(R.id.ly_video);
        scrollView = findViewById(R.id.scroll);
        tipsLayout = findViewById(R.id.ly_tips);
    }

    public void initContent() {

        // Shares the list object with AllExerciseActivity rather than loading its own. The screen
        // closes at once if that list is null or empty.
        exercises = AllExerciseActivity.allExercises;
        if (exercises == null || exercises.isEmpty()) {
            finish();
            return;
        }
        if (!restored) {
            position = getIntent().getIntExtra("pos", 0);
        }

        initGestureDetector();

        currentExercise = exercises.get(position);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The action player is square, one third of the screen width; a 1080 px wide screen gives
        // 360 x 360.
        int width = metrics.widthPixels / 3;
        videoPlayer = new ActionPlayer2(ActionPreviewActivity.this, actionImage, WorkoutHelper.getAction(this, currentExercise.id), width, width);
        videoPlayer.restart();
        videoPlayer.setPaused(false);
        showExercise(false);

        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (currentExercise == null) {
                    return;
                }

                // The tap uses the exercise's own videoUrl and does nothing when it is empty.
                String videoUrl = currentExercise.videoUrl;
                if (TextUtils.isEmpty(videoUrl)) {
                    return;
                }

                ExerciseVideoHelper v
                        = new ExerciseVideoHelper(ActionPreviewActivity.this, currentExercise.id, videoUrl, "MyTrainingDetailsActivity");
                boolean hasVideo = v.hasVideo();
                // When the helper reports a video, the details screen is opened with a Segment
                // carrying the exercise id as start and its unit as label, set to show the video.
                // Otherwise the helper's openVideo is used.
                if (hasVideo) {
                    Intent intent = new Intent(ActionPreviewActivity.this, ExerciseInfoActivity.class);
                    Segment parcel = new Segment();
                    parcel.start = currentExercise.id;
                    parcel.label = currentExercise.unit;

                    intent.putExtra("data", parcel);
                    intent.putExtra("from", 2);
                    intent.putExtra("size", 1);
                    intent.putExtra("index", 0);
                    intent.putExtra("show_video", true);
                    startActivity(intent);
                } else {
                    v.openVideo();
                }
            }
        });

        actionImage.setOnTouchListener(new PreviewTouchListener());

        // Taps on the side areas step through the list in the same way as swipes.
        findViewById(R.id.ly_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrevious();
            }
        });

        findViewById(R.id.ly_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNext();
            }
        });

        loadTips();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Reads the saved position before super.onCreate and initContent run, so that the restored
        // flag stops initContent from replacing it with the intent extra.
        if (savedInstanceState != null) {
            restored = true;
            position = savedInstanceState.getInt("pos");
        }

        super.onCreate(savedInstanceState);
        bindViews();
        initContent();
    }

    @Override
    protected void onDestroy() {
        // Clears Glide's memory cache and the local bitmap cache, then stops the action player if
        // it was created.
        destroyed = true;
        Glide.get(this).clearMemory();
        clearBitmapCache();
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishes on the up button but still passes the item on to the base class.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Saved under the same "pos" key that the starting intent uses, and read back in onCreate.
        savedInstanceState.putInt("pos", position);
        super.onSaveInstanceState(savedInstanceState);
    }
}
