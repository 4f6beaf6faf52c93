/*
 * An immutable pair of a video title and its video code. FavoriteStore saves these as JSON and
 * matches on the code when removing.
 */
package app.movies.favorites.model;

/**
 * One liked video.
 */
public class FavoriteItem {
    private final String title;
    private final String videoCode;

    public FavoriteItem(String title, String videoCode) {
        this.title = title;
        this.videoCode = videoCode;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoCode() {
        return videoCode;
    }
}
