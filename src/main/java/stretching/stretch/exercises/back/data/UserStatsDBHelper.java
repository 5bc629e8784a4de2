/*
 * SQLite helper for the separate file "sevenmins_userstats.db" at version 1, whose onCreate builds
 * one user_stats table. Weight and height default to 0 and feel to -1 when a row omits them.
 * onUpgrade is empty.
 */
package stretching.stretch.exercises.back.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserStatsDBHelper extends SQLiteOpenHelper {
    private  final String createUserStatsSql;

    public UserStatsDBHelper(Context context) {
        super(context, "sevenmins_userstats.db", null, 1);

        createUserStatsSql =
                "CREATE TABLE user_stats (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,uid INTEGER DEFAULT 0,date INTEGER,weight REAL DEFAULT 0,height REAL DEFAULT 0,feel INTEGER DEFAULT -1,note TEXT,temp1 TEXT,temp2 TEXT,temp3 TEXT)";
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(createUserStatsSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }
}
