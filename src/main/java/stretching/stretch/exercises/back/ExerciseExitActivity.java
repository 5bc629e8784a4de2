/*
 * Exit screen shown when the user leaves during an exercise. It is opened for a result through
 * start. Each reason option logs an analytics event, sets a result code and finishes: 301 for the
 * close icon and 300 for every other reason. The feedback link sends an email and leaves the
 * screen open. A static weak reference to the live instance lets finishInstance close it from
 * elsewhere.
 */
package stretching.stretch.exercises.back;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.FeedbackEmailSender;
import app.common.LocaleUtil;
import app.common.UiUtils;

import java.lang.ref.WeakReference;

import analytics.Analytics;

/**
 * 运动中退出时的引导页
 */
public class ExerciseExitActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Weak so the static field does not hold a destroyed activity; set in onCreate and cleared in
     * onDestroy.
     */
    private static WeakReference<ExerciseExitActivity> instance;
    private ImageView closeView;
    private TextView quitView;
    private TextView tooEasyView;
    private TextView dontKnowHowView;
    private TextView tooHardView;
    private TextView takeALookView;
    private TextView feedbackView;

    /**
     * Stays 0 until an option is tapped; only finishWithResult passes it to setResult.
     */
    private int resultCode = 0;

    /**
     * Uses a separate layout for right-to-left locales; both layouts must define every view id
     * looked up in onCreate.
     */
    @Override
    protected int getLayoutId() {
        if(LocaleUtil.isRtl(this)){
            return R.layout.activity_exercise_exit_new_rtl;
        }
        return R.layout.activity_exercise_exit_new;
    }

    /**
     * setResult must come before finish so the caller's onActivityResult receives the code.
     */
    private void finishWithResult() {
        setResult(resultCode);
        finish();
    }

    @Override
    protected void setupToolbar() {

    }

    /**
     * Does nothing when no instance is registered or it has already been collected.
     */
    public static void finishInstance() {
        if (instance != null && instance.get() != null) {
            instance.get().finish();
        }
    }

    /**
     * Started for a result so the caller gets 300 or 301 back under its own request code.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ExerciseExitActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Options that break out of the switch reach finishWithResult; the feedback link and unknown
     * ids return early and leave the screen open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Analytics.logEvent(this, "exe_quit", "退出页选项点击：close");
                this.resultCode = 301;
                break;

            case R.id.tv_quit:
                Analytics.logEvent(this, "exe_quit", "退出页选项点击：quit");
                this.resultCode = 300;
                break;

            case R.id.tv_too_easy:
                Analytics.logEvent(this, "exe_quit", "退出页选项点击：too easy");
                this.resultCode = 300;
                break;

            case R.id.tv_take_a_look:
                Analytics.logEvent(this, "exe_quit", "退出页选项点击：just take a look");
                this.resultCode = 300;
                break;

            case R.id.tv_dont_know_how_to_do:
                Analytics.logEvent(this, "exe_quit", "退出页选项点击：dont know how to do it");
                this.resultCode = 300;
                break;

            case R.id.tv_too_hard:
                Analytics.logEvent(this, "exe_quit", "退出页选项点击：too hard");
                this.resultCode = 300;
                break;
            case R.id.tv_feedback:
                Analytics.logEvent(this, "exe_quit", "退出页选项点击：Feedback");
                // Feedback keeps the screen open so the user can still pick a reason after
                // sending.
                FeedbackEmailSender.sendFeedbackEmail(this, "");
                return;
            default:
                return;
        }
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setFullScreenFlags(this, true, true);
        // On recreation from saved state the screen is finished, but onCreate still runs the setup
        // below because finish does not stop execution.
        if (savedInstanceState != null) {
            finish();
        }

        instance = new WeakReference<>(this);

        this.closeView = findViewById(R.id.iv_back);
        this.takeALookView = findViewById(R.id.tv_take_a_look);
        this.tooHardView = findViewById(R.id.tv_too_hard);
        this.dontKnowHowView = findViewById(R.id.tv_dont_know_how_to_do);
        this.tooEasyView = findViewById(R.id.tv_too_easy);
        this.quitView = findViewById(R.id.tv_quit);
        this.feedbackView=findViewById(R.id.tv_feedback);
        // Wraps the string in u tags so the feedback link shows underlined.
        this.feedbackView.setText(Html.fromHtml("<u>" + getString(R.string.feedback) + "</u>"));

        this.closeView.setOnClickListener(this);
        this.takeALookView.setOnClickListener(this);
        this.tooHardView.setOnClickListener(this);
        this.dontKnowHowView.setOnClickListener(this);
        this.tooEasyView.setOnClickListener(this);
        this.quitView.setOnClickListener(this);
        this.feedbackView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cleared so finishInstance stops targeting this destroyed screen.
        instance = null;
        super.onDestroy();
    }
}
