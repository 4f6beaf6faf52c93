/*
 * Wraps one private SharedPreferences file named "config" behind plain string reads and writes.
 * The public keys name the values other screens store there, while the three package-private URL
 * keys are read only through getRequestUrl, getSeriesUrl and getMPlayUrl. Every read takes the
 * caller's default, which comes back when the key has never been written. Every write goes through
 * putString, which queues the change with apply, so the call returns before the disk write ends
 * while later reads in the same process already see the new value.
 */
package com.velbero.allmovie.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the detail, player and install screens, kept in the private "config" preferences.
 */
public class AppConfig {

    public static final String KEY_MOVIE_RESPONSE = "movie_response";
    public static final String SERIES_RESPONSE = "series_response";
    public static final String MPLAY_RESPONSE = "mplay_response";
    /** The link the app was opened with, or "null" when none is pending. */
    public static final String SHARED_LINK = "shared_link";
    public static final String HIDE_PLAY_BUTTONS = "hide_play";
    public static final String PLAYER_TYPE = "player_type";
    public static final String NAME_KEY = "install_name";
    public static final String SIZE_KEY = "install_size";
    public static final String DETAIL_KEY = "install_detail";
    public static final String PACKAGE_KEY = "install_package";
    public static final String LOGO_KEY = "install_logo";
    public static final String IMG1_KEY = "install_img1";
    public static final String IMG2_KEY = "install_img2";
    public static final String IMG3_KEY = "install_img3";
    public static final String IMG4_KEY = "install_img4";
    /**
     * Package-private, so callers outside this package reach these three keys only through the
     * typed getters below, and nothing in this class writes them by name.
     */
    static final String REQUEST_URL = "request_url";
    static final String SERIES_URL = "series_url";
    static final String MPLAY_URL = "mplay_url";

    /**
     * Opened once in the constructor and used by every method; AppConfig objects built on the same
     * context read and write the same stored file.
     */
    SharedPreferences preferences;

    public AppConfig(Context context) {
        preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * apply() returns without waiting for the disk write; a null value removes the key, so a later
     * getString returns the caller's default again.
     */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getRequestUrl(String defValue) {
        return getString(REQUEST_URL, defValue);
    }

    public String getSeriesUrl(String defValue) {
        return getString(SERIES_URL, defValue);
    }

    public String getMPlayUrl(String defValue) {
        return getString(MPLAY_URL, defValue);
    }
}
