/*
 * Robolectric tests for LikedActivity, which lists favourites, and LikedPlayerActivity, which
 * plays one of them and toggles it. Favourites are written through a FavoriteStore on the
 * application context before or while a screen runs, and the screens read the same data back. The
 * tests cover newest-first order, the empty-state folder, a reload on resume, back, the banner
 * fallback, releasing ads on destroy, and the like toggle with its toasts.
 */
package com.velbero.allmovie.activity;

import static com.velbero.allmovie.activity.FirstActivityTest.clickBack;
import static com.velbero.allmovie.activity.FirstActivityTest.item;
import static com.velbero.allmovie.activity.FirstActivityTest.laidOut;
import static com.velbero.allmovie.TestHost.nextStarted;
import static com.velbero.allmovie.activity.FirstActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.movies.favorites.db.FavoriteStore;

import com.mopub.mobileads.MoPubView;
import com.velbero.allmovie.R;
import com.velbero.allmovie.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LikedActivityTest {

    /**
     * A fresh store per test, opened in setUp on the application context, so what it writes is
     * visible to the activities built afterwards.
     */
    private FavoriteStore store;

    @Before
    public void setUp() throws Exception {
        FirstActivityTest.host();
        store = new FavoriteStore(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsFavouritesNewestFirstAndATapOpensTheLikedPlayer() throws Exception {
        // "The Batman" is added second, so it is the newest. It sits at adapter index 1, yet the
        // reversed layout must draw it above index 0.
        store.addFavorite("Lone Star", "ls1");
        store.addFavorite("The Batman", "bt2");
        LikedActivity screen = Robolectric.buildActivity(LikedActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.folder).getVisibility());
        RecyclerView list = laidOut(screen, R.id.likedata);
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).getReverseLayout());
        assertEquals("The Batman", text(item(list, 1), R.id.title));
        // Comparing the tops shows the on-screen order, not just the adapter order.
        assertTrue(item(list, 1).getTop() < item(list, 0).getTop());

        item(list, 1).performClick();
        Intent next = nextStarted(screen);

        assertEquals(LikedPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bt2", next.getStringExtra("youtubecode"));
        assertEquals("The Batman", next.getStringExtra("title"));
    }

    @Test
    public void withoutFavouritesShowsTheFolderFollowsChangesOnResumeAndBackLeaves() throws Exception {
        // The controller is kept so the test can pause and resume the same instance later.
        ActivityController<LikedActivity> controller = Robolectric.buildActivity(LikedActivity.class).setup();
        LikedActivity screen = controller.get();
        // With no favourites stored, the folder view stands in for the list.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.folder).getVisibility());

        store.addFavorite("Star Trek", "st3");
        // The favourite is added after the screen is already up, so it can appear only if the list
        // is read again when the activity resumes.
        controller.pause().resume();
        assertEquals(View.GONE, screen.findViewById(R.id.folder).getVisibility());
        assertEquals(1, laidOut(screen, R.id.likedata).getAdapter().getItemCount());

        clickBack(screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachBannerFailureReusesTheOneFallbackBannerAndLeavingReleasesTheAds() throws Exception {
        LikedActivity screen = Robolectric.buildActivity(LikedActivity.class).setup().get();
        ViewGroup adFrame = screen.findViewById(R.id.adFrame);
        // Waits until the first banner failure has put exactly one fallback banner in the frame
        // and the interstitial has been created.
        assertTrue(TestHost.loopUntil(() -> adFrame.getChildCount() == 1 && screen.fbInterstitial != null));
        ((MoPubView) screen.findViewById(R.id.adview)).loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adFrame.getChildCount());

        // A second screen is destroyed before any ad answers. After idling, its frame must be
        // empty and fbInterstitial must be cleared.
        LikedActivity left = Robolectric.buildActivity(LikedActivity.class).create().destroy().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) left.findViewById(R.id.adFrame)).getChildCount());
        assertNull(left.fbInterstitial);
    }

    @Test
    public void likedPlayerStartsLikedAndTogglesTheVideo() throws Exception {
        // The video is stored first, so the player must open with the favourite button already
        // selected.
        store.addFavorite("The Batman", "bt2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikedPlayerActivity.class)
                .putExtra("youtubecode", "bt2").putExtra("title", "The Batman");
        LikedPlayerActivity screen = Robolectric.buildActivity(LikedPlayerActivity.class, intent).setup().get();
        assertEquals("The Batman", text(screen.getWindow().getDecorView(), R.id.videoname));
        assertTrue(SecondActivityTest.plays(screen, "bt2"));
        View favourite = screen.findViewById(R.id.btnFavorite);
        assertTrue(favourite.isSelected());

        // The first tap removes the stored favourite and toasts "Disliked". The second adds it
        // back and toasts "Liked", leaving a single entry with the same code.
        favourite.performClick();
        assertEquals("Disliked", ShadowToast.getTextOfLatestToast());
        assertTrue(store.getFavorites().isEmpty());

        favourite.performClick();
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());
        assertEquals("bt2", store.getFavorites().get(0).getVideoCode());
    }
}
