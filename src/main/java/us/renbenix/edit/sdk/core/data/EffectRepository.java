/*
 * Keeps the effect catalogue in the effect table of the SDK database. install() rebuilds that
 * table from the asset packs inside one transaction, and loadEffects reads rows back by group or
 * by type into EffectItem objects, with one EffectParam per JSON parameter. init must be called
 * first, because both paths use the stored context. Each call opens the database through
 * DatabaseManager and closes it when done.
 */
package us.renbenix.edit.sdk.core.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import us.renbenix.edit.sdk.core.model.EffectItem;
import us.renbenix.edit.sdk.core.model.EffectParam;
import us.renbenix.edit.sdk.core.model.EffectType;
import us.renbenix.edit.sdk.core.storage.db.DatabaseManager;

/**
 * 特效仓库。Effect packs are JSON files in the assets folder "pg_effects": an array of
 * {key, group, type (Filter|Frame|Lighting), gpuCmd, effectCmd, params {name: value}}. install()
 * copies them into the SDK database, from which the effects are loaded by group or type.
 */
public final class EffectRepository {
    private static final EffectRepository INSTANCE = new EffectRepository();
    private static final String PACK_DIR = "pg_effects";

    private Context mContext;

    public static EffectRepository getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context, so the singleton does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Returns 0 when every pack was installed (also when there are none), -1 otherwise.
     */
    public int install() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(mContext);
        // The delete and all inserts share one transaction. If any pack fails to read or parse,
        // endTransaction runs without setTransactionSuccessful, so the rows from before the call
        // are kept.
        db.beginTransaction();
        try {
            db.delete("effect", null, null);
            String[] packs = mContext.getAssets().list(PACK_DIR);
            // A null listing is treated as no packs, which still returns 0 and leaves an empty
            // table.
            for (String pack : packs == null ? new String[0] : packs) {
                JSONArray effects = new JSONArray(readAsset(PACK_DIR + "/" + pack));
                for (int i = 0; i < effects.length(); i++) {
                    JSONObject eft = effects.getJSONObject(i);
                    ContentValues cv = new ContentValues();
                    cv.put("eft_key", eft.getString("key"));
                    // group is optional and becomes an empty string when absent. A missing key,
                    // type or gpuCmd throws JSONException, which fails the whole install.
                    cv.put("grp", eft.optString("group"));
                    cv.put("type", eft.getString("type"));
                    cv.put("gpu_cmd", eft.getString("gpuCmd"));
                    // effectCmd defaults to gpuCmd when absent.
                    cv.put("effect_cmd", eft.optString("effectCmd", eft.getString("gpuCmd")));
                    // Parameters are stored as JSON object text, and "{}" is stored when they are
                    // absent or not an object, so query finds text it can parse.
                    cv.put("params", eft.optJSONObject("params") == null ? "{}" : eft.getJSONObject("params").toString());
                    db.insert("effect", null, cv);
                }
            }
            db.setTransactionSuccessful();
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    private String readAsset(String name) throws IOException {
        InputStream in = mContext.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the asset in 4 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public List loadEffects(String groupName) {
        return query("grp = ?", groupName);
    }

    public List loadEffects(EffectType type) {
        return query("type = ?", type.name());
    }

    private List query(String where, String value) {
        List<EffectItem> items = new ArrayList<EffectItem>();
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(mContext);
        Cursor c = db.query("effect", new String[]{"type", "gpu_cmd", "effect_cmd", "params"}, where,
                new String[]{value}, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                EffectItem item = new EffectItem();
                item.type = c.getString(0);
                item.gpuCmd = c.getString(1);
                item.effectCmd = c.getString(2);
                // A row whose params are not valid JSON ends the loop, and the items read before
                // it are still returned.
                JSONObject params = new JSONObject(c.getString(3));
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    EffectParam param = new EffectParam();
                    param.gpuCmd = item.gpuCmd;
                    param.paramName = keys.next();
                    param.paramValue = params.getString(param.paramName);
                    // Keyed by parameter name; each parameter also carries its effect's gpuCmd.
                    item.params.put(param.paramName, param);
                }
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            c.close();
            db.close();
        }
        return items;
    }
}
