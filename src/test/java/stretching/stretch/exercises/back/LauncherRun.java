/*
 * Drives the app through its launcher intent under Robolectric and snapshots every screen it
 * reaches. `run` follows the chain of started activities across two launches, and the second
 * launch can see state the first one left behind. `tabs` walks the main screen's drawer entries,
 * and `save` renders each window to a PNG with a matching text dump. A single counter `n` is
 * threaded through `run`, `tabs` and `save` so the file names sort in the order the screens were
 * seen.
 */
package stretching.stretch.exercises.back;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Starts the app as the launcher does and saves a picture of each screen it shows, with its
 * visible texts, in target/screens: the first run's guide, then on a second launch the main screen,
 * its drawer and each tab chosen from the drawer. Run it with `mvn -B test -Dtest=LauncherRun`
 * (left out of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherRun {

    @Test
    public void run() throws Exception {
        // Registers 100000 total, free and available blocks for the data directory, so any StatFs
        // query there sees a non-empty filesystem.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        File dir = new File("target/screens");
        dir.mkdirs();
        int n = 0;
        // Two launches share one application and its stored state, so whatever the first run
        // records can change where the second launch leads.
        for (int launch = 0; launch < 2; launch++) {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Follows at most four activities per launch; the chain ends early once no activity is
            // started within the polling window below.
            for (int step = 0; step < 4 && intent != null; step++) {
                // The started intent's component names the class; `asSubclass` throws
                // ClassCastException if that class is not an Activity.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                // The main looper is paused in Robolectric, so advancing its clock 500 ms lets
                // posted and delayed UI work run before the snapshot.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                // Pre-increment numbers files from 1; with n = 0 the first file is
                // `1-<SimpleName>.png`.
                save(activity, new File(dir, (++n) + "-" + type.getSimpleName() + ".png"));
                if (activity instanceof MainActivity) {
                    // `tabs` adds its own files and returns the advanced counter, so numbering
                    // stays continuous.
                    n = tabs((MainActivity) activity, dir, n);
                }
                // Cleared before polling so the loop below stops as soon as an intent appears, or
                // gives up after ten simulated seconds.
                intent = null;
                for (int i = 0; i < 10 && intent == null; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    intent = shadowOf(activity).getNextStartedActivity();
                }
            }
        }
    }

    /** Opens the drawer, then picks each of its entries in turn. */
    private static int tabs(MainActivity main, File dir, int n) throws Exception {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opens without animation so the drawer is fully open after one idle rather than
        // mid-slide.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        save(main, new File(dir, (++n) + "-MainActivity-drawer.png"));
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Runs of non-word characters become one underscore, so the title "My Training" gives
            // `<n>-MainActivity-My_Training`.
            String name = (++n) + "-MainActivity-" + String.valueOf(item.getTitle()).replaceAll("\\W+", "_");
            try {
                // Fires the same selection path as tapping the entry in the NavigationView.
                menu.performIdentifierAction(item.getItemId(), 0);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                save(main, new File(dir, name + ".png"));
            } catch (RuntimeException e) {
                System.out.println("screen " + name + " failed: " + e);
            }
        }
        return n;
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Fixed portrait size, independent of Robolectric's configured display.
        int w = 1080, h = 1920;
        // EXACTLY specs force the decor view to exactly 1080×1920; measure and layout must both
        // run before `draw`, or views may have no size.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        texts(root, texts);
        // The text dump sits beside the image, with `.png` swapped for `.txt`.
        Files.write(new File(file.getPath().replace(".png", ".txt")).toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("screen: " + file);
    }

    /**
     * Depth-first collection of non-empty TextView texts, which includes buttons because they are
     * TextViews. `isShown` also checks ancestors, so hidden subtrees are skipped in whole.
     */
    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
