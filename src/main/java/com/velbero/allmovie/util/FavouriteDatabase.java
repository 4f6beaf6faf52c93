/*
 * Keeps favourite entries in a single SQLite table, created on the first open of favourites.db at
 * schema version 1. addFavourite inserts one row per call, removeFavourite deletes every row with
 * a given id, and getFavourites reads all rows back into FavouriteMovie objects. getFavourites
 * reads columns by position, so the column order written in onCreate and the indexes 0 to 8 used
 * there must change together.
 */
package com.velbero.allmovie.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.movies.data.model.FavouriteMovie;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail screens' favourites, in SQLite; type is 1 for a movie and 0 for a series item.
 */
public class FavouriteDatabase extends SQLiteOpenHelper {

    public FavouriteDatabase(Context context) {
        super(context, "favourites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no key or unique constraint, so calling addFavourite twice with the same id
        // stores two rows.
        db.execSQL("CREATE TABLE favourite (name TEXT, id TEXT, trailer_url TEXT, language TEXT, time TEXT,"
                + " poster_url TEXT, categories TEXT, description TEXT, rating INTEGER, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<FavouriteMovie> getFavourites() {
        List<FavouriteMovie> favourites = new ArrayList<>();
        // Null for columns selects every column in creation order; try-with-resources closes the
        // cursor even when building a FavouriteMovie throws.
        try (Cursor c = getReadableDatabase().query("favourite", null, null, null, null, null, null)) {
            while (c.moveToNext()) {
                // Indexes follow the column order of onCreate, with index 8 being rating, read as
                // an int.
                favourites.add(new FavouriteMovie(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getInt(8)));
            }
        }
        return favourites;
    }

    public void addFavourite(String name, String id, String trailerUrl, String language, String time, String posterUrl,
                             String categories, String description, Integer rating, int type) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("id", id);
        values.put("trailer_url", trailerUrl);
        values.put("language", language);
        values.put("time", time);
        values.put("poster_url", posterUrl);
        values.put("categories", categories);
        values.put("description", description);
        // rating is a boxed Integer, so a null rating is stored as SQL NULL rather than 0.
        values.put("rating", rating);
        values.put("type", type);
        // insert reports failure through its return value rather than an exception, and that value
        // is not passed back to the caller.
        getWritableDatabase().insert("favourite", null, values);
    }

    public void removeFavourite(String id) {
        // Deletes every row whose id matches, so duplicates go together; an id with no row deletes
        // nothing, and the id is bound as an argument rather than joined into the SQL.
        getWritableDatabase().delete("favourite", "id = ?", new String[]{id});
    }
}
