/*
 * Robolectric tests for MoreMovieActivity, which gets a header, a layout number, an "actorlay"
 * rule and a parcelable movie list through its intent and shows the movies that match. Each test
 * starts the test feed server and providers, then builds the screen with setup() so its views and
 * list exist before any check. The shown helper reads the activity's filteredMovies and checks
 * that the RecyclerView adapter holds the same number of rows, so every filter check also checks
 * what is on screen.
 */
package com.velbero.allmovie.activity;

import static com.velbero.allmovie.activity.MovieDetailActivityTest.movie;
import static com.velbero.allmovie.activity.MovieDetailActivityTest.text;
import static com.velbero.allmovie.activity.MovieDetailActivityTest.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.movies.data.model.MovieResponse;

import com.google.gson.Gson;
import com.velbero.allmovie.R;
import com.velbero.allmovie.TestHost;
import com.velbero.allmovie.util.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreMovieActivityTest {

    @Before
    public void setUp() throws Exception {
        // Both must be ready before any activity is built, because every test creates its screen
        // itself.
        TestHost.feedServer();
        TestHost.createProviders();
    }

    /** a: genre Drama, actor Drama; b: actor Drama, year 2021, "Sci Fi | Drama"; c: category Drama. */
    private static ArrayList<MovieResponse.Category.Movie> movies() {
        // The movies sit inside a categories wrapper so the real MovieResponse parser builds them,
        // and only the first category is used.
        String json = "{\"categories\":[{\"movies\":["
                + movie("a", 3, "t", "x,y", "Drama", "Drama", "Hindi", "2020", "Drama | Action") + ","
                + movie("b", 3, "t", "x,y", "Action", "Drama", "Hindi", "2021", "Sci Fi | Drama") + ","
                + movie("c", 3, "t", "x,y", "Action", "Ravi", "Drama", "2020", "Action | Drama") + "]}]}";
        // Copied into an ArrayList because putParcelableArrayListExtra accepts only that type.
        return new ArrayList<>(new Gson().fromJson(json, MovieResponse.class).getCategories().get(0).getMovies());
    }

    /**
     * The header is both the title shown in addname and the value the actorlay rule matches
     * against, while "layyout" is always 2 here.
     */
    private static MoreMovieActivity open(int actorlay, String header) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreMovieActivity.class);
        intent.putExtra("headername", header);
        intent.putExtra("layyout", 2);
        intent.putExtra("actorlay", actorlay);
        intent.putParcelableArrayListExtra("moremoviearay", movies());
        // setup() runs the lifecycle through resume, so the filtered list is already bound when
        // the activity is returned.
        return Robolectric.buildActivity(MoreMovieActivity.class, intent).setup().get();
    }

    private static List<String> shown(MoreMovieActivity screen) {
        List<String> ids = new ArrayList<>();
        for (MovieResponse.Category.Movie movie : screen.filteredMovies) ids.add(movie.getId());
        RecyclerView list = screen.findViewById(R.id.moredetailrecy);
        // A screen that bound no adapter counts as zero rows, so an empty filter result still
        // matches an empty id list.
        assertEquals(ids.size(), list.getAdapter() == null ? 0 : list.getAdapter().getItemCount());
        return ids;
    }

    @Test
    public void actorlayNarrowsTheListByItsRule() {
        // Expected ids follow the data in movies(): rule 2 lists "a" twice, so repeated entries
        // are expected output, rule 4 matches b's year against the header "2021", and rule 5
        // matches b's label that starts with "Sci Fi".
        assertEquals(List.of("a", "b", "c"), shown(open(1, "Drama")));
        assertEquals(List.of("a", "a", "b"), shown(open(2, "Drama")));
        assertEquals(List.of("c"), shown(open(3, "Drama")));
        assertEquals(List.of("b"), shown(open(4, "2021")));
        assertEquals(List.of("b"), shown(open(5, "Sci Fi")));

        // actorlay 0 is expected to match nothing, which shows the nodata view while the header
        // still fills addname.
        MoreMovieActivity none = open(0, "Drama");
        assertEquals(View.VISIBLE, visibility(none, R.id.nodata));
        assertEquals("Drama", text(none, R.id.addname));
    }

    @Test
    public void withoutAListItShowsNoDataAndBackStillLeaves() {
        // The intent carries only actorlay, with no list and no header, so the screen must still
        // hide the prosess spinner and show nodata.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreMovieActivity.class).putExtra("actorlay", 1);
        MoreMovieActivity screen = Robolectric.buildActivity(MoreMovieActivity.class, intent).setup().get();
        assertEquals(View.GONE, visibility(screen, R.id.prosess));
        assertEquals(View.VISIBLE, visibility(screen, R.id.nodata));

        screen.findViewById(R.id.backimg).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aTapOpensTheDetailScreenOnThatMovie() throws Exception {
        MoreMovieActivity screen = open(2, "Drama");
        assertEquals(View.GONE, visibility(screen, R.id.nodata));
        assertEquals(View.GONE, visibility(screen, R.id.prosess));

        // Under rule 2 the list is a, a, b, so position 2 is "b", which is why the detail screen
        // must show "Name b".
        MovieDetailActivityTest.tap(screen.findViewById(R.id.moredetailrecy), 2);
        Intent next = TestHost.nextStarted(screen);

        assertEquals(MovieDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen reads the cached catalogue on start, so it is stored before that
        // screen is built from the captured intent.
        new AppConfig(screen).putString(AppConfig.KEY_MOVIE_RESPONSE, MovieDetailActivityTest.catalogue());
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, next).setup().get();
        assertEquals("Name b", text(detail, R.id.mname));
    }
}
