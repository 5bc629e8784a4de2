/*
 * Builds the explore screen from a list of exercise entries and reacts to taps on them.
 * onCreateView binds the container layout, then builds an AdList of 25 exercise entries with one
 * WorkoutListener attached. When ProgressLoader is available, that list becomes an AdController
 * whose view is placed in the container. The lifecycle callbacks forward start, resume, pause,
 * stop and destroy to that controller when it exists. The tap callbacks open a workout list, start
 * a single exercise, launch or link to another app, or switch MainActivity to its training page,
 * and each one that acts is guarded by isAdded().
 */
package app.exercise.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ad.AdList;
import app.ads.AdGate;
import app.analytics.GameEvents;
import app.explore.ExploreStats;
import app.explore.workout.WorkoutData;
import app.explore.workout.WorkoutListData;
import app.listener2.StringDecoder;
import app.progress.AdController;
import app.progress.ProgressLoader;
import app.util3.AppLauncher;
import app.util3.WorkoutCache;
import app.workout.listener.WorkoutListener;

import stretching.stretch.exercises.back.MainActivity;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.WorkoutListActivity;

public class ExploreFragment extends BaseAdFragment {
    /**
     * Public constant decoded once when the class is initialised; nothing in this class reads it.
     */
    public static final String EXPLORE_KEY = StringDecoder.decode("", "");
    /**
     * Created only in loadWorkoutCards, and only when ProgressLoader.isAvailable() is true, so it
     * stays null otherwise and every lifecycle method checks it before use.
     */
    private AdController adController;
    /**
     * Container that receives the controller's view; bindViews sets it, and it must be set before
     * loadWorkoutCards adds to it.
     */
    private RelativeLayout disLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the activity's inflater rather than the supplied one and with no parent,
        // so the container argument is not used.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_explore, (ViewGroup) null);
        // bindViews must run first because loadWorkoutCards adds the controller view to disLayout.
        bindViews(view);
        loadWorkoutCards();
        return view;
    }

    @Override
    protected String getScreenName() {
        return StringDecoder.decode("", "");
    }

    @Override
    public void onDestroy() {
        if (this.adController != null) {
            this.adController.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adController != null) {
            this.adController.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.adController != null) {
            this.adController.pause();
        }
        // Marks explore stats not ready on every pause, whether or not a controller exists.
        ExploreStats.markNotReady();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.adController != null) {
            this.adController.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.adController != null) {
            this.adController.stop();
        }
    }

    public void bindViews(View rootView) {
        this.disLayout = (RelativeLayout) rootView.findViewById(R.id.dis_rl);
    }

    public void loadWorkoutCards() {
        // Returns early when detached, since every call below uses getActivity().
        if (!isAdded()) {
            return;
        }
        // Twenty-five entries are added by id in a non-numeric sequence (110 follows 103, 120 is
        // absent), so keep the listed order when adding or removing ids.
        AdList.Builder builder = new AdList.Builder(getActivity());
        builder.add(WorkoutCache.createExercise(getActivity(), 100L));
        builder.add(WorkoutCache.createExercise(getActivity(), 101L));
        builder.add(WorkoutCache.createExercise(getActivity(), 102L));
        builder.add(WorkoutCache.createExercise(getActivity(), 103L));
        builder.add(WorkoutCache.createExercise(getActivity(), 110L));
        builder.add(WorkoutCache.createExercise(getActivity(), 104L));
        builder.add(WorkoutCache.createExercise(getActivity(), 114L));
        builder.add(WorkoutCache.createExercise(getActivity(), 112L));
        builder.add(WorkoutCache.createExercise(getActivity(), 113L));
        builder.add(WorkoutCache.createExercise(getActivity(), 106L));
        builder.add(WorkoutCache.createExercise(getActivity(), 107L));
        builder.add(WorkoutCache.createExercise(getActivity(), 108L));
        builder.add(WorkoutCache.createExercise(getActivity(), 109L));
        builder.add(WorkoutCache.createExercise(getActivity(), 105L));
        builder.add(WorkoutCache.createExercise(getActivity(), 111L));
        builder.add(WorkoutCache.createExercise(getActivity(), 115L));
        builder.add(WorkoutCache.createExercise(getActivity(), 116L));
        builder.add(WorkoutCache.createExercise(getActivity(), 117L));
        builder.add(WorkoutCache.createExercise(getActivity(), 118L));
        builder.add(WorkoutCache.createExercise(getActivity(), 119L));
        builder.add(WorkoutCache.createExercise(getActivity(), 121L));
        builder.add(WorkoutCache.createExercise(getActivity(), 122L));
        builder.add(WorkoutCache.createExercise(getActivity(), 123L));
        builder.add(WorkoutCache.createExercise(getActivity(), 124L));
        builder.add(WorkoutCache.createExercise(getActivity(), 125L));
        // One anonymous listener handles all callbacks; the ones that act re-check isAdded()
        // because taps can arrive after the fragment is detached.
        builder.setListener(new WorkoutListener() {
            @Override
            public void onListClick(WorkoutListData list) {
                if (!ExploreFragment.this.isAdded()) {
                    return;
                }
                WorkoutListActivity.start(ExploreFragment.this.getActivity(), list);
                // The ad is requested after the list activity is started, on the same activity,
                // with a null callback.
                AdGate.INSTANCE.showAd(ExploreFragment.this.getActivity(), StringDecoder.decode("", ""), null);
            }

            @Override
            public void onListSelected(WorkoutListData list) {
                ExploreFragment.this.isAdded();
            }

            @Override
            public void onExerciseSelected(WorkoutData exerciseModel) {
                ExploreFragment.this.isAdded();
            }

            @Override
            public void onExerciseClick(WorkoutData exerciseModel) {
                if (!ExploreFragment.this.isAdded()) {
                    return;
                }
                // Same action as onExerciseOpen: both start a single exercise from the tapped
                // model.
                WorkoutCache.startSingleExercise(ExploreFragment.this.getActivity(), exerciseModel);
            }

            @Override
            public void onSectionSelected(WorkoutListData sectionModel) {
                ExploreFragment.this.isAdded();
            }

            // Left empty, so showing a category or a page triggers nothing here.
            @Override
            public void onCategoryShown(int index) {
            }

            @Override
            public void onPageShown(int index) {
            }

            @Override
            public void onAppOpen(int index) {
                if (!ExploreFragment.this.isAdded()) {
                    return;
                }
                // The extra null check guards the activity used by the package manager, the URL
                // opener and the event log.
                Activity activity = ExploreFragment.this.getActivity();
                if (activity != null) {
                    String name = "";
                    String action = "";
                    try {
                        // A non-null launch intent means the package can be launched, so it is
                        // started directly; otherwise AppLauncher.openUrl receives a decoded
                        // string instead, and name and action are set per branch so the logged
                        // event reflects which path ran.
                        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(StringDecoder.decode("", ""));
                        if (intent != null) {
                            ExploreFragment.this.startActivity(intent);
                            name = StringDecoder.decode("", "");
                            action = StringDecoder.decode("", "");
                        } else {
                            AppLauncher.getInstance().openUrl(activity, StringDecoder.decode("", ""));
                            name = StringDecoder.decode("", "");
                            action = StringDecoder.decode("", "");
                        }
                        // Logged only after startActivity or openUrl returns; if either throws,
                        // the catch skips the event.
                        GameEvents.logCustomEvent(activity, name, action);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onExerciseOpen(WorkoutData exerciseModel) {
                if (!ExploreFragment.this.isAdded()) {
                    return;
                }
                WorkoutCache.startSingleExercise(ExploreFragment.this.getActivity(), exerciseModel);
            }

            @Override
            public void onSpecialItemClick(int id) {
                if (!ExploreFragment.this.isAdded()) {
                    return;
                }
                // Only id 103 is handled; any other id does nothing.
                if (id == 103) {
                    try {
                        // The cast assumes the host is MainActivity; any other host throws
                        // ClassCastException, which the catch prints after the click has already
                        // been logged.
                        GameEvents.logClick(ExploreFragment.this.getActivity(), StringDecoder.decode("", ""));
                        ((MainActivity) ExploreFragment.this.getActivity()).showMyTrainingPage();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        try {
            // When the loader is unavailable no controller is made and disLayout stays empty; an
            // exception while building or attaching is printed and the list is not shown.
            if (ProgressLoader.isAvailable()) {
                this.adController = ProgressLoader.create(builder.build());
                this.disLayout.addView(this.adController.getView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
