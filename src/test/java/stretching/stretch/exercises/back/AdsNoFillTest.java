/*
 * Checks how the app behaves when ad requests get no fill under Robolectric. Start on the workout
 * page still opens the player, and the banner slot stays empty. Full-screen ads are requested only
 * while no remove-ads purchase is recorded. The tests drive the shared ad singletons and IapSp
 * directly, so the purchase list is emptied in a finally block and later tests still see an unpaid
 * user.
 */
package stretching.stretch.exercises.back;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import ads.manager.BannerAdManager;
import ads.manager.FullScreenAd;
import ads.manager.FullScreenAd2;
import ads.manager.FullScreenAdHelper;

import com.zaldadex.workout.iap.data.IapSp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import training.WorkoutModel;

@RunWith(RobolectricTestRunner.class)
public class AdsNoFillTest {

    @Before
    public void setUp() {
        // Gives the data directory non-zero StatFs sizes for code that queries storage.
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
    }

    /** The workout page preloads a full-screen ad; none fills, so Start opens the player at once. */
    @Test
    public void startGoesStraightToThePlayerWithoutAnAd() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starts the instruction page for workout 104 from main; Robolectric only records the
        // started intent, so it is replayed into a built activity.
        InstructionActivity.start(main, WorkoutModel.loadByIdAndMode(main, 104L, -1), 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        InstructionActivity activity = Robolectric.buildActivity(InstructionActivity.class, intent).setup().get();
        // Two seconds of main-looper time let the preload finish with no fill before the ad check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(FullScreenAdHelper.instance.hasFullAd(activity));

        // With no ad to show, the click goes straight on to ExerciseActivity.
        activity.findViewById(R.id.card_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), next.getComponent().getClassName());
        // The workout id travels in the type extra; -1 is only the test's fallback if the extra
        // were missing.
        assertEquals(104L, next.getLongExtra("type", -1));
    }

    /** The rest/pause banner is requested for an unpaid user, gets no fill and leaves its slot empty. */
    @Test
    public void bannerGetsNoFillAndLeavesSlotEmpty() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Loading and then waiting lets the no-fill answer arrive before showAd is asked.
        BannerAdManager.getInstance().loadAd(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        FrameLayout slot = new FrameLayout(main);
        // showAd reports false and adds no view, so the slot stays empty.
        assertFalse(BannerAdManager.getInstance().showAd(main, slot));
        assertEquals(0, slot.getChildCount());
    }

    /** Full-screen ads are requested for an unpaid user (and answer no fill); after a marked purchase none is requested. */
    @Test
    public void fullScreenAdIsRequestedOnlyForUnpaidUsers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Collects each onShowResult value, so both the number of callbacks and their values can
        // be asserted.
        final List<Boolean> results = new ArrayList<>();
        FullScreenAd.AdCallback callback = new FullScreenAd.AdCallback() {
            @Override
            public void onShowResult(boolean showSuc) {
                results.add(showSuc);
            }

            @Override
            public void onAdClosed() {
            }
        };
        // Destroying first clears any ad state an earlier test left in the singleton.
        FullScreenAd2.getInstance().destroy(main);
        FullScreenAd2.getInstance().load("test", main, callback);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one callback with false means the request was made and failed.
        assertEquals(Collections.singletonList(false), results);

        results.clear();
        // With the remove-ads purchase recorded, load must not call back at all and showFullAd
        // must refuse.
        IapSp.INSTANCE.addPurchase("stretching.stretch.exercises.back.removeads");
        try {
            FullScreenAd2.getInstance().load("test", main, callback);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(results.isEmpty());
            assertFalse(FullScreenAdHelper.instance.showFullAd(main, "test", null));
        } finally {
            // Empties the purchase list even if an assertion fails, since IapSp is shared static
            // state.
            IapSp.INSTANCE.replacePurchaseList(new ArrayList<String>());
        }
    }
}
