package us.renbenix.edit.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import us.renbenix.edit.sdk.base.PGEditSDK;

/**
 * SDK settings kept in preferences: whether the effect packs are installed and the render
 * precision chosen by the performance check (2 until a check ran). init must run first.
 */
final class ConfigChangeTask {
    private static final ConfigChangeTask INSTANCE = new ConfigChangeTask();
    private static final String PREF_FILE = "pg_edit_sdk_config";

    private SharedPreferences mPrefs;

    static ConfigChangeTask getInstance() {
        return INSTANCE;
    }

    void init(Context context) {
        mPrefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    int getPrecision() {
        return mPrefs.getInt(PGEditSDK.PG_EDIT_SDK_SHADER_CHECK_RESULT, 2);
    }

    void setPrecision(int precision) {
        mPrefs.edit().putInt(PGEditSDK.PG_EDIT_SDK_SHADER_CHECK_RESULT, precision)
                .putBoolean(PGEditSDK.PG_EDIT_SDK_SHADER_CHECKED, true).apply();
    }

    boolean isEffectsInstalled() {
        return mPrefs.getBoolean(PGEditSDK.PG_EDIT_SDK_DATA_INIT, false);
    }

    void setEffectsInstalled(boolean installed) {
        mPrefs.edit().putBoolean(PGEditSDK.PG_EDIT_SDK_DATA_INIT, installed).apply();
    }
}
