/*
 * Checks the user-data sync in two ways under Robolectric. One is a full pass started by
 * UserDataSync.startSync for a signed-in account, with the result checked in the storage service.
 * The other calls the merge steps directly (UserDataSync.mergeData, MyTrainingMerger.merge,
 * WeightDataMerger.merge) with JSON built by hand. Each merge test builds a cloud side and a local
 * side, then reads the result back through the app's own preference and plan readers. Sign-in
 * state lives in FirebaseAuth and sync status in LoginSp, and both are process-wide, so tearDown
 * signs out after every test.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.core.lg.LoginSp;

import app.auth.AuthUtils;
import app.exercise2.SevenMinsPrefs;
import app.training.TrainingPlanUtils;
import training.ExercisePlan;

import java.util.HashMap;
import java.util.Map;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.storage.FirebaseStorage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class UserDataSyncTest {

    private Context context;

    @Before
    public void setUp() {
        // Gives StatFs queries on the data directory non-zero figures, so code that checks free
        // space there does not see zero.
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Signs out so that an account signed in by one test cannot make signedOutUserDoesNotSync
        // see a logged-in user.
        FirebaseAuth.getInstance().signOut();
    }

    /** Runs one sync pass as the app starts it and waits (main looper) until it ends; returns the status. */
    private int syncAndWait() {
        UserDataSync.startSync(context);
        // Waits at most 20 seconds of wall time. If the pass is still at status 1 by then, the
        // loop returns that 1 and the caller's assertion fails instead of the test hanging.
        long end = System.currentTimeMillis() + 20000;
        int status = LoginSp.INSTANCE.getSyncStatus().getStatus();
        // Status 1 is read as still running. Each turn idles the main looper so that callbacks
        // posted by the sync can run and move the status on.
        while (status == 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            status = LoginSp.INSTANCE.getSyncStatus().getStatus();
        }
        return status;
    }

    /** A signed-in user's settings go up to the storage folder and come back over an older local edit. */
    @Test
    public void settingsRoundTripThroughStorage() {
        // The nanoTime suffix gives each run its own uid and account.
        String uid = "sync-" + System.nanoTime();
        FirebaseAuth.getInstance().registerAccount("google.com", uid, new FirebaseUser(uid, null, "Sync", null, "google.com"));
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(uid, null));
        assertTrue(AuthUtils.isLoggedIn());

        SevenMinsPrefs.setIntPref(context, "rest_time", 42);
        // The first pass uploads the local 42. The metadata lookup after it succeeds only if an
        // object exists at the user's data path.
        assertEquals(2, syncAndWait());
        assertTrue(FirebaseStorage.getInstance().getReference().child(AuthUtils.getUserDataPath()).getMetadata().isSuccessful());

        // Sets the value to 10 but gives it an update time of 1 ms, which is older than the
        // uploaded copy, so the second pass is expected to take the cloud's 42.
        SevenMinsPrefs.setIntPref(context, "rest_time", 10);
        SevenMinsPrefs.setLongPref(context, "rest_time_update", 1L);
        assertEquals(2, syncAndWait());
        assertEquals(42, SevenMinsPrefs.getRestTime(context));
    }

    /** Without a signed-in user nothing starts. */
    @Test
    public void signedOutUserDoesNotSync() {
        UserDataSync.startSync(context);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LoginSp.INSTANCE.getSyncStatus().getStatus() != 1);
    }

    /** Merge: the newer side of a setting wins, and a flag set on either side stays set. */
    @Test
    public void newerSettingWinsAndFlagsCombine() throws Exception {
        // Starts the cloud side from the app's own export, so both sides share every key and
        // differ only in the fields changed below.
        SevenMinsPrefs.setIntPref(context, "rest_time", 20);
        String local = UserDataSync.getInstance().toSyncJson(context);
        JSONObject cloud = new JSONObject(local);
        // The cloud copy is stamped one minute in the future, so its 30 is newer than the local 20
        // and wins.
        cloud.put("rest_time", 30).put("rest_time_UPT", System.currentTimeMillis() + 60000);
        // The flag exists only on the cloud side, and the merge must carry it into local prefs.
        cloud.put("has_set_reminder_manually", true);
        UserDataSync.getInstance().mergeData(context, cloud.toString(), local);
        assertEquals(30, SevenMinsPrefs.getRestTime(context));
        assertTrue(SevenMinsPrefs.getBooleanPref(context, "has_set_reminder_manually", false));

        local = UserDataSync.getInstance().toSyncJson(context);
        cloud = new JSONObject(local);
        // Now the cloud's 50 has update time 1, older than the local value, so the local 30 is
        // kept.
        cloud.put("rest_time", 50).put("rest_time_UPT", 1L);
        UserDataSync.getInstance().mergeData(context, cloud.toString(), local);
        assertEquals(30, SevenMinsPrefs.getRestTime(context));

        // cloud data from an older version lacks the flag: the local one stays set
        local = UserDataSync.getInstance().toSyncJson(context);
        cloud = new JSONObject(local);
        // Removing the key, rather than setting it to false, models cloud data that never had it.
        cloud.remove("has_set_reminder_manually");
        UserDataSync.getInstance().mergeData(context, cloud.toString(), local);
        assertTrue(SevenMinsPrefs.getBooleanPref(context, "has_set_reminder_manually", false));
    }

    /**
     * Builds one plan entry with the keys the merge tests vary: created time, a numbered
     * action-file name, name, updateTime and isDelete, plus a fixed exerciseNum of 3.
     */
    private static JSONObject plan(long created, int number, String name, long updated, boolean deleted) throws Exception {
        return new JSONObject().put("creatTime", created).put("trainingActionSpFileName", "training_action_plan_" + number)
                .put("name", name).put("updateTime", updated).put("isDelete", deleted).put("exerciseNum", 3);
    }

    /** Plans: the newer copy of a plan wins, so one deleted here after its cloud copy stays deleted; cloud-only plans come in. */
    @Test
    public void newerPlanWinsSoDeletedPlanStaysDeleted() throws Exception {
        // Both sides hold Morning with created time 1. The local copy is newer (200 against 100)
        // and marked deleted, while Evening exists only in the cloud.
        JSONObject remote = new JSONObject().put(TrainingPlanUtils.detailListKey, new JSONArray()
                .put(plan(1L, 1, "Morning", 100L, false)).put(plan(2L, 2, "Evening", 100L, false)));
        JSONObject local = new JSONObject().put(TrainingPlanUtils.detailListKey, new JSONArray()
                .put(plan(1L, 1, "Morning", 200L, true)));
        MyTrainingMerger.getInstance().merge(context, remote, local);

        // Maps each listed plan's name to its deleted flag, so a missing name and a false flag can
        // be told apart.
        Map<String, Boolean> deleted = new HashMap<>();
        for (ExercisePlan plan : TrainingPlanUtils.getRecords(context)) {
            deleted.put(plan.name, plan.deleted);
        }
        // the plan list leaves deleted plans out
        assertFalse(deleted.containsKey("Morning"));
        assertEquals(Boolean.FALSE, deleted.get("Evening"));

        // The reverse case: the cloud copy is now newer (300 against 200) and not deleted, so
        // Morning must come back as the first listed plan.
        remote = new JSONObject().put(TrainingPlanUtils.detailListKey, new JSONArray()
                .put(plan(1L, 1, "Morning", 300L, false)));
        local = new JSONObject().put(TrainingPlanUtils.detailListKey, new JSONArray()
                .put(plan(1L, 1, "Morning", 200L, true)));
        MyTrainingMerger.getInstance().merge(context, remote, local);
        assertEquals("Morning", TrainingPlanUtils.getRecords(context).get(0).name);
    }

    /** An entry that is no plan costs only itself, and plans without a numbered file name still merge. */
    @Test
    public void strayEntriesAndUnnumberedPlansStillMerge() throws Exception {
        // The local side is empty, so every plan listed afterwards came from the remote array.
        JSONObject empty = new JSONObject().put(TrainingPlanUtils.detailListKey, new JSONArray());
        // The bare string "x" comes before a real plan, and that plan must still be stored.
        MyTrainingMerger.getInstance().merge(context, new JSONObject().put(TrainingPlanUtils.detailListKey,
                new JSONArray().put("x").put(plan(1L, 1, "Morning", 100L, false))), empty);
        assertEquals("Morning", TrainingPlanUtils.getRecords(context).get(0).name);

        // Overwrites the action-file name with an empty string, so this plan has no number in it.
        MyTrainingMerger.getInstance().merge(context, new JSONObject().put(TrainingPlanUtils.detailListKey,
                new JSONArray().put(plan(2L, 2, "Evening", 100L, false).put("trainingActionSpFileName", ""))), empty);
        assertEquals("Evening", TrainingPlanUtils.getRecords(context).get(0).name);
    }

    /** A weight record without a height (an older backup) merges with the rest instead of ending the list. */
    @Test
    public void weightRecordWithoutHeightStillMerges() throws Exception {
        // The first record has no height key. Both records share timeStamp 5 and differ in date.
        JSONArray remote = new JSONArray()
                .put(new JSONObject().put("date", 1L).put("weight", 150.0).put("timeStamp", 5L))
                .put(new JSONObject().put("date", 2L).put("weight", 151.0).put("height", 170.0).put("timeStamp", 5L));
        // The local side is empty, so both merged entries come from the remote array. Finding
        // 151.0 at index 1 shows the record without a height did not cut the list short.
        JSONArray merged = WeightDataMerger.getInstance().merge(context, remote, new JSONArray());
        assertEquals(2, merged.length());
        assertEquals(151.0, merged.getJSONObject(1).getDouble("weight"), 0.001);
    }
}
