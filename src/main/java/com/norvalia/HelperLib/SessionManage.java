/*
 * Keeps a push token, a flag for that token and free string pairs in one private SharedPreferences
 * file. Each instance reads the same file, so values written through one instance are seen by the
 * others. Writes use apply, which updates memory at once and saves to disk in the background.
 */
package com.norvalia.HelperLib;

import android.content.Context;
import android.content.SharedPreferences;

/** Small SharedPreferences store: push token, its server status and free key/value pairs. */
public class SessionManage {

    /**
     * All instances share this file name, so changing it would lose every stored value.
     */
    private static final String PREF_NAME = "session_pref";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TOKEN_STATUS = "token_status";

    private final SharedPreferences pref;

    public SessionManage(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getToken() {
        // Returns "" when no token has been stored yet.
        return pref.getString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        // Null is stored as "", so getToken never returns null.
        pref.edit().putString(KEY_TOKEN, token == null ? "" : token).apply();
    }

    public boolean getTokenStatus() {
        // The flag reads false until setTokenStatus(true) has been called.
        return pref.getBoolean(KEY_TOKEN_STATUS, false);
    }

    public void setTokenStatus(boolean status) {
        pref.edit().putBoolean(KEY_TOKEN_STATUS, status).apply();
    }

    /**
     * Unlike getToken, this returns the caller's default when the key is missing, and that default
     * may be null.
     */
    public String getString(String key, String defValue) {
        return pref.getString(key, defValue);
    }

    public void setString(String key, String value) {
        pref.edit().putString(key, value).apply();
    }
}
