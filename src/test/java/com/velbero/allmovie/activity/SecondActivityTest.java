/*
 * Robolectric tests for SecondActivity, the player screen that receives a video code, a title and
 * the whole feed as JSON in namelist. open builds the screen with those extras. plays waits until
 * the YouTube player view shows the code it was handed. The tests check the title, the feed list,
 * tapping to another video, favourite toggling against FavoriteStore, sharing and closing.
 */
package com.velbero.allmovie.activity;

import static com.velbero.allmovie.activity.FirstActivityTest.FEED;
import static com.velbero.allmovie.activity.FirstActivityTest.item;
import static com.velbero.allmovie.activity.FirstActivityTest.laidOut;
import static com.velbero.allmovie.TestHost.nextStarted;
import static com.velbero.allmovie.activity.FirstActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.movies.favorites.db.FavoriteStore;

import com.velbero.allmovie.R;
import com.velbero.allmovie.TestHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {

    @Before
    public void setUp() throws Exception {
        FirstActivityTest.host();
    }

    /** Waits until the player view shows the video it was handed. */
    static boolean plays(Activity screen, String code) throws InterruptedException {
        ViewGroup player = screen.findViewById(R.id.youtube_view);
        // The player view's first child is the TextView that the YouTube stub writes the code
        // into. That happens only after a posted initialization, so the check has to loop instead
        // of reading the text once.
        return TestHost.loopUntil(() -> code.equals(((TextView) player.getChildAt(0)).getText().toString()));
    }

    /** Opens the screen with the extras FirstActivity sends. */
    private static SecondActivity open(String code, String title) throws Exception {
        // FEED is parsed and serialized again, so namelist holds the same text that the tap test
        // later compares against.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)
                .putExtra("youtubecode", code).putExtra("title", title)
                .putExtra("namelist", new JSONObject(FEED).toString());
        return Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
    }

    @Test
    public void playsTheVideoListsTheFeedAndATapOpensThatVideo() throws Exception {
        SecondActivity screen = open("bt2", "The Batman");
        assertEquals("The Batman", text(screen.getWindow().getDecorView(), R.id.videoname));
        assertTrue(plays(screen, "bt2"));
        // Nothing was stored for bt2 in this test, so the favourite button starts unselected.
        assertFalse(screen.findViewById(R.id.btnFavorite).isSelected());
        RecyclerView list = laidOut(screen, R.id.recycler_vieww);
        assertEquals(3, list.getAdapter().getItemCount());

        // Tapping the third entry reopens SecondActivity itself with that entry's code and title,
        // and passes the same feed on.
        item(list, 2).performClick();
        Intent next = nextStarted(screen);

        assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("st3", next.getStringExtra("youtubecode"));
        assertEquals("Star Trek", next.getStringExtra("title"));
        assertEquals(new JSONObject(FEED).toString(), next.getStringExtra("namelist"));
    }

    @Test
    public void favouriteStartsFromTheStoreTogglesAndIsKeptForTheNextStart() throws Exception {
        FavoriteStore store = new FavoriteStore(RuntimeEnvironment.getApplication());
        store.addFavorite("The Batman", "bt2");
        // The favourite state comes from FavoriteStore when the screen opens, so a stored entry
        // makes the button start selected.
        View favourite = open("bt2", "The Batman").findViewById(R.id.btnFavorite);
        assertTrue(favourite.isSelected());

        // Each tap flips the stored state and shows a toast. Opening a fresh screen afterwards
        // shows that the change reached the store and not only this button.
        favourite.performClick();
        assertEquals("Disliked", ShadowToast.getTextOfLatestToast());
        assertTrue(store.getFavorites().isEmpty());
        assertFalse(open("bt2", "The Batman").findViewById(R.id.btnFavorite).isSelected());

        // The same button from the first screen is tapped again, which checks that the toggle also
        // works back from unliked to liked.
        favourite.performClick();
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());
        assertEquals("The Batman", store.getFavorites().get(0).getTitle());
        assertTrue(open("bt2", "The Batman").findViewById(R.id.btnFavorite).isSelected());
    }

    @Test
    public void shareSendsTitleTextAndStoreLinkAndBackCloses() throws Exception {
        SecondActivity screen = open("ls1", "Lone Star");
        screen.findViewById(R.id.btnShare).performClick();
        // Share is sent through a chooser, and the real send intent is wrapped inside the chooser
        // intent's EXTRA_INTENT.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);

        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The full share text is given as the failure message, so a miss shows which part was
        // absent.
        assertTrue(text, text.contains("Lone Star") && text.contains(screen.getString(R.string.share_text))
                && text.contains("https://play.google.com/store/apps/details?id=com.velbero.allmovie"));

        // The back button finishes the screen.
        screen.findViewById(R.id.backbtn).performClick();
        assertTrue(screen.isFinishing());
    }
}
