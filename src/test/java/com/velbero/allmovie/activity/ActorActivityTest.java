/*
 * Checks the actor screen with two intents that differ only in their layout extra. The more-movies
 * list comes from the detail test's first sample category, and the actor-movie list holds one copy
 * of its first movie made through a Parcel. Layout 0 is expected to show two items and layout 1
 * exactly the one copied item, which shows which list each layout reads. The Back control is
 * expected to finish the screen only after the main looper runs.
 */
package com.velbero.allmovie.activity;

import static com.velbero.allmovie.activity.MovieDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import androidx.recyclerview.widget.RecyclerView;

import app.movies.data.model.MovieResponse;

import com.movies.app.model.ActorResponse;
import com.velbero.allmovie.R;
import com.velbero.allmovie.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ActorActivityTest {

    @Before
    public void setUp() throws Exception {
        TestHost.createProviders();
    }

    private static ActorActivity open(int layout) {
        ArrayList<MovieResponse.Category.Movie> movies = MovieDetailActivityTest.firstCategory();
        ArrayList<ActorResponse.Actor.ActorMovie> actorMovies = new ArrayList<>();
        // The movie is written with its own writeToParcel and read with ActorMovie's CREATOR, so
        // this relies on both classes sharing one parcel layout; setDataPosition(0) rewinds the
        // parcel before reading.
        Parcel parcel = Parcel.obtain();
        movies.get(0).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        actorMovies.add(ActorResponse.Actor.ActorMovie.CREATOR.createFromParcel(parcel));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActorActivity.class);
        intent.putExtra("headername", "Ravi");
        intent.putExtra("layout", layout);
        intent.putParcelableArrayListExtra("moremoviearay", movies);
        intent.putParcelableArrayListExtra("actormoviearay", actorMovies);
        return Robolectric.buildActivity(ActorActivity.class, intent).setup().get();
    }

    private static int count(ActorActivity screen) {
        // Reads the adapter's item count rather than laid-out children, so no measure or layout
        // pass is needed.
        return ((RecyclerView) screen.findViewById(R.id.moredetailrecy)).getAdapter().getItemCount();
    }

    @Test
    public void showsTheHeaderAndTheListOfItsLayoutAndBackCloses() throws Exception {
        ActorActivity screen = open(0);
        assertEquals("Ravi", text(screen, R.id.addname));
        assertEquals(2, count(screen));
        assertEquals(1, count(open(1)));

        screen.findViewById(R.id.backimg).performClick();
        // Right after the click the screen is not yet finishing; finishing only shows once
        // loopUntil has run the main looper, for up to ten seconds.
        assertFalse(screen.isFinishing());
        assertTrue(TestHost.loopUntil(screen::isFinishing));
    }
}
