/*
 * Shows the details of one workout exercise: an animated image, a description, an optional video
 * and a segmented progress strip. The exercise comes in the intent as a Segment. onCreate inflates
 * the layout and binds the views, then initData reads the extras, resolves the Exercise through
 * WorkoutHelper and builds the screen through setupActionInfo and initPauseLayout. The video
 * button switches between image mode and video mode. The video plays inline through
 * VideoPlayerHelper on API 21 and later and opens in the browser below that. onResume posts
 * IntBox(1) on the event bus, and onPause posts IntBox(0) unless exitActivity has set the exiting
 * flag first.
 */
package stretching.stretch.exercises.back;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylalor.workouthelper.utils.VideoPlayerHelper;

import ads.manager.BannerAdManager;

import analytics.Analytics;

import display.DimenUtil;

import app.eventbus.EventBusManager;

import app.model.IntBox;

import app.model.Group;
import app.model.Segment;
import app.quiz.QuizSession;

import app.exercise2.SevenMinsPrefs;

import stretching.stretch.exercises.back.data.CacheData;

import app.common.ActionPlayer2;
import app.common.LocaleUtil;
import app.common.WorkoutHelper;

import app.exercise.Exercise;

public class ExerciseInfoActivity extends BaseActivity {

    /**
     * Set only by exitActivity, so onPause can tell this screen's own exit from being covered by
     * another screen.
     */
    private boolean exiting;
    private ActionPlayer2 exercisePlayer;
    private LinearLayout progressBgLayout;
    private ProgressBar progressBar;
    private ImageButton backButton;
    private TextView actionText;
    private ImageView exerciseImage;
    private TextView alternationText;
    private TextView videoText;
    private TextView introduceText;
    private FrameLayout adLayout2;
    private LinearLayout videoButton;
    private RelativeLayout imageContainer;
    private ImageView videoIcon;
    private ScrollView scrollView;
    private RelativeLayout webLayout;
    /**
     * A value of 1 or 2 hides the progress strip, and any other value, including the default -1,
     * shows it.
     */
    private int fromPage;
    /**
     * With currentIndex, this sizes the progress strip and gates isDataReady.
     */
    private int exerciseCount;
    private int currentIndex;
    private boolean showVideo;
    private Segment exerciseData;
    private Exercise workoutInfo;
    /**
     * Null means there is no player. It is created lazily by initVideoHelper or
     * openVideoInBrowser, and releaseVideoHelper resets it to null so the next switch builds a
     * fresh one.
     */
    private VideoPlayerHelper videoHelper;
    long workoutId = 0;

    /**
     * Every exit path sets the flag before finish, because finish leads to onPause, which reads
     * it.
     */
    private void exitActivity() {
        exiting = true;
        finish();
    }

    /**
     * In video mode the button offers "animation", so a second tap returns to images. Hiding
     * imageContainer is also what toggleVideo reads as the current mode.
     */
    private void showVideoLayout() {
        videoButton.setBackgroundResource(R.drawable.bg_video_btn_2);
        videoIcon.setImageResource(R.drawable.ic_animation);
        videoText.setText(getString(R.string.animation));
        imageContainer.setVisibility(View.GONE);
        adLayout2.setVisibility(View.GONE);
    }

