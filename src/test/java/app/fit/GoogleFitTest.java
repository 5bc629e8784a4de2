/*
 * Runs the Fit flow on a bare FragmentActivity. signInWithFitGrants saves an account that holds
 * every scope the controller's Fit options imply, and startLogin then turns Fit on. A saved weight
 * is synced and read back until it matches, and signOut2 ends with no account and no Fit grants. A
 * second test starts without grants and answers the grant request with a refusal.
 */
package app.fit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.common.GoogleFitManager;
import app.fitness.FitPermissionManager;
import app.exercise2.WeightStatsRepository;
import app.exercise2.DateUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Google Fit as its switches drive it (settings and the result page call GoogleFitController and
 * GoogleFitManager). The switch rows themselves show only where Play services answer, which they
 * do not under Robolectric; the Google account with the Fit grants is saved as the sign-in
 * library saves it after the user grants them.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleFitTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
        // A plain activity is enough to serve as context and fragment host; no app screen is
        // involved.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        zbn.zbc(activity).zbd();
    }

    private void signInWithFitGrants() {
        Set<Scope> scopes = new HashSet<>();
        // Taking the scopes from buildFitOptions keeps the account's grants equal to what the Fit
        // options ask for, whatever those are, so the permission check below passes.
        for (Scope scope : GoogleFitController.helper.buildFitOptions().getImpliedScopes()) {
            scopes.add(scope);
        }
        GoogleSignInAccount account = GoogleSignInAccount.zaa("gid-fit", "token-fit", "fit@example.com", "Fit",
                "Fit", null, null, Long.MAX_VALUE / 1000, "obf-fit", scopes);
        // what the sign-in library's own sign-in screen stores on success (its store and cache)
        zbn.zbc(activity).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
    }

    /** Connect with the grants held, sync the latest weight into Fit and read it back, then disconnect. */
    @Test
    public void connectWritesWeightToFitThenDisconnects() {
        signInWithFitGrants();
        // 61.5 is the value expected back from Fit below; the date is the start of today.
        WeightStatsRepository.saveMeasurement(activity, DateUtils.startOfDayMillis(System.currentTimeMillis()), 61.5, 170);

        GoogleFitController controller = new GoogleFitController(activity);
        assertTrue(FitPermissionManager.INSTANCE.hasFitPermissions(activity));
        // The host is null here; with the grants already held, the login still completes without a
        // fragment to ask from.
        controller.startLogin(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GoogleFitPrefs.isAuthed(activity));
        assertTrue(GoogleFitPrefs.isOptionEnabled(activity));

        // The sync finishes asynchronously, so the loop below polls for its result.
        GoogleFitManager.syncInBackground(activity);
        // A one-element array, because the lambda below cannot assign a local variable.
        final float[] read = {0f};
        long end = System.currentTimeMillis() + 10000;
        // Polls for at most 10 s of wall time: each round runs posted work, asks Fit for the
        // latest weight and runs the callback. The exact float compare works because 61.5 is exact
        // in binary.
        while (read[0] != 61.5f && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            GoogleFitDataManager.fetchLatestWeight(activity, info -> read[0] = info.getWeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the deadline passed first, read[0] still holds 0 or an older value and this assertion
        // fails.
        assertEquals(61.5f, read[0], 0.01f);

        // Disconnect: the sign-in library drops the account here at once; its answer from Play
        // services (which posts status 2 and clears the flags) never comes under Robolectric.
        controller.signOut2();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
        assertFalse(FitPermissionManager.INSTANCE.hasFitPermissions(activity));
    }

    /** Without the Fit grants the controller asks for them (request code 3); a refusal reports a failed login. */
    @Test
    public void missingGrantsAskAndRefusalLeavesFitOff() {
        GoogleFitController controller = new GoogleFitController(activity);
        Fragment host = new Fragment();
        // commitNow attaches the fragment at once, so startLogin gets a host that is already
        // added.
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        controller.startLogin(host);
        // Answers request code 3 with RESULT_CANCELED, as if the user refused the grants.
        controller.onActivityResult(3, android.app.Activity.RESULT_CANCELED);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GoogleFitPrefs.isAuthed(activity));
    }
}
