// Working replacement for the easy shared-preference library's SharedPreferencesManager, written
// from the app's calls: Boolean and Long values in the app's default SharedPreferences.
package com.kingfisher.easy_sharedpreference_library;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesManager {
    private static SharedPreferencesManager instance;
    private final SharedPreferences prefs;

    private SharedPreferencesManager(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /** The flag has no use here. */
    public static void init(Context context, boolean flag) {
        instance = new SharedPreferencesManager(context);
    }

    public static SharedPreferencesManager getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(String key, Class<T> type, T defaultValue) {
        if (type == Boolean.class) {
            return (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) defaultValue));
        } else if (type == Long.class) {
            return (T) Long.valueOf(prefs.getLong(key, (Long) defaultValue));
        }
        throw new IllegalArgumentException("Unsupported type " + type);
    }

    public void putValue(String key, Object value) {
        if (value instanceof Boolean) {
            prefs.edit().putBoolean(key, (Boolean) value).apply();
        } else if (value instanceof Long) {
            prefs.edit().putLong(key, (Long) value).apply();
        } else {
            throw new IllegalArgumentException("Unsupported value " + value);
        }
    }
}
