/*
 * Explore page that shows a card list of workouts, plans and entries inside a view produced by
 * AppContext. onCreateView inflates the layout, binds the dis_rl container and calls loadCards.
 * loadCards builds the card list from a fixed sequence of workout ids and attaches a CardListener
 * that routes clicks to workouts, plan lists, a My Training entry and a promotion. It then adds
 * the resulting NativeAdView to the container. Lifecycle calls go to that view after the base
 * class's ad and logging handling. nativeAd stays null when AppContext is unavailable or building
 * fails, and every lifecycle forward checks for that.
 */
package app.exercise.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ads.manager.FullScreenAdHelper;
import analytics.Analytics;
import app.util3.AppLauncher;
import app.common.WorkoutManager;
import app.explore.workout.WorkoutData;
import cards.CardListener;
import discover.AppContext;
import discover.ExploreData;
import discover.NativeAdView;
import stats.StatsReporter;
import app.explore.workout.WorkoutListData;

import stretching.stretch.exercises.back.MainActivity;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.WorkoutListActivity;

/**
 * 探索页面
 */
public class DiscoverFragment extends BaseAdFragment {

    private RelativeLayout discoverContainer;
    private NativeAdView nativeAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view to the
        // container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_explore, null);
        bindContainer(view);
        loadCards();
        return view;
    }

    @Override
    protected String pageTitle() {
        // Used by the base class as the prefix of this page's lifecycle log events.
        return "探索页面";
    }

    @Override
    public void onPause() {
        // The base class pauses the banner and logs first, then the card view is paused.
        super.onPause();
        if (nativeAd != null) {
            nativeAd.pause();
        }

        // Statistics are reported on every pause of this page.
        StatsReporter.report();
    }

    @Override
    public void onStop() {
        // The card view stops after the base fragment has stopped.
        super.onStop();
        if (nativeAd != null) {
            nativeAd.stop();
        }
    }

    @Override
    public void onResume() {
        // The card view resumes only after the base class has resumed the banner and logged.
        super.onResume();
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }

    @Override
    public void onStart() {
        // The card view starts after the fragment itself has started.
        super.onStart();
        if (nativeAd != null) {
            nativeAd.start();
        }
    }

    @Override
    public void onDestroy() {
        // The card view is destroyed before super.onDestroy, so base banner cleanup and logging
        // come last.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
    public void bindContainer(View contentView) {
        // If this id is missing, discoverContainer is null and the addView in loadCards throws
        // inside its try block, so no cards are shown.
        discoverContainer = contentView.findViewById(R.id.dis_rl);
    }

    public void loadCards() {
        // Skipped entirely when detached, since every builder call needs the host activity.
        if (isAdded()) {
            ExploreData.CardListBuilder builder = new ExploreData.CardListBuilder(getActivity());
            // Items are added in this fixed, non-ascending order of workout ids; each is resolved
            // by WorkoutManager against the current activity.
            builder.addItem(WorkoutManager.createWorkoutInfo(getActivity(), 100L));
            builder.addItem(WorkoutManager.createWorkoutInfo(getActivity(), 101L));
            builder.addItem(WorkoutManager.createWorkoutInfo(getActivity(), 102L));
            builder.addItem(WorkoutManager.createWorkoutInfo(getActivity(), 103L));
            builder.addItem(WorkoutManager.createWorkoutInfo(getActivity(), 110L));
            builder.addItem(WorkoutManager.createWorkoutInfo(getActivity(), 104L));
            builder.addItem(WorkoutManager.createWorkoutInfo(getActivity(), 114L));
            builder.addItem(WorkoutManager.createWorkoutInfo(getActivity(), 112L));
            builder.addItem(WorkoutManager.createWorkoutInfo(getActivity(), 113L));
            builder.addItem(WorkoutManager.createWorkoutInfo(getActivity(), 106L));
            builder.addItem(WorkoutManager.createWorkoutInfo(getActivity(), 107L));
            builder.addItem(WorkoutManager.createWorkoutInfo(getActivity(), 108L));
            builder.addItem(WorkoutManager.createWorkoutInfo(getActivity(), 109L));
            builder.addItem(WorkoutManager.createWorkoutInfo(getActivity(), 105L));
            builder.addItem(WorkoutManager.createWorkoutInfo(getActivity(), 111L));
            builder.addItem(WorkoutManager.createWorkoutInfo(getActivity(), 115L));
            builder.addItem(WorkoutManager.createWorkoutInfo(getActivity(), 116L));
            builder.addItem(WorkoutManager.createWorkoutInfo(getActivity(), 117L));
            builder.addItem(WorkoutManager.createWorkoutInfo(getActivity(), 118L));
            builder.addItem(WorkoutManager.createWorkoutInfo(getActivity(), 119L));
            builder.addItem(WorkoutManager.createWorkoutInfo(getActivity(), 121L));
            builder.addItem(WorkoutManager.createWorkoutInfo(getActivity(), 122L));
            builder.addItem(WorkoutManager.createWorkoutInfo(getActivity(), 123L));
            builder.addItem(WorkoutManager.createWorkoutInfo(getActivity(), 124L));
            builder.addItem(WorkoutManager.createWorkoutInfo(getActivity(), 125L));


            // Every callback re-checks isAdded because it may fire after the fragment has
            // detached; the viewed and plan-selected callbacks do nothing further.
            builder.setListener(new CardListener() {
                @Override
                public void onPlanViewed(WorkoutListData plan) {
                    if (!isAdded()) {
                        return;
                    }
                }

                @Override
                public void onEntryViewed(int id) {
                }

                @Override
                public void onItemClick(WorkoutData item) {
                    if (!isAdded()) {
                        return;
                    }
                    // A plain item click and its start button both launch the same single workout.
                    WorkoutManager.startSingleWorkout(getActivity(), item);
                }

                @Override
                public void onEntryClick(int id) {
                    if (!isAdded()) {
                        return;
                    }
                    // My Training 入口
                    if (id == 103) {
                        try {
                            Analytics.sendEvent(getActivity(), "点击Discover页 My Training");
                            ((MainActivity) getActivity()).showMyTraining();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onPromoClick(int id) {
                    if (!isAdded()) {
                        return;
                    }
                    Activity context = getActivity();
                    if (context != null) {
                        try {
                            // If a launch intent exists for the promoted package it is opened
                            // directly; otherwise a store listing URL opens through AppLauncher.
                            // The event label records which path was taken.
                            Intent skipIntent = context.getPackageManager()
                                    .getLaunchIntentForPackage("yogaworkout.dailyyoga.go.weightloss.loseweight");
                            String eventName;
                            if (skipIntent != null) {
                                startActivity(skipIntent);
                                eventName = "Discover页卡片点击-直接打开App";
                            } else {
                                AppLauncher.getInstance().openUrl(context,
                                        "https://play.google.com/store/apps/details?id=yogaworkout.dailyyoga.go.weightloss.loseweight");
                                eventName = "Discover页卡片点击-跳转到GP市场";
                            }
                            Analytics.sendLabeledEvent(context, "Yoga 内推", eventName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onPlanSelected(WorkoutListData plan) {
                    if (!isAdded()) {
                        return;
                    }
                }

                @Override
                public void onItemViewed(WorkoutData item) {
                    if (!isAdded()) {
                        return;
                    }
                }

                @Override
                public void onItemStartClick(WorkoutData item) {
                    if (!isAdded()) {
                        return;
                    }
                    WorkoutManager.startSingleWorkout(getActivity(), item);
                }

                @Override
                public void onPlanClick(WorkoutListData plan) {
                    if (!isAdded()) {
                        return;
                    }
                    // Opens the plan's workout list, then asks for a full-screen ad with the
                    // placement key "work.list".
                    WorkoutListActivity.start(getActivity(), plan);
                    FullScreenAdHelper.instance.showFullAd(getActivity(), "work.list", null);
                }

                @Override
                public void onPromoViewed(int id) {
                }
            });

            try {
                // When AppContext is unavailable nothing is added and nativeAd stays null, so the
                // lifecycle forwards do nothing.
                if (AppContext.isAvailable()) {
                    nativeAd = AppContext.createView(builder.build());
                    discoverContainer.addView(nativeAd.getView());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
