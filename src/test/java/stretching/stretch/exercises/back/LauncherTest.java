/*
 * Starts the app through its launcher intent under Robolectric and follows SplashActivity to the
 * screen it opens next. launch builds the splash from the package's launch intent and advances the
 * main looper one simulated second at a time, up to twenty, until an activity is started. One test
 * runs two launches in a row, so the second sees whatever the first left behind. The other leaves
 * the splash with back and checks that its delayed step starts nothing.
 */
package stretching.stretch.exercises.back;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** The launcher intent starts App and SplashActivity: the guide on the first run, MainActivity later. */
    @Test
    public void launcherOpensTheGuideFirstThenMainActivity() {
        // Robolectric creates the manifest's application class, so App's startup code has run
        // before the splash is built.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
        // The first launch in a fresh environment goes to the guide, and the second, in the same
        // process, goes to MainActivity.
        assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(!main.isFinishing());
    }

    /** Back on the splash screen leaves the app: nothing opens when the splash's wait ends. */
    @Test
    public void leavingTheSplashOpensNothingLater() {
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        splash.get().onBackPressed();
        // After back, the splash goes through pause, stop and destroy, so the 20 simulated seconds
        // below run with it gone.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    /** Starts the app from its launcher intent and returns the screen the splash goes on to. */
    static Intent launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent next = null;
        // Stops as soon as an activity is started, and returns null if none starts within 20
        // simulated seconds.
        for (int i = 0; i < 20 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        return next;
    }
}
