/*
 * Keeps one shared manager that opens the SDK's SQLite database, creating the effect and
 * eft_disp_info tables on first open. When the version is raised, both tables are dropped and
 * created again, which discards their rows.
 */
package us.renbenix.edit.sdk.core.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database: installed effects and their display data.
 */
public final class DatabaseManager {
    private static final DatabaseManager INSTANCE = new DatabaseManager();
    private static final String DB_NAME = "pg_edit_sdk.db";
    private static final int DB_VERSION = 1;

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the database; the caller closes it when done.
     */
    public SQLiteDatabase getDatabase(Context context) {
        // Each call builds a new helper on the application context, so no Activity is held.
        // getWritableDatabase creates or upgrades the schema before it returns.
        return new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE effect (eft_key TEXT, grp TEXT, type TEXT, gpu_cmd TEXT,"
                        + " effect_cmd TEXT, params TEXT)");
                db.execSQL("CREATE TABLE eft_disp_info (eft_key TEXT, color TEXT, icon TEXT, name TEXT,"
                        + " desc TEXT, lang TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // No migration is done: an upgrade loses every stored effect and its display rows.
                db.execSQL("DROP TABLE IF EXISTS effect");
                db.execSQL("DROP TABLE IF EXISTS eft_disp_info");
                onCreate(db);
            }
        }.getWritableDatabase();
    }
}
