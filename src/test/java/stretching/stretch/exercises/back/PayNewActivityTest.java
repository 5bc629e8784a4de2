/*
 * Tests the subscription paywall and how it unlocks workouts, without a real store. Each paywall
 * test opens the page through open, which registers the two subscription ids and launches
 * PayNewActivity from a plain host with the intent a caller would send. Purchases are simulated by
 * writing ids into the IapSp singleton, and PurchaseEvent posts on the event bus make open pages
 * react. tearDown empties that list so a purchase never carries into the next test.
 */
package stretching.stretch.exercises.back;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.common.PurchaseHelper;
import app.eventbus.EventBusManager;
import app.iap.SkuRegistry;
import com.zaldadex.workout.iap.data.IapSp;
import events.PurchaseEvent;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import training.WorkoutModel;

@RunWith(RobolectricTestRunner.class)
public class PayNewActivityTest {

    /**
     * Product ids the paywall buys; the yearly one is used for every simulated purchase.
     */
    private static final String MONTHLY = "stretching.stretch.exercises.back.iap.monthly";
    private static final String YEARLY = "stretching.stretch.exercises.back.iap.yearly";

    @Before
    public void setUp() {
        // Gives the data directory's StatFs non-zero block counts, so storage queries during
        // startup have figures to return.
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
    }

    @After
    public void tearDown() {
        IapSp.INSTANCE.replacePurchaseList(new ArrayList<String>());
    }

    /**
     * Opened by its own start from a caller (settings passes source 0). The app registers its
     * subscription SKUs from hidden strings, which give one "" entry, and the paywall reads two
     * (IndexOutOfBounds otherwise): the test registers the two product ids the paywall buys.
     */
    private static PayNewActivity open() {
        SkuRegistry.INSTANCE.addSubsSkus(MONTHLY, YEARLY);
        // A bare Activity serves as the caller, so the test sees only the intent that launch
        // builds.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayNewActivity.launch(host, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PayNewActivity.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent keeps every extra launch put on it.
        return Robolectric.buildActivity(PayNewActivity.class, next).setup().get();
    }

    /** An unpaid user sees both offers with the fallback prices; the pay button finds no store. */
    @Test
    public void unpaidUserSeesOffersAndPayStopsWithoutStore() {
        PayNewActivity pay = open();
        // Without store prices the titles show fixed fallback amounts inside longer text, hence
        // contains rather than equals.
        assertTrue(((TextView) pay.findViewById(R.id.tv_month_sub_title)).getText().toString().contains("$4.99"));
        assertTrue(((TextView) pay.findViewById(R.id.tv_year_sub_title)).getText().toString().contains("$19.9"));
        pay.findViewById(R.id.bg_pay_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pay tap ends in a dialog, and the page stays open because nothing was bought.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(PurchaseHelper.isPurchaseAvailable(pay));
        assertFalse(PurchaseHelper.isIapEnabled(pay));
        assertFalse(pay.isFinishing());
    }

    /** The billing code knows no product details here: a purchase ends in the failure dialog, unpaid. */
    @Test
    public void purchaseThroughBillingEndsUnpaidWithFailureDialog() {
        PayNewActivity pay = open();
        // Calling purchase directly skips the button and enters the billing flow, which fails
        // without product details.
        PurchaseHelper.purchase(pay, YEARLY);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(pay.getString(R.string.purchased_failed),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The failed purchase leaves IapSp's list empty.
        assertTrue(IapSp.INSTANCE.getPurchaseData().getPurchaseList().isEmpty());
    }

    /** Once a purchase is marked (by the test), the checks open and the purchase event closes the page. */
    @Test
    public void markedPurchaseOpensChecksAndClosesPaywall() {
        PayNewActivity pay = open();
        assertFalse(PurchaseHelper.isIapEnabled(pay));
        // With no stored purchase the event changes nothing, even after a second of looper time.
        EventBusManager.getDefault().post(new PurchaseEvent());
        // idleFor runs tasks posted with delays of up to one second, covering a delayed reaction
        // to the event.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(pay.isFinishing());

        // Once the yearly id is stored, both checks read true and the same event now finishes the
        // page.
        IapSp.INSTANCE.addPurchase(YEARLY);
        assertTrue(PurchaseHelper.isIapEnabled(pay));
        assertTrue(PurchaseHelper.isPurchaseAvailable(pay));
        EventBusManager.getDefault().post(new PurchaseEvent());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(pay.isFinishing());
    }

    /**
     * A locked workout's unlock button opens the paywall (source 1, with the workout); once a
     * purchase is marked (by the test) the purchase event lifts the lock, and the workout opens
     * without a lock afterwards.
     */
    @Test
    public void lockedWorkoutLeadsToPaywallAndPurchaseLiftsTheLock() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Workout 112 is opened with source 1 while no purchase is stored, so the lock layer is
        // visible.
        InstructionActivity.start(main, WorkoutModel.loadByIdAndMode(main, 112L, -1), 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        InstructionActivity locked = Robolectric.buildActivity(InstructionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, locked.findViewById(R.id.ly_lock).getVisibility());

        // The lock's top button starts the paywall with from = 1 and workout_type = 112, both
        // checked below.
        locked.findViewById(R.id.ly_lock_top_btn).performClick();
        Intent pay = shadowOf(locked).getNextStartedActivity();
        assertEquals(PayNewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("from", -1));
        assertEquals(112L, pay.getLongExtra("workout_type", -1));

        // The purchase is stored and the event posted while this InstructionActivity stays open,
        // and the lock hides in place.
        IapSp.INSTANCE.addPurchase(YEARLY);
        EventBusManager.getDefault().post(new PurchaseEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, locked.findViewById(R.id.ly_lock).getVisibility());

        // A new InstructionActivity for the same workout also has no lock, so the lock follows the
        // stored purchase, not only the event.
        InstructionActivity.start(main, WorkoutModel.loadByIdAndMode(main, 112L, -1), 1);
        InstructionActivity again = Robolectric.buildActivity(InstructionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, again.findViewById(R.id.ly_lock).getVisibility());
    }
}
