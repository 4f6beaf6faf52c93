/*
 * Robolectric tests for the feed list screen LateastAllActivity and the player it opens,
 * LateastPlayActivity. Each list test builds the screen from an intent that carries
 * FirstActivityTest's FEED as "namelist", a "catagoryType" and a "name". The type "str" shows the
 * whole feed with the search box hidden. Any other type, such as "1", shows the box, and typing in
 * it narrows the list. A tap on a row must start the player with that row's code and title. The
 * player test only checks the title, the hidden favourite button, the playing video and the banner
 * that ends hidden.
 */
package com.velbero.allmovie.activity;

import static com.velbero.allmovie.activity.FirstActivityTest.FEED;
import static com.velbero.allmovie.activity.FirstActivityTest.item;
import static com.velbero.allmovie.activity.FirstActivityTest.laidOut;
import static com.velbero.allmovie.TestHost.nextStarted;
import static com.velbero.allmovie.activity.FirstActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velbero.allmovie.R;
import com.velbero.allmovie.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LateastAllActivityTest {

    @Before
    public void setUp() throws Exception {
        // The shared host from FirstActivityTest must be in place before any screen here is built,
        // so it runs ahead of every test.
        FirstActivityTest.host();
    }

    /**
     * These extra keys, misspelling included, are the ones the screen reads, and "name" must come
     * back as the action bar title.
     */
    private static Intent intent(String type) {
        return new Intent(RuntimeEnvironment.getApplication(), LateastAllActivity.class)
                .putExtra("namelist", FEED).putExtra("catagoryType", type).putExtra("name", "Popular Movies");
    }

    private static LateastAllActivity open(String type) {
        // setup() takes the activity through create, start and resume, so its list is filled and
        // its views are attached before the test inspects them.
        return Robolectric.buildActivity(LateastAllActivity.class, intent(type)).setup().get();
    }

    @Test
    public void sectionListsItsFeedWithoutSearchAndATapOpensThePlayer() throws Exception {
        LateastAllActivity screen = open("str");
        assertEquals("Popular Movies", text(screen.getWindow().getDecorView(), R.id.actionbar_title));
        assertEquals(View.GONE, screen.searchBox.getVisibility());
        RecyclerView list = laidOut(screen, R.id.recycler_view);
        // FEED holds three entries, and "str" drops none of them.
        assertEquals(3, list.getAdapter().getItemCount());

        item(list, 0).performClick();
        // nextStarted is used instead of a single peek because the start may follow later work on
        // the main looper.
        Intent next = nextStarted(screen);

        assertEquals(LateastPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ls1", next.getStringExtra("youtubecode"));
        assertEquals("Lone Star", next.getStringExtra("title"));
    }

    @Test
    public void leavingBeforeTheBannerAnswersReleasesIt() {
        // The activity is created and destroyed without ever resuming, so the banner request is
        // still pending when it goes. Idling the looper then lets any late answer run, and the
        // frame must still hold no child.
        LateastAllActivity left = Robolectric.buildActivity(LateastAllActivity.class, intent("str")).create().destroy().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) left.findViewById(R.id.adFrame)).getChildCount());
    }

    @Test
    public void anotherSectionFiltersTitlesIgnoringCaseAndATapOpensTheMatch() throws Exception {
        LateastAllActivity screen = open("1");
        assertEquals(View.VISIBLE, screen.searchBox.getVisibility());
        // The upper-case query matches "The Batman" only if the filter ignores case, and it is the
        // only one of the three titles to match.
        screen.searchBox.setText("BAT");
        // The list is laid out after the text changes, so the filtered adapter is the one
        // measured.
        RecyclerView list = laidOut(screen, R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("The Batman", text(item(list, 0), R.id.title));

        item(list, 0).performClick();
        Intent next = nextStarted(screen);

        assertEquals("bt2", next.getStringExtra("youtubecode"));
        assertEquals("The Batman", next.getStringExtra("title"));
    }

    @Test
    public void playerShowsTheVideoHidesTheFavouriteAndEndsTheAdChainHidden() throws Exception {
        // The player intent carries the same two extras the list screen sends on a tap.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LateastPlayActivity.class)
                .putExtra("youtubecode", "bt2").putExtra("title", "The Batman");
        LateastPlayActivity screen = Robolectric.buildActivity(LateastPlayActivity.class, intent).setup().get();
        assertEquals("The Batman", text(screen.getWindow().getDecorView(), R.id.videoname));
        assertEquals(View.GONE, screen.findViewById(R.id.btnFavorite).getVisibility());
        assertTrue(SecondActivityTest.plays(screen, "bt2"));
        // The ad chain finishes asynchronously, so the test loops the main thread until the banner
        // reads GONE instead of checking it once.
        assertTrue(TestHost.loopUntil(() -> screen.findViewById(R.id.banner).getVisibility() == View.GONE));
    }
}
