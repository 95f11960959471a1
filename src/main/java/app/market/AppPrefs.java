/*
 * Lazily built shared wrapper over one private preferences file for app settings. getInstance
 * creates it on the first call from the application context and returns the same object
 * afterwards. Every setter writes through an editor and commits before returning.
 */
package app.market;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
    public static AppPrefs instance;
    public SharedPreferences preferences;

    public AppPrefs (Context mContext){
        // Mode 0 is Context.MODE_PRIVATE.
        preferences= mContext.getSharedPreferences("FakeGPSLocationPROFESSIONAL.shared.NAME", 0);
    }

    public static AppPrefs getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so the shared instance does
            // not hold on to an activity.
            instance = new AppPrefs(context.getApplicationContext());
        }
        return instance;
    }

    public String getStringValue (String key, String defaultValue){
        return preferences.getString(key, defaultValue);
    }

    public void setStringValue (String key, String value){
        SharedPreferences.Editor editor= preferences.edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks the calling thread until the value is stored.
        editor.commit();
    }

    public void putString(String key, String value) {
        // Same as setStringValue under a shorter name.
        setStringValue(key, value);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    /**
     * Takes the value before the key, the reverse of putString and putBoolean.
     */
    public void putInt(int value, String key) {
        preferences.edit().putInt(key, value).commit();
    }

    /**
     * Also value first, key second.
     */
    public void putLong(long value, String key) {
        preferences.edit().putLong(key, value).commit();
    }
}
