/*
 * Wraps SharedPreferences for the app. One private file holds ad and link settings plus several
 * integer counters under fixed keys, and a second private file holds only the first-launch flag.
 * Each instance reads and writes through the preferences and editor fields it opens in its
 * constructor. Typed getters take a default that is returned when the key is absent, and setters
 * write with apply. getString and saveString reach the same file with a caller-chosen key.
 */
package com.velbero.allmovie.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    /**
     * Public keys for saveString and getString; adLabel holds the same text as adKey, so
     * saveString(adLabel, v) overwrites the value setAd stores, and getAd then returns it.
     */
    public static String adLabel = "ad";
    public static String updateLabel = "update";

    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    Context context;

    /**
     * Stored key names must stay exactly as written, including "populalink"; changing any of them
     * makes earlier saved values unreachable because readers would look under the new key.
     */
    String prefsFileName = "data";
    String counterKey = "counter";
    String numberKey = "number";
    String recentKey = "recent";
    String recentLinkKey = "recentlink";
    String popularKey = "popular";
    String popularLinkKey = "populalink";
    String searchKey = "search";
    String searchLinkKey = "searchlink";
    String shortKey = "short";
    String shortLinkKey = "shortlink";
    String adKey = "ad";
    String linkKey = "link";

    /**
     * Counter kept under its own key apart from counterKey, so the two counts never overwrite each
     * other.
     */
    String nativeCounterKey = "counter_native";

    /**
     * Opens the "data" file and one editor that every setter then reuses; the initial apply has no
     * pending changes, so it writes nothing.
     */
    public AppPreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.apply();
    }

    /**
     * Reads from a separate "my_preferences" file; with no stored flag the default makes this
     * true, and it stays true until setFirstLaunchDone has run.
     */
    public static boolean isFirstLaunch(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("is_first", true);
    }

    /**
     * Writes false to the flag read by isFirstLaunch; clearing app data removes it, and a first
     * launch is reported again.
     */
    public static void setFirstLaunchDone(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_first", false);
        editor.apply();
    }

    /**
     * Same pattern in every setter: restore preferences and editor if either package-visible field
     * was set to null, put one value, then apply, which updates memory at once and writes the file
     * in the background, so a getter called right after already sees the new value.
     */
    public void setSearch(int value) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        if (editor == null)
            editor = preferences.edit();

        editor.putInt(searchKey, value);
        editor.apply();
    }

    public void setSearchLink(String value) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        if (editor == null)
            editor = preferences.edit();

        editor.putString(searchLinkKey, value);
        editor.apply();
    }

    public void setShort(int value) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        if (editor == null)
            editor = preferences.edit();

        editor.putInt(shortKey, value);
        editor.apply();
    }

    public void setShortLink(String value) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        if (editor == null)
            editor = preferences.edit();

        editor.putString(shortLinkKey, value);
        editor.apply();
    }

    /**
     * Example: on a fresh install getNativeCounter(0) returns 0; after setNativeCounter(5) it
     * returns 5.
     */
    public int getNativeCounter(int defValue) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        return preferences.getInt(nativeCounterKey, defValue);
    }

    /**
     * Reads with any caller-given key; a key that holds a non-string value, such as counterKey
     * after setCounter, makes this call throw ClassCastException.
     */
    public String getString(String key, String defValue){
        return preferences.getString(key, defValue);
    }

    /**
     * Reads the string stored by setAd, or by saveString with adLabel, falling back to defValue.
     */
    public String getAd(String defValue) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);

        return preferences.getString(adKey, defValue);
    }

    /**
     * Returns defValue when counterKey has never been written; for example getCounter(0) is 0
     * until setCounter stores a value.
     */
    public int getCounter(int defValue) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);

        return preferences.getInt(counterKey, defValue);
    }

    public String getLink(String defValue) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);

        return preferences.getString(linkKey, defValue);
    }

    public int getNumber(int defValue) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);

        return preferences.getInt(numberKey, defValue);
    }

    /**
     * Popular, recent, search and short each pair an int getter with a link-string getter under
     * separate keys; they share no storage, so setting one never changes another.
     */
    public int getPopular(int defValue) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);

        return preferences.getInt(popularKey, defValue);
    }

    public String getPopularLink(String defValue) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);

        return preferences.getString(popularLinkKey, defValue);
    }

    public int getRecent(int defValue) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);

        return preferences.getInt(recentKey, defValue);
    }

    public String getRecentLink(String defValue) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);

        return preferences.getString(recentLinkKey, defValue);
    }

    public int getSearch(int defValue) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);

        return preferences.getInt(searchKey, defValue);
    }

    public String getSearchLink(String defValue) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);

        return preferences.getString(searchLinkKey, defValue);
    }

    public int getShort(int defValue) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);

        return preferences.getInt(shortKey, defValue);
    }

    public String getShortLink(String defValue) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);

        return preferences.getString(shortLinkKey, defValue);
    }

    public void setNativeCounter(int value) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        if (editor == null)
            editor = preferences.edit();

        editor.putInt(nativeCounterKey, value);
        editor.apply();
    }

    /**
     * Writes through the shared editor with commit, which saves to disk synchronously on the
     * calling thread before returning, unlike the apply used by the other setters.
     */
    public void saveString(String key, String value){
        editor.putString(key, value);
        editor.commit();
    }

    public void setAd(String value) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        if (editor == null)
            editor = preferences.edit();

        editor.putString(adKey, value);
        editor.apply();
    }

    public void setCounter(int value) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        if (editor == null)
            editor = preferences.edit();

        editor.putInt(counterKey, value);
        editor.apply();
    }

    /**
     * Stores under linkKey only; the per-section link keys for popular, recent, search and short
     * are not touched.
     */
    public void setLink(String value) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        if (editor == null)
            editor = preferences.edit();

        editor.putString(linkKey, value);
        editor.apply();
    }

    public void setNumber(int value) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        if (editor == null)
            editor = preferences.edit();

        editor.putInt(numberKey, value);
        editor.apply();
    }

    public void setPopular(int value) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        if (editor == null)
            editor = preferences.edit();

        editor.putInt(popularKey, value);
        editor.apply();
    }

    public void setPopularLink(String value) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        if (editor == null)
            editor = preferences.edit();

        editor.putString(popularLinkKey, value);
        editor.apply();
    }

    public void setRecent(int value) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        if (editor == null)
            editor = preferences.edit();

        editor.putInt(recentKey, value);
        editor.apply();
    }

    public void setRecentLink(String value) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        if (editor == null)
            editor = preferences.edit();

        editor.putString(recentLinkKey, value);
        editor.apply();
    }
}
