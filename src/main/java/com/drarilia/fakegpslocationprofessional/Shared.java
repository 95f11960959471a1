package com.drarilia.fakegpslocationprofessional;

import android.content.Context;
import android.content.SharedPreferences;

public class Shared {
    public static Shared instance;
    public SharedPreferences preferences;

    public Shared (Context mContext){
        // Mode 0 is Context.MODE_PRIVATE.
        preferences= mContext.getSharedPreferences("FakeGPSLocationPROFESSIONAL.shared.NAME", 0);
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

}
