/*
 * Opens user_stats through UserStatsDBHelper in the Robolectric application, inserts a row holding
 * only date and weight, and reads it back to show that the columns left out take their table
 * defaults: 0 for height and -1 for feel.
 */
package stretching.stretch.exercises.back.data;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserStatsDBHelperTest {

    @Test
    public void rowWithoutFeelOrHeightGetsTheTableDefaults() {
        SQLiteDatabase db = new UserStatsDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date", 20261214L);
        values.put("weight", 70.5);
        db.insert("user_stats", null, values);

        try (Cursor c = db.rawQuery("SELECT weight, height, feel FROM user_stats WHERE date = ?",
                new String[]{"20261214"})) {
            // Try-with-resources closes the cursor even when an assertion fails.
            c.moveToFirst();
            assertEquals(70.5, c.getDouble(0), 0.001);
            assertEquals(0.0, c.getDouble(1), 0.001);
            assertEquals(-1, c.getInt(2));
        }
    }
}
