/*
 * Robolectric tests for MovieDetailActivity, together with the JSON builders and view helpers that
 * the other screen tests import. setUp caches catalogue() under KEY_MOVIE_RESPONSE, so screens
 * read the catalogue from settings unless a test clears it. open either passes the list, position
 * and layclick extras or, when the list is null, passes none, which leaves the screen to resolve a
 * pending shared link. The tests cover how fields are shown, swapping the movie in place when a
 * row is tapped, fetching when nothing is cached, favourites kept in FavouriteDatabase, sharing,
 * the play buttons and their hide setting, the More screens, and shared links.
 */
package com.velbero.allmovie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.movies.data.model.MovieResponse;

import com.google.gson.Gson;
import com.velbero.allmovie.R;
import com.velbero.allmovie.TestHost;
import com.velbero.allmovie.util.AppConfig;
import com.velbero.allmovie.util.FavouriteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailActivityTest {

    /** Movie JSON; labels are "a,b" lists of names. */
    static String movie(String id, int rating, String trailer, String tags, String genres, String actors, String cats, String year, String label) {
        // The JSON is joined with no escaping, so arguments must not hold quotes or backslashes;
        // the name is "Name " plus the id and the description is "About " plus the id, which the
        // assertions depend on.
        return "{\"id\":\"" + id + "\",\"name\":\"Name " + id + "\",\"language\":\"Hindi\",\"time\":\"2h 10m\","
                + "\"description\":\"About " + id + "\",\"rating\":" + rating + ",\"trailerUrl\":\"" + trailer + "\","
                + "\"posterUrl\":\"http://127.0.0.1:9/" + id + ".jpg\",\"year\":\"" + year + "\",\"genreLabel\":\"" + label + "\","
                + "\"tags\":" + labels(tags) + ",\"genres\":" + labels(genres) + ",\"actors\":" + labels(actors)
                + ",\"categories\":" + labels(cats) + "}";
    }

    private static String labels(String names) {
        List<String> out = new ArrayList<>();
        // Names are split on commas and not trimmed, and List.toString joins the parts with ", "
        // inside brackets, so "Drama,new" becomes a JSON array of two name objects.
        for (String name : names.split(",")) out.add("{\"name\":\"" + name + "\"}");
        return out.toString();
    }

    private static String simple(String id, int rating, String trailer, String tags) {
        // Only id, rating, trailer and tags vary; every simple movie shares genre Action, actor
        // Ravi, category Bollywood, year 2020 and the same label.
        return movie(id, rating, trailer, tags, "Action", "Ravi", "Bollywood", "2020", "Action | Drama");
    }

    /** Three categories; the third holds twelve movies tagged "new" and one that is not. */
    static String catalogue() {
        // Of these thirteen, the detail screen's newonrecy list shows 10, while the More screen
        // receives all 12 that are tagged "new".
        List<String> third = new ArrayList<>();
        for (int i = 1; i <= 12; i++) third.add(simple("n" + i, 3, "t", "Drama,new"));
        third.add(simple("old", 3, "t", "Drama,Crime"));
        // m1 has rating 4 and a non-empty trailer while m2 has rating 0 and an empty trailer,
        // which is why the rating bar and trailer button are hidden for m2 and shown for m1.
        return "{\"categories\":[{\"movies\":[" + simple("m1", 4, "http://127.0.0.1:9/t1", "Action,Drama") + ","
                + simple("m2", 0, "", "Comedy,Family") + "]},{\"movies\":[" + simple("m3", 2, "t", "Horror,Thriller")
                + "]},{\"movies\":" + third + "}]}";
    }

    static ArrayList<MovieResponse.Category.Movie> firstCategory() {
        // Keeps only category 0 of the parsed catalogue, so the list is m1 then m2.
        return new ArrayList<>(new Gson().fromJson(catalogue(), MovieResponse.class).getCategories().get(0).getMovies());
    }

    private AppConfig config;

    @Before
    public void setUp() throws Exception {
        TestHost.feedServer();
        TestHost.createProviders();
        config = new AppConfig(RuntimeEnvironment.getApplication());
        config.putString(AppConfig.KEY_MOVIE_RESPONSE, catalogue());
    }

    private MovieDetailActivity open(ArrayList<? extends android.os.Parcelable> list, int position, int layclick) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class);
        // With a null list the intent carries no extras at all, which is the shared-link path
        // tested at the end.
        if (list != null) {
            intent.putExtra("position", position);
            intent.putExtra("layclick", layclick);
            intent.putParcelableArrayListExtra("arraypos", list);
        }
        return Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Robolectric creates no view holders until the RecyclerView is measured and laid out, so it
     * is given a fixed 1080 by 1920 pixel area first; without this
     * findViewHolderForAdapterPosition would return null.
     */
    static void tap(RecyclerView recycler, int position) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static void waitForToast(String text) throws InterruptedException {
        // Toasts from background work appear later, so the main loop is run until the latest toast
        // matches, and the test fails if it never does.
        assertTrue(TestHost.loopUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void showsTheMovieAndItsRowsAndSwapsInPlaceOnARowTap() throws Exception {
        // Position 1 of the first category is m2.
        MovieDetailActivity screen = open(firstCategory(), 1, 0);

        assertEquals("Name m2", text(screen, R.id.mname));
        assertEquals("Hindi", text(screen, R.id.mlanguage));
        // The categoryy text is the movie's tags joined with " | ", so m2's "Comedy,Family" is
        // shown as "Comedy | Family".
        assertEquals("Comedy | Family", text(screen, R.id.categoryy));
        assertEquals("2h 10m", text(screen, R.id.mtime));
        assertEquals("About m2", text(screen, R.id.txtdes));
        assertEquals(View.GONE, visibility(screen, R.id.ratingBar));
        assertEquals(View.GONE, visibility(screen, R.id.trailer));
        assertEquals(View.VISIBLE, visibility(screen, R.id.movieplay));
        assertEquals(View.VISIBLE, visibility(screen, R.id.recom));
        RecyclerView recommended = screen.findViewById(R.id.moviearray);
        // Recommended holds both movies of the first category, and the new-on list stops at 10 of
        // the 12 tagged movies.
        assertEquals(2, recommended.getAdapter().getItemCount());
        assertEquals(10, ((RecyclerView) screen.findViewById(R.id.newonrecy)).getAdapter().getItemCount());

        // The tap is expected to change the same activity to m1 without starting a new one, so the
        // fields are read again from this screen.
        tap(recommended, 0);

        assertEquals("Name m1", text(screen, R.id.mname));
        assertEquals("Action | Drama", text(screen, R.id.categoryy));
        assertEquals(View.VISIBLE, visibility(screen, R.id.ratingBar));
        assertEquals(4f, ((RatingBar) screen.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals(View.VISIBLE, visibility(screen, R.id.trailer));
    }

    @Test
    public void withoutACachedCatalogueItIsFetchedCachedAndTheMovieShown() throws Exception {
        // The catalogue is served at a path on the test server, the cache is cleared, and
        // request_url points at that path, so the screen must fetch before it can show anything.
        TestHost.FEEDS.put("/catalogue.json", catalogue());
        config.putString(AppConfig.KEY_MOVIE_RESPONSE, null);
        config.putString("request_url", TestHost.feedServer() + "catalogue.json");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class)
                .putExtra("position", 0).putExtra("layclick", 0).putParcelableArrayListExtra("arraypos", firstCategory());
        ActivityController<MovieDetailActivity> controller = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup();

        // The fetch finishes after setup, so the loop waits until the name appears instead of
        // checking it at once.
        assertTrue(TestHost.loopUntil(() -> "Name m1".equals(text(controller.get(), R.id.mname))));
        assertEquals(4f, ((RatingBar) controller.get().findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals(10, ((RecyclerView) controller.get().findViewById(R.id.newonrecy)).getAdapter().getItemCount());
    }

    @Test
    public void favouriteButtonTogglesTheStoredEntry() throws Exception {
        MovieDetailActivity screen = open(firstCategory(), 0, 0);
        View favourite = screen.findViewById(R.id.fevourite);
        FavouriteDatabase db = new FavouriteDatabase(screen);

        // The stored entry's categories hold the tags joined the same way as categoryy, so m1 is
        // stored as "Action | Drama".
        favourite.performClick();
        assertEquals("Added to Fevourite List", ShadowToast.getTextOfLatestToast());
        assertEquals("m1", db.getFavourites().get(0).getId());
        assertEquals("Action | Drama", db.getFavourites().get(0).getCategories());

        // A new screen on the same movie reads the database when it is created and starts with the
        // button selected.
        MovieDetailActivity again = open(firstCategory(), 0, 0);
        assertTrue(again.findViewById(R.id.fevourite).isSelected());

        // The first screen is clicked again; it must remove the entry even though a second screen
        // was opened on the same movie.
        favourite.performClick();
        assertEquals("Removed from Fevourite List", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getFavourites().isEmpty());
        db.close();
    }

    @Test
    public void openedFromFavouritesShowsTheStoredFavourite() {
        MovieDetailActivity first = open(firstCategory(), 1, 0);
        first.findViewById(R.id.fevourite).performClick();

        FavouriteDatabase db = new FavouriteDatabase(first);
        // layclick 1 marks the list as coming from favourites, so the screen shows the stored
        // entry and hides the moviemore button.
        MovieDetailActivity screen = open(new ArrayList<>(db.getFavourites()), 0, 1);
        db.close();

        assertEquals("Name m2", text(screen, R.id.mname));
        assertEquals("Comedy | Family", text(screen, R.id.categoryy));
        assertEquals(View.GONE, visibility(screen, R.id.moviemore));
        assertTrue(screen.findViewById(R.id.fevourite).isSelected());
    }

    @Test
    public void shareSendsTheStoreAndMovieLinks() {
        MovieDetailActivity screen = open(firstCategory(), 0, 0);

        screen.findViewById(R.id.share).performClick();

        // The share text must hold the app's store page link and end with a movie link built from
        // the keyadd string and the movie id.
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.velbero.allmovie"));
        assertTrue(text.endsWith("https://" + screen.getString(R.string.keyadd) + "/movie/m1"));
    }

    @Test
    public void playSecondPlayAndTrailerRequestTheReview() throws Exception {
        MovieDetailActivity screen = open(firstCategory(), 0, 0);
        // Each of the three buttons is expected to lead to an "Error" toast; the toast state is
        // reset first so an earlier toast cannot pass the wait.
        for (int id : new int[]{R.id.movieplay, R.id.idplay, R.id.trailer}) {
            ShadowToast.reset();
            screen.findViewById(id).performClick();
            waitForToast("Error");
        }
    }

    @Test
    public void hidePlayButtonsSettingHidesThem() {
        // With the setting at "1", movieplay, idplay and vieww must all be gone.
        config.putString(AppConfig.HIDE_PLAY_BUTTONS, "1");
        MovieDetailActivity screen = open(firstCategory(), 0, 0);

        assertEquals(View.GONE, visibility(screen, R.id.movieplay));
        assertEquals(View.GONE, visibility(screen, R.id.idplay));
        assertEquals(View.GONE, visibility(screen, R.id.vieww));
    }

    @Test
    public void moreButtonsOpenTheMoreScreenWithTheirLists() {
        MovieDetailActivity screen = open(firstCategory(), 0, 0);

        // moviemore sends the recommended list with layout 2 and actorlay 1, while newmore sends
        // all 12 "new" movies, leaving out "old", with layout 3.
        screen.findViewById(R.id.moviemore).performClick();
        Intent more = shadowOf(screen).getNextStartedActivity();
        assertEquals(MoreMovieActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("Recommended", more.getStringExtra("headername"));
        assertEquals(2, more.getIntExtra("layyout", 0));
        assertEquals(1, more.getIntExtra("actorlay", 0));
        assertEquals(2, more.getParcelableArrayListExtra("moremoviearay").size());

        screen.findViewById(R.id.newmore).performClick();
        Intent newMore = shadowOf(screen).getNextStartedActivity();
        assertEquals(screen.getString(R.string.more), newMore.getStringExtra("headername"));
        assertEquals(3, newMore.getIntExtra("layyout", 0));
        assertEquals(12, newMore.getParcelableArrayListExtra("moremoviearay").size());
    }

    @Test
    public void pendingLinkShowsItsMovieClearsTheLinkAndBackClosesTheTask() throws Exception {
        // With no extras the screen reads SHARED_LINK, finds m3 by the id after "/movie/", hides
        // the recommended row and later resets the stored link to the text "null"; back then
        // closes the screen.
        config.putString(AppConfig.SHARED_LINK, "https://allmovie.example/movie/m3");
        MovieDetailActivity screen = open(null, 0, 0);

        assertEquals("Name m3", text(screen, R.id.mname));
        assertEquals(View.GONE, visibility(screen, R.id.recom));
        assertTrue(TestHost.loopUntil(() -> "null".equals(config.getString(AppConfig.SHARED_LINK, null))));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        // An id missing from the catalogue gives the "Data Not Found" toast, yet the screen stays
        // open and falls back to n1.
        config.putString(AppConfig.SHARED_LINK, "https://allmovie.example/movie/gone");
        MovieDetailActivity fallback = open(null, 0, 0);
        assertEquals("Data Not Found", ShadowToast.getTextOfLatestToast());
        assertEquals("Name n1", text(fallback, R.id.mname));
        assertFalse(fallback.isFinishing());

        // A link with no movie path gives the error toast, closes the screen and clears the link,
        // and the last line checks that a normal open afterwards is unaffected.
        config.putString(AppConfig.SHARED_LINK, "https://allmovie.example");
        MovieDetailActivity failed = open(null, 0, 0);
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());
        assertEquals("null", config.getString(AppConfig.SHARED_LINK, null));
        assertEquals("Name m1", text(open(firstCategory(), 0, 0), R.id.mname));
    }
}
