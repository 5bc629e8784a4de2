/*
 * Drives the login pop of MainActivity under Robolectric: openPop shows the pop and fetches it by
 * tag, and a click on the Google button starts an activity for result. The test answers that
 * request with a GoogleSignInAccount in the result intent. Sign-in succeeds when the account's
 * token matches one registered with FirebaseAuth beforehand, and fails for a token that was never
 * registered. The pop's logout asks for confirmation first, and FirebaseAuth is signed out after
 * each test so every test starts signed out.
 */
package app.exercise.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.auth.AuthUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import stretching.stretch.exercises.back.MainActivity;
import views.LoginPopIds;

@RunWith(RobolectricTestRunner.class)
public class LoginPopFragmentTest {

    @Before
    public void setUp() {
        // Nonzero block counts for the data directory, so free-space reads under Robolectric give
        // a usable figure.
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
    }

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
    }

    private static LoginPopFragment openPop(MainActivity main) {
        main.showLoginPop();
        // Advancing the clock by a second lets delayed main-thread work, such as the posted
        // fragment transaction, run before the lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Returns null if the pop was not added under this tag, and the getView calls below depend
        // on it being there.
        return (LoginPopFragment) main.getSupportFragmentManager().findFragmentByTag("LoginPopFragment");
    }

    /** Google sign-in from the pop signs in the account, the pop then shows its name; logout signs out. */
    @Test
    public void signInShowsAccountThenLogoutSignsOut() {
        // Registers "token-ann" for the google.com provider, together with the user whose name and
        // email the pop should show after sign-in.
        FirebaseAuth.getInstance().registerAccount("google.com", "token-ann",
                new FirebaseUser("uid-ann", "ann@example.com", "Ann", null, "google.com"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        LoginPopFragment pop = openPop(main);
        pop.getView().findViewById(LoginPopIds.btnLoginGoogle).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(30001, request.requestCode);
        // The token "token-ann" matches the registered one, which is what lets the sign-in
        // complete.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("gid-ann", "token-ann", "ann@example.com", "Ann",
                "Ann", null, null, Long.MAX_VALUE / 1000, "obf-ann", Collections.singleton(new Scope("email")));
        // Answers the started request with RESULT_OK and puts the account under the extra name
        // "googleSignInAccount", as the sign-in screen would.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AuthUtils.isLoggedIn());

        // The pop is opened again so that its name and email fields show the signed-in state.
        pop = openPop(main);
        assertEquals("Ann", ((TextView) pop.getView().findViewById(LoginPopIds.tvUserName)).getText().toString());
        assertEquals("ann@example.com", ((TextView) pop.getView().findViewById(LoginPopIds.tvEmail)).getText().toString());

        pop.getView().findViewById(LoginPopIds.tvLogout).performClick();
        // Logout only opens a confirmation dialog; the user stays signed in until its positive
        // button is pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(AuthUtils.isLoggedIn());
        // The app's own check and FirebaseAuth agree that no one is signed in.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    /** A Google account that the auth service does not know ends unsigned; backing out is a cancel. */
    @Test
    public void unknownAccountOrBackOutStaysSignedOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginPopFragment pop = openPop(main);
        pop.getView().findViewById(LoginPopIds.btnLoginGoogle).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // "token-bob" was never registered, so the auth step fails even though Google returned an
        // account.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("gid-bob", "token-bob", "bob@example.com", "Bob",
                "Bob", null, null, Long.MAX_VALUE / 1000, "obf-bob", Collections.singleton(new Scope("email")));
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(AuthUtils.isLoggedIn());

        pop = openPop(main);
        pop.getView().findViewById(LoginPopIds.btnLoginGoogle).performClick();
        request = shadowOf(main).getNextStartedActivityForResult();
        // A cancelled request carries no data intent; the pop has to treat it as a plain cancel
        // and stay signed out.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(AuthUtils.isLoggedIn());
    }
}
