/*
 * Tests the star screen, which lists one star's videos from a feed served at
 * /hindimovie/<star>.json under the link stored in AppPreferences before each test. The static
 * helpers text, laidOut, item and clickBack are also used by the other screen tests. Each test
 * opens the screen with the extras a category grid sends and waits until the loading shimmer is
 * gone. It then checks the list, the case-insensitive search, the empty and failed feeds, and how
 * a tap reaches SecondActivity: through a dialog first, or at once when the counter is raised or
 * ads are off.
 */
package com.velbero.allmovie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.movies.data.helper.ImageUrlHelper;

import com.velbero.allmovie.R;
import com.velbero.allmovie.TestHost;
import com.velbero.allmovie.util.AppPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    /**
     * The first and third titles contain "star" in different case, so searching "sTAR" keeps two
     * entries, and the second hit is the third feed entry.
     */
    static final String FEED = "{\"movies\":[{\"title\":\"Lone Star\",\"videoCode\":\"ls1\"},"
            + "{\"title\":\"The Batman\",\"videoCode\":\"bt2\"},{\"title\":\"Star Trek\",\"videoCode\":\"st3\"}]}";

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Gives the list a fixed 1080 by 1920 size and lays it out so view holders are created for the
     * visible positions; item depends on this having run.
     */
    static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView recycler = activity.findViewById(id);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler;
    }

    static View item(RecyclerView recycler, int position) {
        // findViewHolderForAdapterPosition returns null for a position that was not laid out, so
        // this throws for items off screen.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the header's Back control, wired by android:onClick="backpress". */
    static void clickBack(Activity activity) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches "Back" anywhere in a view's text or content description,
        // ignoring case; the first match is clicked, and the call throws when nothing matches.
        activity.getWindow().getDecorView().findViewsWithText(found, "Back", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Creates the providers and starts the feed server, which thumbnails are also fetched from. */
    static String host() throws Exception {
        TestHost.createProviders();
        return TestHost.feedServer();
    }

    @Before
    public void setUp() throws Exception {
        // Storing the server's base address as the link sends the screen's feed requests to FEEDS;
        // host also creates the providers before any screen is built.
        new AppPreferences(RuntimeEnvironment.getApplication()).setLink(host());
    }

    /** Opens the star's screen with the extras CategoryAllActivity sends, once its feed has answered. */
    private FirstActivity open(String star, String json) throws Exception {
        if (json != null) {
            // When json is null no path is registered, so the server answers 404, which is what
            // the failed-request test relies on.
            TestHost.FEEDS.put("/hindimovie/" + star + ".json", json);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class)
                .putExtra("catagoryType", "1")
                .putStringArrayListExtra("namelist", new ArrayList<>(Arrays.asList(ImageUrlHelper.hindiNames)))
                .putExtra("starname", star)
                .putExtra("name", "hindimovie");
        FirstActivity screen = Robolectric.buildActivity(FirstActivity.class, intent).setup().get();
        // The shimmer is hidden once the feed has answered or failed; the wait ends after ten
        // seconds at most, and its result is not checked here.
        TestHost.loopUntil(() -> screen.shimmerView.getVisibility() == View.GONE);
        return screen;
    }

    @Test
    public void listsTheStarsFeedAndATapOpensSecondActivityAfterTheAdChain() throws Exception {
        FirstActivity screen = open("Vikram Desai", FEED);
        assertEquals("Vikram Desai", text(screen.getWindow().getDecorView(), R.id.actionbar_title));
        RecyclerView list = laidOut(screen, R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("The Batman", text(item(list, 1), R.id.title));

        item(list, 1).performClick();
        // The tap shows a dialog first, and the next screen starts only later; nextStarted waits
        // for it, and by then the dialog must be closed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent next = TestHost.nextStarted(screen);

        assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bt2", next.getStringExtra("youtubecode"));
        assertEquals("The Batman", next.getStringExtra("title"));
        // The whole feed is passed on as JSON text; comparing with JSONObject(FEED).toString()
        // follows JSONObject's own formatting rather than the raw string's.
        assertEquals(new JSONObject(FEED).toString(), next.getStringExtra("namelist"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void searchFiltersTitlesIgnoringCaseAndATapOpensTheMatch() throws Exception {
        FirstActivity screen = open("Meera Sen", FEED);
        // Filtering follows the text change with no submit step; the mixed case checks that
        // matching ignores case.
        screen.searchInput.setText("sTAR");
        RecyclerView list = laidOut(screen, R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Star Trek", text(item(list, 1), R.id.title));

        item(list, 1).performClick();
        Intent next = TestHost.nextStarted(screen);

        assertEquals("st3", next.getStringExtra("youtubecode"));
        assertEquals("Star Trek", next.getStringExtra("title"));
        assertEquals(new JSONObject(FEED).toString(), next.getStringExtra("namelist"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        clickBack(screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyFeedShowsTheNoDataImage() throws Exception {
        FirstActivity screen = open("Tara Joshi", "{\"movies\":[]}");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nodata).getVisibility());
        // An empty movies array is a successful answer, yet it also hides the list and shows the
        // no-data image.
        assertEquals(View.GONE, screen.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void aFailedFeedRequestShowsTheNoDataImageAndSaysSo() throws Exception {
        FirstActivity screen = open("Nobody Here", null);
        assertEquals(View.GONE, screen.shimmerView.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nodata).getVisibility());
        // The toast is what tells a failed request apart from an empty feed, which shows the same
        // image.
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRaisedCounterOrAdsTurnedOffOpenTheVideoAtOnce() throws Exception {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        FirstActivity screen = open("Kabir Anand", FEED);
        RecyclerView list = laidOut(screen, R.id.recycler_view);

        // With the counter at 2 a tap starts the next screen at once, with no waiting, and the
        // counter becomes 3.
        prefs.setCounter(2);
        item(list, 0).performClick();
        assertNotNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(3, prefs.getCounter(0));

        prefs.setCounter(0);
        // With the counter back at 0 and adLabel set to "0", the tap again starts the next screen
        // at once, and no dialog is shown during the whole test.
        prefs.saveString(AppPreferences.adLabel, "0");
        item(list, 0).performClick();
        assertNotNull(shadowOf(screen).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
