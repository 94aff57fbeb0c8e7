/*
 * Wraps one private SharedPreferences file with boolean and string accessors. Reads return false
 * or null for a missing key, and each setter writes synchronously with commit.
 */
package com.solderel.sits.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in its SharedPreferences.
 */
public class AppPreferences {
    private final SharedPreferences preferences;

    private AppPreferences(Context ctx) {
        // Using the application context means the wrapper does not keep a passed-in activity
        // alive; every instance opens the same file.
        preferences = ctx.getApplicationContext().getSharedPreferences("sitsApp.preferences", Context.MODE_PRIVATE);
    }

    public static AppPreferences getAppPreferences(Context ctx) {
        return new AppPreferences(ctx);
    }

    public boolean getBooleanValue(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public String getStringValue(String key) {
        return preferences.getString(key, null);
    }

    public void setStringValue(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
