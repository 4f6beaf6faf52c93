/*
 * Robolectric tests for MPlayDetailActivity, which shows one series or play item with its
 * recommendations. It can be opened in two ways. With intent extras, the "category" list, "name"
 * and "code" pick the item. With no extras, a pending shared link in AppConfig is matched by the
 * code that ends it. In the link case, the lookup tries the cached SERIES_RESPONSE, then
 * MPLAY_RESPONSE, and fetches "series_url" when nothing is cached, storing the body it gets. A
 * code found nowhere makes the screen finish with a toast. Once the link has been used, or has
 * failed, it is reset to the string "null".
 */
package com.velbero.allmovie.activity;

import static com.velbero.allmovie.activity.MovieDetailActivityTest.text;
import static com.velbero.allmovie.activity.MovieDetailActivityTest.visibility;
import static com.velbero.allmovie.activity.MovieDetailActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.movies.app.model.DetailResponse;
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

@RunWith(RobolectricTestRunner.class)
public class MPlayDetailActivityTest {

    /**
     * Two categories: the first holds s1 to s3 and the second only s4. items() returns only the
     * first, so s4 can be reached only by a link lookup that searches every category.
     */
    static final String SERIES = "{\"categories\":[{\"items\":[{\"name\":\"Series s1\",\"code\":\"s1\"},"
            + "{\"name\":\"Series s2\",\"code\":\"s2\"},{\"name\":\"Series s3\",\"code\":\"s3\"}]},"
            + "{\"items\":[{\"name\":\"Series s4\",\"code\":\"s4\"}]}]}";

    static ArrayList<DetailResponse.Item> items() {
        // Copied into an ArrayList because putParcelableArrayListExtra takes only that type.
        return new ArrayList<>(new Gson().fromJson(SERIES, DetailResponse.class).getCategories().get(0).getItems());
    }

    @Before
    public void setUp() throws Exception {
        TestHost.feedServer();
        TestHost.createProviders();
    }

