/*
 * Stores effect display info in the SQLite table eft_disp_info through the shared DatabaseManager
 * database, with one row per effect and language. Both methods do nothing when no Context was
 * given. Each opens a transaction only if none is active. When it opened one, it commits, ends it
 * and closes the database. When a caller's transaction is already running, committing and closing
 * are left to that caller.
 */
package us.renbenix.edit.sdk.core.dispinfo;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;

import us.renbenix.edit.sdk.core.model.LanguageInfo;
import us.renbenix.edit.sdk.core.model.PGEftDispInfo;
import us.renbenix.edit.sdk.core.storage.db.DatabaseManager;

public final class EftDispInfoStore {
    private Context context;

    public EftDispInfoStore() {
    }

    public EftDispInfoStore(Context context) {
        this.context = context;
    }

    public final void clearAll() {
        if (context != null) {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
            boolean isTransactionOn = db.inTransaction();
            // Joining an outer transaction lets callers batch clearAll and several save calls into
            // one commit.
            if (!isTransactionOn) {
                db.beginTransaction();
            }
            // A null where clause deletes every row in the table.
            db.delete("eft_disp_info", null, null);
            if (!isTransactionOn) {
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
            }
        }
    }

    public final void save(PGEftDispInfo pgdispInfo) {
        if (context != null) {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
            boolean isTransactionOn = db.inTransaction();
            if (!isTransactionOn) {
                db.beginTransaction();
            }
            // One ContentValues is reused: eft_key, color and icon stay fixed while name, desc and
            // lang are overwritten per language. For example, two languages insert two rows
            // sharing one eft_key, and an empty language map inserts nothing.
            ContentValues cv = new ContentValues();
            cv.put("eft_key", pgdispInfo.eft_key);
            cv.put("color", pgdispInfo.color);
            cv.put("icon", pgdispInfo.icon);
            for (Iterator i = pgdispInfo.language.keySet().iterator(); i
                    .hasNext(); ) {
                String lang = (String) i.next();
                LanguageInfo langInfo = (LanguageInfo) pgdispInfo.language
                        .get(lang);
                cv.put("name", langInfo.name);
                cv.put("desc", langInfo.desc);
                cv.put("lang", langInfo.lang);
                db.insert("eft_disp_info", null, cv);
            }

            if (!isTransactionOn) {
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
            }
        }
    }
}
