/*
 * SQLite helper for the database file "sevenmins.db" at schema version 1. On first open onCreate
 * builds a workout table of dated records with info, calories and time, and a user table holding
 * info and settings, each with three spare text columns. onUpgrade does nothing, so the version
 * must stay at 1.
 */
package stretching.stretch.exercises.back.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private  final String createUserSql;
    private  final String createWorkoutSql;

    public DatabaseHelper(Context context) {
        // The null argument selects the default cursor factory.
        super(context, "sevenmins.db", null, 1);

        createWorkoutSql = "CREATE TABLE workout (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,uid INTEGER DEFAULT 0,date INTEGER,info TEXT,calories REAL,time INTEGER,temp1 TEXT,temp2 TEXT,temp3 TEXT)";
        createUserSql = "CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,uid INTEGER DEFAULT 0,info TEXT,time INTEGER,setting TEXT,temp1 TEXT,temp2 TEXT,temp3 TEXT)";
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(createWorkoutSql);
        database.execSQL(createUserSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }
}
