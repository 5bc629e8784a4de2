/*
 * Shows one exercise taken from the fragment arguments: an ActionPlayer drawing into the cover
 * image, and a guide area holding a TutorialVideoHelper that the user toggles by tapping the
 * background. onActivityCreated binds the views, then setupViews reads the arguments, fills the
 * texts and picks the starting state. viewState switches between STATE_ACTION, where cover and
 * content show and the guide is hidden, and STATE_TUTORIAL, where the guide shows. The helper is
 * created lazily, paused on stop and on toggle, and released on finish or destroy; the player is
 * paused in onStop and started again in onResume.
 */
package workout.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.exercise.Exercise;
import app.model.Group;
import app.model.Segment;
import app.model.Snapshot;

import util.StatusBarUtils;

import com.cylalor.workouthelper.utils.TutorialVideoHelper;
import com.cylalor.workouthelper.widget.ActionPlayer;

import java.util.Map;

import workoutres.DrawableRes;
import workoutres.IdRes;
import workoutres.LayoutRes;
import workoutres.StringRes;

public class ActionFragment extends Fragment implements View.OnClickListener {

    /**
     * STATE_ACTION pairs with showPausedState visuals and STATE_TUTORIAL with showPlayingState
     * visuals.
     */
    protected static final int STATE_ACTION = 0;
    protected static final int STATE_TUTORIAL = 1;

    protected ImageView coverImage;
    protected ImageButton closeButton;
    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView descriptionView;
    protected ViewGroup contentLayout;
    protected View backgroundView;
    protected ImageView stateIcon;
    protected TextView stateText;
    protected ViewGroup guideLayout;
    protected ConstraintLayout actionContainer;
    protected ActionPlayer actionPlayer;
    /**
     * start keys into the workout's items and details maps; end is the count or seconds shown in
     * the title.
     */
    protected Segment actionItem;
    /**
     * Group looked up by actionItem.start; startPlayer does nothing while it is null.
     */
    protected Group actionInfo;
    /**
     * Built on the first showTutorial and released and nulled on finish or destroy; while null,
     * the next showTutorial builds a new one.
     */
    protected TutorialVideoHelper tutorialHelper;

