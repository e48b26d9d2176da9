/*
 * Persists a single cookie string in a private SharedPreferences file, which the interceptor reads
 * to add a Cookie header to outgoing requests.
 */
package com.welnenix.snapoint.api;

import android.content.Context;
import android.content.SharedPreferences;

public class CookieStore {
    private final String COOKIES = "cookies";

    private SharedPreferences mPrefs;

    public CookieStore(Context context){
        mPrefs = context.getSharedPreferences(COOKIES, Context.MODE_PRIVATE);
    }

    public String getCookie(){
        // Returns an empty string when nothing has been saved.
        return mPrefs.getString(COOKIES, "");
    }

    public void saveCookie(String cookies){
        mPrefs.edit().putString(COOKIES, cookies).apply();
    }
}
