/*
 * A plain value object for one favourite entry that can pass between Android components as a
 * Parcelable. The Parcel constructor reads fields in the exact order writeToParcel writes them:
 * eight strings, then the int rating. CREATOR is what the platform uses to rebuild single
 * instances and arrays. The getters only read, and there are no setters.
 */
package app.movies.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of FavouriteDatabase: a movie, or a series item with only its name and id.
 */
public class FavouriteMovie implements Parcelable {
    String name, id, trailerUrl, language, time, posterUrl, categories, description;
    int rating;

    public FavouriteMovie(String name, String id, String trailerUrl, String language, String time, String posterUrl, String categories, String description, int rating) {
        this.name = name;
        this.id = id;
        this.trailerUrl = trailerUrl;
        this.language = language;
        this.time = time;
        this.posterUrl = posterUrl;
        this.categories = categories;
        this.description = description;
        this.rating = rating;
    }

    protected FavouriteMovie(Parcel in) {
        // This reuses the main constructor. Java evaluates arguments left to right, so each
        // readString here matches the writeString at the same place in writeToParcel. A new field
        // must go in at the same place in both.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(id);
        out.writeString(trailerUrl);
        out.writeString(language);
        out.writeString(time);
        out.writeString(posterUrl);
        out.writeString(categories);
        out.writeString(description);
        out.writeInt(rating);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * This must be a public static field named CREATOR for the platform to unparcel this type.
     */
    public static final Creator<FavouriteMovie> CREATOR = new Creator<FavouriteMovie>() {
        @Override
        public FavouriteMovie createFromParcel(Parcel in) {
            return new FavouriteMovie(in);
        }

        @Override
        public FavouriteMovie[] newArray(int size) {
            return new FavouriteMovie[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getTrailerUrl() {
        return trailerUrl;
    }

    public String getLanguage() {
        return language;
    }

    public String getTime() {
        return time;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getCategories() {
        return categories;
    }

    public String getDescription() {
        return description;
    }

    public int getRating() {
        return rating;
    }
}