    protected String titleText;
    protected String subtitle;
    protected String description;
    protected String mediaPath;
    /**
     * Starts as STATE_ACTION, but readArguments switches it to STATE_TUTORIAL whenever arguments
     * exist, even if their data is missing.
     */
    protected int viewState = STATE_ACTION;
    /**
     * True when the segment's label is "s", which changes the title from "name x N" to "name Ns".
     */
    protected boolean isSecondsBased;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when onTutorialFinished has already released the helper.
        if (tutorialHelper != null) {
            tutorialHelper.release();
            tutorialHelper = null;
        }
    }

    /**
     * Returns null while the fragment has no view, so any field bound through it may be null and
     * later code checks each one.
     */
    protected final View findView(int id) {
        if (getView() != null) {
            return getView().findViewById(id);
        }
        return null;
    }

    /**
     * Must run after onCreateView; an id absent from the layout leaves its field null.
     */
    public void bindViews() {
        coverImage = (ImageView) findView(IdRes.coverImage);
        closeButton = (ImageButton) findView(IdRes.closeButton);
        titleView = (TextView) findView(IdRes.titleView);
        subtitleView = (TextView) findView(IdRes.subtitleView);
        descriptionView = (TextView) findView(IdRes.descriptionView);
        contentLayout = (ViewGroup) findView(IdRes.contentLayout);
        backgroundView = findView(IdRes.backgroundView);
        stateIcon = (ImageView) findView(IdRes.stateIcon);
        stateText = (TextView) findView(IdRes.stateText);
        guideLayout = (ViewGroup) findView(IdRes.guideLayout);
        actionContainer = (ConstraintLayout) findView(IdRes.actionContainer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a player that exists and reports it is not running is started and unpaused.
        if (actionPlayer != null && !actionPlayer.isRunning()) {
            actionPlayer.start();
            actionPlayer.setPaused(false);
        }
    }

    /**
     * Subclasses may return another layout; onCreateView inflates whatever this returns.
     */
    public int getLayoutRes() {
        return LayoutRes.action_fragment;
    }

    public void hideContent() {
        // Does nothing when the fragment is detached.
        if (!isAdded()) {
            return;
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(getClass().getSimpleName(), "onStop: " + actionPlayer);
        if (actionPlayer != null) {
            actionPlayer.setPaused(true);
        }
        if (tutorialHelper != null) {
            tutorialHelper.pause();
        }
    }

    /**
     * Fills actionItem, actionInfo and the text fields from the serialized workout and segment;
     * each missing piece returns early and leaves the later fields null, which setupViews
     * tolerates.
     */
    protected void readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // Set before the data checks, so arguments without usable data still mean STATE_TUTORIAL.
        viewState = STATE_TUTORIAL;
        Snapshot workout = (Snapshot) args.getSerializable("workout_data");
        actionItem = (Segment) args.getSerializable("action_data");
        if (workout == null || actionItem == null) {
            return;
        }
        Map<Integer, Group> items = workout.getItems();
        if (items != null) {
            actionInfo = items.get(actionItem.start);
        }
        Map<Integer, Exercise> details = workout.getDetails();
        if (details == null) {
            return;
        }
        Exercise detail = details.get(actionItem.start);
        if (detail == null) {
            return;
        }
        // Example: name "Plank" with end 12 gives "Plank x 12"; with label "s" and end 30 it
        // becomes "Plank 30s".
        titleText = detail.name + " x " + actionItem.end;
        isSecondsBased = isSecondsAction(actionItem);
        if (isSecondsBased) {
            titleText = detail.name + " " + actionItem.end + "s";
        }
        description = detail.introduce;
        mediaPath = detail.videoUrl;
    }

    /**
     * Needs bindViews first, as it reads the bound fields. With a background view and no media
     * path it shows the paused state and stops before the state check; otherwise STATE_ACTION
     * shows the paused state and STATE_TUTORIAL shows the playing state and opens the tutorial at
     * once.
     */
    public void setupViews() {
        readArguments();
        applyTopPadding(actionContainer);
        // The player is created only when there is a cover image to draw into.
        if (coverImage != null) {
            startPlayer();
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
        if (titleView != null) {
            titleView.setText(titleText);
        }
        if (subtitleView != null) {
            if (!TextUtils.isEmpty(subtitle)) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(subtitle);
            } else {
                subtitleView.setVisibility(View.GONE);
            }
        }
        if (descriptionView != null) {
            descriptionView.setText(description);
        }
        if (coverImage != null) {
            coverImage.setOnClickListener(this);
        }
        if (backgroundView != null) {
            if (TextUtils.isEmpty(mediaPath)) {
                backgroundView.setVisibility(View.INVISIBLE);
                showPausedState();
                return;
            }
            backgroundView.setVisibility(View.VISIBLE);
            backgroundView.setOnClickListener(this);
        }
        if (viewState == STATE_ACTION) {
            showPausedState();
            return;
        }
        showPlayingState();
        autoStart();
    }

    private void autoStart() {
        showTutorial();
    }

    /**
     * Empty hook run by onTutorialCancelled before the playing state is shown; subclasses may
     * override it.
     */
    protected void onTutorialHidden() {
    }

    protected void closeActivity() {
        try {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hook for taps on the cover image.
     */
    protected void onNextClicked() {
    }

    /**
     * Entering the tutorial shows the guide and opens or reuses the helper; leaving it pauses the
     * helper and keeps it for the next toggle.
     */
    protected void toggleInfo() {
        if (viewState == STATE_ACTION) {
            viewState = STATE_TUTORIAL;
            showPlayingState();
            showTutorial();
            return;
        }
        viewState = STATE_ACTION;
        showPausedState();
        if (tutorialHelper != null) {
            tutorialHelper.pause();
        }
    }

    /**
     * Tears the helper down fully so the next showTutorial builds a new one, then hides the
     * content that showPausedState has just made visible.
     */
    protected void onTutorialFinished() {
        showPausedState();
        viewState = STATE_ACTION;
        if (tutorialHelper != null) {
            tutorialHelper.stop();
            tutorialHelper.release();
            tutorialHelper = null;
        }
        hideContent();
    }

    /**
     * Without actionInfo no player exists, and onResume and onStop skip it.
     */
    private void startPlayer() {
        if (actionInfo == null) {
            return;
        }
        actionPlayer = new ActionPlayer(getActivity(), coverImage, actionInfo);
        actionPlayer.start();
        actionPlayer.setPaused(false);
    }

    private void showTutorial() {
        // A detached fragment has no activity to host the helper.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // An existing helper is kept as it is; only the views are switched.
        if (tutorialHelper != null) {
            showPlayingState();
            return;
        }
        // The helper receives the segment's start id, the media path and the tag "info", and draws
        // into guideLayout.
        tutorialHelper = new TutorialVideoHelper(getActivity(), actionItem.start, mediaPath, "info");
        tutorialHelper.show(guideLayout, new TutorialVideoHelper.Listener() {
            // Closing the video ends the tutorial; onReady is routed to onTutorialCancelled, which
            // shows the playing state.
            @Override
            public void onClosed() {
                onTutorialFinished();
            }

            @Override
            public void onReady() {
                onTutorialCancelled();
            }
        });
    }

    /**
     * Applies the STATE_ACTION look using the playingState text, icon and background, hides the
     * guide and shows cover and content; viewState is left to the caller.
     */
    private void showPausedState() {
        if (!isAdded()) {
            return;
        }
        if (stateText != null) {
            stateText.setText(getString(StringRes.playingState));
        }
        if (stateIcon != null) {
            stateIcon.setImageResource(DrawableRes.playingIcon);
        }
        if (backgroundView != null) {
            backgroundView.setBackgroundResource(DrawableRes.playingBackground);
        }
        if (guideLayout != null) {
            guideLayout.setVisibility(View.GONE);
        }
        if (coverImage != null) {
            coverImage.setVisibility(View.VISIBLE);
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean isSecondsAction(Segment segment) {
        // A null label gives false, so such a segment is counted, not timed.
        return TextUtils.equals("s", segment.label);
    }

    /**
     * Applies the tutorial look using the pausedState resources, hiding cover and content and
     * showing the guide; viewState is left to the caller.
     */
    private void showPlayingState() {
        if (!isAdded()) {
            return;
        }
        if (stateText != null) {
            stateText.setText(getString(StringRes.pausedState));
        }
        if (stateIcon != null) {
            stateIcon.setImageResource(DrawableRes.pausedIcon);
        }
        if (backgroundView != null) {
            backgroundView.setBackgroundResource(DrawableRes.pausedBackground);
        }
        if (coverImage != null) {
            coverImage.setVisibility(View.GONE);
        }
        if (guideLayout != null) {
            guideLayout.setVisibility(View.VISIBLE);
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
    }

    protected void onTutorialCancelled() {
        if (!isAdded()) {
            return;
        }
        onTutorialHidden();
        showPlayingState();
    }

    /**
     * On API 23 and above the top padding becomes the status bar height and the other sides are
     * set to zero; on older versions the layout is left unchanged.
     */
    protected void applyTopPadding(ViewGroup layout) {
        if (layout == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
            layout.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == IdRes.closeButton) {
            closeActivity();
        } else if (id == IdRes.backgroundView) {
            toggleInfo();
        } else if (id == IdRes.coverImage) {
            onNextClicked();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        setupViews();
    }
}