    /**
     * A player that already exists was only paused by an earlier toggle, so it is reused and only
     * the layout switches back.
     */
    private void initVideoHelper() {
        if (videoHelper == null) {
            videoHelper = new VideoPlayerHelper(this, workoutInfo.videoUrl, workoutInfo.videoUrl, "ExerciseInfoActivity");
            videoHelper.play(webLayout, new VideoPlayerHelper.Listener() {
                @Override
                public void onError() {
                    // On a playback error the video goes to the browser instead, the player is
                    // dropped and the screen returns to image mode. The catch makes sure that
                    // fallback still runs if the browser call throws.
                    try {
                        openVideoInBrowser();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    releaseVideoHelper();
                    showImageLayout();
                }

                @Override
                public void onReady() {
                    // The ready callback can arrive after an error or onDestroy has already
                    // released the player, so the layout switches only while the data and the
                    // player are both still present.
                    if (!isDataReady()) return;
                    if (videoHelper != null) {
                        showVideoLayout();
                    }
                }
            });
        } else {
            showVideoLayout();
        }
    }

    private void releaseVideoHelper() {
        if (videoHelper != null) {
            videoHelper.release();
            videoHelper = null;
        }
    }

    private void showImageLayout() {
        imageContainer.setVisibility(View.VISIBLE);
        adLayout2.setVisibility(View.VISIBLE);
        videoButton.setBackgroundResource(R.drawable.bg_video_btn);
        videoIcon.setImageResource(R.drawable.ic_video_white);
        videoText.setText(getString(R.string.video_text));
    }

    /**
     * A visible imageContainer means image mode is showing, so the tap switches to video. Below
     * API 21 the video always goes to the browser. Otherwise the tap returns to image mode and
     * only pauses the player, keeping it for the next switch.
     */
    private void toggleVideo() {
        // With no exercise or no video URL, the tap does nothing.
        if (workoutInfo == null || workoutInfo.videoUrl == null) return;
        if (imageContainer.getVisibility() == View.VISIBLE) {
            if (isLollipopOrLater()) {
                showVideoLayout();
                initVideoHelper();
            } else {
                try {
                    openVideoInBrowser();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                releaseVideoHelper();
                showImageLayout();
            }
        } else {
            // The ad slot becomes visible again in image mode, so a fresh banner is requested.
            BannerAdManager.getInstance().loadAd(this);
            showImageLayout();
            if (videoHelper != null) {
                videoHelper.pause();
            }
        }
    }

    private boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    private void openVideoInBrowser() {
        if (!isDataReady()) return;
        // Without a player, one is built only to open its URL. The exercise for it comes from the
        // current question of the cached quiz session, not from workoutInfo.
        if (videoHelper == null) {
            QuizSession session = CacheData.getInstance(this).cacheSession;
            Exercise current = session.chapter.getDetails().get(session.getCurrentQuestion().start);
            videoHelper = new VideoPlayerHelper(this, current.videoUrl, current.videoUrl, "ExerciseInfoActivity");
        }
        videoHelper.openInBrowser();
        Analytics.logClickEvent(this, getPageName2(), "\u89c6\u9891\u64ad\u653e\u8df3\u8f6c\u5916\u7f6e\u6d4f\u89c8\u5668");
        // When the screen was opened just to show the video, handing the video to the browser also
        // closes it.
        if (showVideo) {
            exitActivity();
        }
    }

    protected boolean isDataReady() {
        // A missing "size" extra defaults to 0, so any index fails this check, and the setup and
        // back-button methods then do nothing.
        return workoutInfo != null && exerciseData != null && currentIndex < exerciseCount;
    }

    public void bindViews() {
        progressBgLayout = findViewById(R.id.td_progress_bg_layout_pause);
        progressBar = findViewById(R.id.td_progress_pause);
        backButton = findViewById(R.id.td_btn_back_pause);
        actionText = findViewById(R.id.tv_action_pause);
        alternationText = findViewById(R.id.tv_alternation_pause);
        videoText = findViewById(R.id.text_video_pause);
        introduceText = findViewById(R.id.tv_introduce_pause);
        adLayout2 = findViewById(R.id.native_ad_layout_pause);
        videoButton = findViewById(R.id.ly_video_btn);
        imageContainer = findViewById(R.id.ly_img_container);
        videoIcon = findViewById(R.id.iv_video);
        webLayout = findViewById(R.id.web_rl);
        exerciseImage = findViewById(R.id.iv_action_imgs_pause);
    }

    public int getLayoutId() {
        return R.layout.td_exercise_pause_new;
    }

    public String getPageName2() {
        return "ExerciseInfoActivity";
    }

    public void initData() {
        // Without the "data" extra there is nothing to show, so the screen closes at once.
        exerciseData = (Segment) getIntent().getSerializableExtra("data");
        if (exerciseData == null) {
            exitActivity();
            return;
        }
        try {
            // If reading the type throws, workoutId stays 0 and the lookup below uses 0.
            workoutId = SevenMinsPrefs.getCurrentType(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        workoutInfo = WorkoutHelper.getPlanDetail(this, workoutId, exerciseData.start);
        if (workoutInfo == null) {
            exitActivity();
            return;
        }
        fromPage = getIntent().getIntExtra("from", -1);
        exerciseCount = getIntent().getIntExtra("size", 0);
        currentIndex = getIntent().getIntExtra("index", 0);
        showVideo = getIntent().getBooleanExtra("show_video", false);
        // The player can start before setupActionInfo builds the content. Its onReady callback
        // checks isDataReady again before changing the layout.
        if (showVideo) {
            showVideoLayout();
            initVideoHelper();
        } else {
            adLayout2.setVisibility(View.VISIBLE);
            BannerAdManager.getInstance().loadAd(this);
        }
        setupActionInfo();
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVideo();
                Analytics.logClickEvent(ExerciseInfoActivity.this, getPageName2(), "\u70b9\u51fb\u89c6\u9891\u6309\u94ae");
            }
        });
    }

    public void onBackButtonClick() {
        if (!isDataReady()) return;
        if (exercisePlayer != null) {
            exercisePlayer.setPaused(true);
        }
        exitActivity();
    }

    public void setupActionInfo() {
        if (!isDataReady()) return;
        if (workoutInfo == null) return;
        scrollView = findViewById(R.id.td_sl_pause);
        if (scrollView == null) return;
        initPauseLayout();
        scrollView.setVisibility(View.VISIBLE);
        // Example: name "Plank" with end 30 gives "Plank 30s" when the label is "s", and "Plank x
        // 30" otherwise.
        String actionName = workoutInfo.name + " x " + exerciseData.end;
        if (TextUtils.equals("s", exerciseData.label)) {
            actionName = workoutInfo.name + " " + exerciseData.end + "s";
        }
        actionText.setText(actionName);
        // Scrolls to the top so the view does not keep an earlier scroll position.
        scrollView.fullScroll(View.FOCUS_UP);
    }

    protected void initPauseLayout() {
        if (!isDataReady()) return;
        Group record = WorkoutHelper.getActionInfo(this, workoutId, exerciseData.start);
        if (record == null || workoutInfo == null || exerciseData == null) return;
        // The Group record holds the frames that ActionPlayer2 animates in exerciseImage, at 276
        // by 242 dp.
        exercisePlayer = new ActionPlayer2(this, exerciseImage, record, DimenUtil.dpToPx(this, 276.0F), DimenUtil.dpToPx(this, 242.0F));
        exercisePlayer.restart();
        exercisePlayer.setPaused(false);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackButtonClick();
            }
        });
        // The per-side line appears only for exercises that are not timed and are flagged as
        // alternating. It shows half the count, rounded down by integer division, so 20 gives "x
        // 10" and 15 gives "x 7".
        if (TextUtils.equals("s", exerciseData.label) || !workoutInfo.alternation) {
            alternationText.setVisibility(View.GONE);
        } else {
            alternationText.setVisibility(View.VISIBLE);
            String actionName = getString(R.string.td_each_side) + " x " + (exerciseData.end / 2);
            // For right-to-left locales the number goes first and the text is right-aligned.
            if (LocaleUtil.isRtl(this)) {
                alternationText.setGravity(Gravity.RIGHT);
                actionName = exerciseData.end / 2 + " x " + getString(R.string.td_each_side);
            }
            alternationText.setText(actionName);
        }
        videoText.getPaint().setUnderlineText(true);
        introduceText.setText(workoutInfo.introduce);
        if (TextUtils.isEmpty(workoutInfo.videoUrl)) {
            videoButton.setVisibility(View.GONE);
        } else {
            videoButton.setVisibility(View.VISIBLE);
        }
        if (fromPage == 1 || fromPage == 2) {
            progressBgLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            progressBgLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // Scaling both values by 100 makes each exercise one whole step. Example: index 3 of
            // 10 gives 300 of 1000, so the first three segments are filled.
            progressBar.setMax(exerciseCount * 100);
            progressBar.setProgress(currentIndex * 100);
        }
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        int itemWidth = (int) (screenWidth / exerciseCount);
        // One segment per exercise; the last one takes the remaining width
        if (exerciseCount <= 20) {
            for (int i = 0; i < exerciseCount; i++) {
                View itemView = LayoutInflater.from(this).inflate(R.layout.td_item_progress_bg, null);
                if (i == 0) {
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                    ((View) itemView.findViewById(R.id.td_divide_line)).setVisibility(View.GONE);
                } else if (i == exerciseCount - 1) {
                    // Example: a width of 1080 px and 7 exercises gives itemWidth 154, and the
                    // last segment gets 1080 - 154 * 6 = 156, absorbing the rounding leftover.
                    int lastWidth = getResources().getDisplayMetrics().widthPixels - itemWidth * (exerciseCount - 1);
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(lastWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                progressBgLayout.addView(itemView);
            }
        } else {
            // With more than 20 exercises, no segments are inflated and a flat background colour
            // is used instead.
            progressBgLayout.setBackgroundColor(-791095080);
        }
        // A banner that is already loaded shows now. The callback shows a banner that arrives
        // later, keeping its visibility tied to image mode so it does not appear over the video.
        BannerAdManager.getInstance().showAd(this, adLayout2);
        BannerAdManager.getInstance().setCallback(new BannerAdManager.BannerCallback() {
            @Override
            public void onBannerReady() {
                try {
                    BannerAdManager.getInstance().showAd(ExerciseInfoActivity.this, adLayout2);
                    if (imageContainer != null && imageContainer.getVisibility() == View.VISIBLE) {
                        adLayout2.setVisibility(View.VISIBLE);
                    } else {
                        adLayout2.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bindViews();
        initData();
    }

    @Override
    public void onDestroy() {
        // Releases the video player and stops the frame animation before the activity is torn
        // down.
        releaseVideoHelper();
        if (exercisePlayer != null) {
            exercisePlayer.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through exitActivity so the exiting flag is set, and it returns true
        // to consume the event.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        exitActivity();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) return super.onOptionsItemSelected(item);
        exitActivity();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Video playback stops whenever the screen leaves the foreground.
        if (videoHelper != null) {
            videoHelper.pause();
        }
        if (!exiting) {
            // IntBox(0) is posted only when the screen is covered rather than closed by its own
            // exit paths.
            EventBusManager.getInstance().post(new IntBox(0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first.
        EventBusManager.getInstance().post(new IntBox(1));
    }
}
