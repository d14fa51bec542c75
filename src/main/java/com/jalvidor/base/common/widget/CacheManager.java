/*
 * Wraps the private "eln_cache" SharedPreferences of the application context behind one
 * process-wide instance. Writes share one pending Editor that is created on the first write. put
 * and its typed forms add to it, and apply or commit flushes it and drops it, so writes from all
 * callers are batched until the next flush. Reads go straight to the preferences and do not see
 * changes still pending in the editor.
 */
package com.jalvidor.base.common.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvidor.lib.base.BaseApplication;

/**
 * Stored settings and session values. Writes are chained and take effect on apply() or commit().
 */
public class CacheManager {

    private static CacheManager instance;

    private final Context context;
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private CacheManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("eln_cache", Context.MODE_PRIVATE);
    }

    public static synchronized CacheManager getInstance() {
        // The instance is rebuilt when BaseApplication returns a different object, and writes
        // pending on the old instance's editor are not carried over.
        if (instance == null || instance.context != BaseApplication.getInstance()) {
            instance = new CacheManager(BaseApplication.getInstance());
        }
        return instance;
    }

    /**
     * Starts the shared editor lazily. apply and commit set it back to null, so the next write
     * starts a new one.
     */
    private synchronized SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    /** Stores a String, Boolean, Integer, Long or Float under its type; null removes the key. */
    public CacheManager put(String key, Object value) {
        if (value == null) {
            editor().remove(key);
        } else if (value instanceof Boolean) {
            editor().putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor().putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor().putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor().putFloat(key, (Float) value);
        } else {
            // Anything else is stored as its toString text. For example, a Double 1.5 is stored as
            // the string "1.5" and must be read back with getString.
            editor().putString(key, value.toString());
        }
        return this;
    }

    public CacheManager putString(String key, String value) {
        return put(key, value);
    }

    public CacheManager putBoolean(String key, boolean value) {
        // Boxing the value to Boolean sends it to the putBoolean branch of put.
        return put(key, value);
    }

    public CacheManager putLong(String key, long value) {
        return put(key, value);
    }

    public CacheManager remove(String key) {
        editor().remove(key);
        return this;
    }

    public synchronized void apply() {
        // With no pending writes this does nothing.
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    public synchronized boolean commit() {
        // With nothing pending the result is true; otherwise it is the synchronous commit's
        // result. The editor is dropped either way, so the changes of a failed commit are not
        // retried.
        boolean ok = editor == null || editor.commit();
        editor = null;
        return ok;
    }

    /** The stored String, or null. */
    public String get(String key) {
        return getString(key, null);
    }

    /** The stored String, or "". */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        // If the key holds a non-String value, SharedPreferences throws ClassCastException.
        return preferences.getString(key, defValue);
    }

    /** The stored String, or defValue where it is missing or empty. */
    public String getStringOrDefault(String key, String defValue) {
        String value = preferences.getString(key, null);
        // A stored "" is treated as missing, so it returns defValue.
        return value == null || value.isEmpty() ? defValue : value;
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public boolean readBoolean(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    /** Remembers the logged-in user's id. */
    public void setUserId(String userId) {
        // Flushes at once, and that flush also applies any other pending writes. A null id removes
        // "user_id".
        put("user_id", userId).apply();
    }
}