    private static MPlayDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MPlayDetailActivity.class);
        // The whole list goes in as the recommendations, and name plus code choose which item is
        // shown first.
        intent.putParcelableArrayListExtra("category", items());
        intent.putExtra("name", "Series s1");
        intent.putExtra("code", "s1");
        return Robolectric.buildActivity(MPlayDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheItemAndACardTapSwapsItInPlace() {
        MPlayDetailActivity screen = open();
        assertEquals("Series s1", text(screen, R.id.mname));
        assertEquals(View.VISIBLE, visibility(screen, R.id.recom));

        // Tapping card 2 must swap in s3 on the same screen, updating both the shown name and
        // movieCode without starting another activity.
        MovieDetailActivityTest.tap(screen.findViewById(R.id.moviearray), 2);

        assertEquals("Series s3", text(screen, R.id.mname));
        assertEquals("s3", screen.movieCode);
    }

    @Test
    public void favouriteShareAndMoreButtons() {
        MPlayDetailActivity screen = open();
        FavouriteDatabase db = new FavouriteDatabase(screen);

        screen.findViewById(R.id.fevourite).performClick();
        assertEquals("Added to Fevourite List", ShadowToast.getTextOfLatestToast());
        assertEquals("s1", db.getFavourites().get(0).getId());
        // A new screen for the same code starts selected, so the favourite state is read from the
        // database when the screen opens.
        assertTrue(open().findViewById(R.id.fevourite).isSelected());
        // The second tap on the first screen removes the entry it added.
        screen.findViewById(R.id.fevourite).performClick();
        assertEquals("Removed from Fevourite List", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getFavourites().isEmpty());
        db.close();

        screen.findViewById(R.id.share).performClick();
        String text = shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.endsWith("https://" + screen.getString(R.string.keyadd) + "/series/s1"));

        screen.findViewById(R.id.moviemore).performClick();
        Intent more = shadowOf(screen).getNextStartedActivity();
        assertEquals(MPlayMore.class.getName(), more.getComponent().getClassName());
        assertEquals("Recommended", more.getStringExtra("headername"));
        // All three items of the category list are forwarded, including the one on screen.
        assertEquals(3, more.getParcelableArrayListExtra("moremoviearay").size());
    }

    @Test
    public void bothPlayButtonsRequestTheReview() throws Exception {
        MPlayDetailActivity screen = open();
        // Both play buttons must behave the same way.
        for (int id : new int[]{R.id.movieplay, R.id.idplay}) {
            // The toast record is reset first, so waitForToast matches a toast raised by this
            // click and not by the previous one.
            ShadowToast.reset();
            screen.findViewById(id).performClick();
            waitForToast("Error");
        }
    }

    @Test
    public void pendingLinkShowsTheItemWhoseCodeEndsIt() throws Exception {
        AppConfig config = new AppConfig(RuntimeEnvironment.getApplication());
        config.putString(AppConfig.SERIES_RESPONSE, SERIES);
        config.putString(AppConfig.SHARED_LINK, "https://allmovie.example/series/s4");

        // No extras are given, so everything shown must come from the cached response and the
        // stored link.
        MPlayDetailActivity screen = Robolectric.buildActivity(MPlayDetailActivity.class).setup().get();

        assertEquals("Series s4", text(screen, R.id.mname));
        // Without a category list in the intent, the recommendations section is hidden.
        assertEquals(View.GONE, visibility(screen, R.id.recom));
        // The link is reset to "null" asynchronously, so the test loops until it changes.
        assertTrue(TestHost.loopUntil(() -> "null".equals(config.getString(AppConfig.SHARED_LINK, null))));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutACachedSeriesThePendingLinkFetchesItAndShowsItsItem() throws Exception {
        // Nothing is cached, so the screen must fetch the served SERIES from "series_url", show s4
        // from it and cache the body as SERIES_RESPONSE.
        TestHost.FEEDS.put("/series.json", SERIES);
        AppConfig config = new AppConfig(RuntimeEnvironment.getApplication());
        // feedServer returns a root that ends with a slash, so the file name is appended directly.
        config.putString("series_url", TestHost.feedServer() + "series.json");
        config.putString(AppConfig.SHARED_LINK, "https://allmovie.example/series/s4");

        ActivityController<MPlayDetailActivity> controller = Robolectric.buildActivity(MPlayDetailActivity.class).setup();

        assertTrue(TestHost.loopUntil(() -> "Series s4".equals(text(controller.get(), R.id.mname))));
        assertEquals(SERIES, config.getString(AppConfig.SERIES_RESPONSE, null));
    }

    @Test
    public void aCodeFoundOnlyInTheSecondSourceIsShown() {
        AppConfig config = new AppConfig(RuntimeEnvironment.getApplication());
        config.putString(AppConfig.SERIES_RESPONSE, SERIES);
        // MPLAY_RESPONSE is the second source. The link still has the /series/ path, but matching
        // goes only by the code at its end, so p9 is found there.
        config.putString(AppConfig.MPLAY_RESPONSE, "{\"categories\":[{\"items\":[{\"name\":\"Play p9\",\"code\":\"p9\"}]}]}");
        config.putString(AppConfig.SHARED_LINK, "https://allmovie.example/series/p9");

        MPlayDetailActivity screen = Robolectric.buildActivity(MPlayDetailActivity.class).setup().get();

        assertEquals("Play p9", text(screen, R.id.mname));
    }

    @Test
    public void aLinkWhoseItemIsGoneClosesTheScreenAndIsCleared() {
        AppConfig config = new AppConfig(RuntimeEnvironment.getApplication());
        config.putString(AppConfig.SERIES_RESPONSE, SERIES);
        // Neither source holds the code "gone".
        config.putString(AppConfig.MPLAY_RESPONSE, SERIES);
        config.putString(AppConfig.SHARED_LINK, "https://allmovie.example/series/gone");

        MPlayDetailActivity screen = Robolectric.buildActivity(MPlayDetailActivity.class).setup().get();

        assertTrue(screen.isFinishing());
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("null", config.getString(AppConfig.SHARED_LINK, null));
        // Opening with extras still shows s1, so the failed and cleared link does not carry over
        // to later launches.
        assertEquals("Series s1", text(open(), R.id.mname));
    }
}
