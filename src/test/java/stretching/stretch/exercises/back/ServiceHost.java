/*
 * These are helpers that drive the home list, the detail page and the exercise player under
 * Robolectric, for tests that use the class as a rule. openWorkout is static and keeps no state.
 * startWorkout fills player, and run then keeps service in step with the start and stop requests
 * the app queued. Every action that may start or stop CountDownService must therefore be followed
 * by run. stop, also called from after, tears both down in lifecycle order and clears service, so
 * get returns null afterwards.
 */
package stretching.stretch.exercises.back;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.obrobex.musiclib.service.PlayService;
import com.zj.lib.tts.TtsEngine;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import app.common.WorkoutHelper;
import stretching.stretch.exercises.back.service.CountDownService;

/**
 * Plays the system's part for the workout screens in tests: the player is opened from the home
 * list and the workout's Start button, the music service it binds is created and hands back its
 * binder, the CountDownService that the screens start and stop is created, started and destroyed
 * as the system would, and the main looper runs what that posts.
 * As a test rule it gives the app free storage before each test and ends the player after it.
 */
final class ServiceHost extends ExternalResource {
    /**
     * Set only while a CountDownService is live: run creates it on the first matching start
     * request and nulls it on destroy, which get then reports as null.
     */
    private ServiceController<CountDownService> service;
    /**
     * Package-visible so tests can drive the player's lifecycle directly; null until startWorkout
     * has run.
     */
    ActivityController<ExerciseActivity> player;

    @Override
    protected void before() {
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
    }

    @Override
    protected void after() {
        stop();
    }

    /** Taps the workout with this title in the main screen's home list, which opens its detail page. */
    static InstructionActivity openWorkout(String title) {
        // A new process starts with no workout plans cached.
        WorkoutHelper.workoutCache.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Rows are bound lazily, so each position is scrolled to and the looper idled before its
        // holder is read; an off-screen position would otherwise have no holder.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            TextView name = row.findViewById(R.id.title);
            TextView cover = row.findViewById(R.id.tv_title);
            // Plain rows carry the name in title and cover rows in tv_title. Either one matching
            // is enough, and a row lacking one of these views is still checked through the other.
            if ((name != null && title.equals(name.getText().toString()))
                    || (cover != null && title.equals(cover.getText().toString()))) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // The row click only records a start intent on MainActivity; building
                // InstructionActivity from that intent is what brings the page up.
                InstructionActivity activity = Robolectric.buildActivity(InstructionActivity.class,
                        shadowOf(main).getNextStartedActivity()).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                return activity;
            }
        }
        // Reached only when no row in the whole adapter matches, so a missing title fails here
        // rather than later in the test.
        throw new AssertionError("no " + title + " in the home list");
    }

    /** From the home list to the workout's Start button, which opens the player. */
    ExerciseActivity startWorkout(String title) {
        // The speech engine starts afresh, as in a new process.
        TtsEngine.getInstance().release();
        InstructionActivity instruction = openWorkout(title);
        instruction.findViewById(R.id.card_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The music service that the player binds: created, and its binder handed back on bind.
        Application app = RuntimeEnvironment.getApplication();
        Intent music = new Intent(app, PlayService.class);
        // The PlayService binder is registered ahead of time for that component, so the player's
        // bindService call gets a real binder back.
        shadowOf(app).setComponentNameAndServiceForBindService(music.getComponent(),
                Robolectric.buildService(PlayService.class, music).create().get().onBind(music));
        // The Start click recorded the player's intent on the detail page. setup runs the player
        // up to resumed, and run then services whatever the player started.
        player = Robolectric.buildActivity(ExerciseActivity.class, shadowOf(instruction).getNextStartedActivity()).setup();
        run();
        return player.get();
    }

    /** Clicks a view of the player and lets the service answer. */
    void click(int id) {
        player.get().findViewById(id).performClick();
        run();
    }

    CountDownService get() {
        return service == null ? null : service.get();
    }

    /**
     * Pumps the looper and plays the system's side for CountDownService. A self-stop or a stop
     * request destroys the service, and a start request creates it once and delivers
     * onStartCommand. The loop ends when a round finds neither a start nor a stop.
     */
    void run() {
        Application app = RuntimeEnvironment.getApplication();
        // The cap of 20 rounds bounds a service that keeps restarting itself; each round takes at
        // most one stop and one start off the queues.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent stopped = shadowOf(app).getNextStoppedService();
            // Stops are handled first, and the continue skips the start queue for this round. A
            // stop followed by a start in one batch therefore destroys the old instance, and the
            // next round creates a new one.
            if (service != null && (shadowOf(service.get()).isStoppedBySelf() || isCountDown(stopped))) {
                service.destroy();
                service = null;
                continue;
            }
            Intent started = shadowOf(app).getNextStartedService();
            if (started == null) {
                if (stopped == null) {
                    break;
                }
                // A stop with no live service, or a stop for another component, is dropped, but
                // the loop goes on because more may be queued.
                continue;
            }
            if (!isCountDown(started)) {
                // Start requests for other services, such as the music one, are consumed and
                // ignored.
                continue;
            }
            if (service == null) {
                service = Robolectric.buildService(CountDownService.class, started).create();
            }
            // Every start request is delivered to the same instance with its own intent; the flags
            // 0 and start id 1 are the same on every call.
            service.withIntent(started).startCommand(0, 1);
        }
        // A last idle runs whatever the final onStartCommand posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ends the player and the service with their timers, as when the process goes away. */
    void stop() {
        // Steps down from the current state only as far as needed, pausing only a resumed player
        // and stopping only a started one; destroy runs in every case.
        if (player != null) {
            Lifecycle.State state = player.get().getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                player.pause();
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                player.stop();
            }
            player.destroy();
        }
        if (service != null) {
            service.destroy();
            service = null;
        }
    }

    /**
     * Matches by component class name, so a null intent or one without a component never counts.
     */
    private static boolean isCountDown(Intent intent) {
        return intent != null && intent.getComponent() != null
                && CountDownService.class.getName().equals(intent.getComponent().getClassName());
    }
}
