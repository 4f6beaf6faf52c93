/*
 * Keeps the list of liked videos in one shared-preferences entry, as a JSON array written with
 * Gson. Every change reads the whole list, edits it in memory and writes all of it back, so there
 * is no cache to keep in step.
 */
package app.movies.favorites.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.movies.favorites.model.FavoriteItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Liked videos, kept as a JSON list in the private "favorites" preferences file, oldest first.
 */
public class FavoriteStore {
    private static final String KEY_ITEMS = "items";
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public FavoriteStore(Context context) {
        preferences = context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
    }

    public List<FavoriteItem> getFavorites() {
        String json = preferences.getString(KEY_ITEMS, null);
        if (json == null) {
            // Even when nothing has been saved yet, callers get a list they can add to.
            return new ArrayList<>();
        }
        // The TypeToken carries the generic element type, so elements come back as FavoriteItem
        // and not as maps.
        return gson.fromJson(json, new TypeToken<List<FavoriteItem>>() { }.getType());
    }

    public void addFavorite(String title, String videoCode) {
        List<FavoriteItem> items = getFavorites();
        // There is no duplicate check, so adding the same code twice stores two entries.
        items.add(new FavoriteItem(title, videoCode));
        save(items);
    }

    public void removeFavorite(String videoCode) {
        List<FavoriteItem> items = getFavorites();
        // Every entry with this code is removed, not just the first.
        for (Iterator<FavoriteItem> it = items.iterator(); it.hasNext(); ) {
            if (it.next().getVideoCode().equals(videoCode)) {
                it.remove();
            }
        }
        save(items);
    }

    private void save(List<FavoriteItem> items) {
        // apply writes in the background, but the in-memory preferences already hold the new
        // value, so an immediate getFavorites sees it.
        preferences.edit().putString(KEY_ITEMS, gson.toJson(items)).apply();
    }
}
