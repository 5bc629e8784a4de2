/*
 * Robolectric tests of the feedback and share buttons on ExerciseResultActivity, each checked
 * through the intent the page starts. openResult stores has_set_reminder_manually as true and
 * brings the page up. It then empties the queue of started activities, so the next intent read is
 * the one the button caused.
 */
package stretching.stretch.exercises.back;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.common.FeedbackEmailSender;
import app.exercise2.SevenMinsPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class ShareFeedbackTest {

    @Before
    public void setUp() {
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
    }

    private static ExerciseResultActivity openResult() {
        SevenMinsPrefs.setBooleanPref(RuntimeEnvironment.getApplication(), "has_set_reminder_manually", true);
        ExerciseResultActivity result = Robolectric.buildActivity(ExerciseResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExerciseResultActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every intent started while the page set up, so each test's getNextStartedActivity
        // returns only what its click started.
        while (shadowOf(result).getNextStartedActivity() != null) {
            // drop what the page started on its own
        }
        return result;
    }

    /** The result page's feedback button opens a mail to the feedback address. */
    @Test
    public void resultPageFeedbackOpensMail() {
        ExerciseResultActivity result = openResult();
        result.findViewById(R.id.feedbackButton).performClick();
        Intent mail = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The data must be exactly mailto: followed by the address, with nothing appended.
        assertEquals("mailto:" + FeedbackEmailSender.FEEDBACK_EMAIL, mail.getData().toString());
        // Only the start of the subject is fixed: it must begin with the app name.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(result.getString(R.string.app_name)));
    }

    /**
     * The result page's share button hands the share text on. The share intent's action, type and
     * extra keys are hidden strings (""), so only the text is checked.
     */
    @Test
    public void resultPageShareHandsOnTheText() {
        ExerciseResultActivity result = openResult();
        result.findViewById(R.id.shareButton).performClick();
        Intent share = shadowOf(result).getNextStartedActivity();
        // The expected text is share_text formatted with the app name.
        String text = result.getString(R.string.share_text, result.getString(R.string.app_name));
        boolean found = false;
        // Each extra is turned into a string and searched, so the text passes under any key and
        // may sit inside a longer value.
        for (String key : share.getExtras().keySet()) {
            found |= String.valueOf(share.getExtras().get(key)).contains(text);
        }
        assertTrue(found);
    }
}
