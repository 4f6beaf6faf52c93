/*
 * Robolectric tests for SearchActivity: each run serves a movie feed from TestHost, points the
 * database node "search" at it, then drives the search box, its buttons and the result list. The
 * activity reads the node while it starts, so setUp has to install the tree before any screen is
 * built. openWithData then waits until the feed has been parsed into movies. Helpers from
 * FirstActivityTest and TestHost lay out the list, read item text and catch the next started
 * activity.
 */
package com.velbero.allmovie.activity;

import static com.velbero.allmovie.activity.FirstActivityTest.FEED;
import static com.velbero.allmovie.activity.FirstActivityTest.item;
import static com.velbero.allmovie.activity.FirstActivityTest.laidOut;
import static com.velbero.allmovie.TestHost.nextStarted;
import static com.velbero.allmovie.activity.FirstActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.velbero.allmovie.R;
import com.velbero.allmovie.TestHost;
import com.velbero.allmovie.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private String link;

    @Before
    public void setUp() throws Exception {
        // The feed is registered on the next line under the same path that ends this link, so
        // fetching the link gives FEED.
        link = FirstActivityTest.host() + "search.json";
        TestHost.FEEDS.put("/search.json", FEED);
        TestHost.firebase(Collections.singletonMap("search", link));
    }

    private static SearchActivity openWithData() throws Exception {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // assertTrue fails the test if loopUntil gives up before movies is set, so later asserts
        // never run against a screen without data.
        assertTrue(TestHost.loopUntil(() -> screen.movies != null));
        return screen;
    }

    @Test
    public void readsTheSearchNodeFetchesItsFeedAndATapOpensThePlayer() throws Exception {
        SearchActivity screen = openWithData();
        // Starting the screen also saves the node's value as the search link in preferences.
        assertEquals(link, new AppPreferences(RuntimeEnvironment.getApplication()).getSearchLink(null));

        // "Star Trek" has no "sTaR" in it, so finding two matches with this query shows that
        // matching ignores case; "Star Trek" is the second match.
        screen.searchInput.setText("sTaR");
        RecyclerView list = laidOut(screen, R.id.recycle_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Star Trek", text(item(list, 1), R.id.title));

        // A tap on a result opens LateastPlayActivity with that entry's code and title as extras.
        item(list, 1).performClick();
        Intent next = nextStarted(screen);

        assertEquals(LateastPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("st3", next.getStringExtra("youtubecode"));
        assertEquals("Star Trek", next.getStringExtra("title"));
    }

    @Test
    public void beforeDataTypingAndTheSearchButtonAskToWait() throws Exception {
        // This replaces the tree that setUp installed with none, so the screen never gets a feed
        // link and stays without data.
        TestHost.firebase(null);
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();

        screen.searchInput.setText("bat");
        assertEquals("Please Wait..!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.noDataView.getVisibility());
        screen.searchButton.performClick();
        // There are two toasts in all, one from typing and one from the button, and both ask the
        // user to wait.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please Wait..!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyBoxSearchButtonClearAndBackWork() throws Exception {
        SearchActivity screen = openWithData();
        EditText box = screen.searchInput;
        box.setText("bat");
        // Emptying the box hides the list and brings back the no-data view.
        box.setText("");
        assertEquals(View.GONE, screen.recyclerView.getVisibility());
        assertEquals(View.VISIBLE, screen.noDataView.getVisibility());

        // The search button still shows the list when the box is empty, here with one entry.
        screen.findViewById(R.id.searchimg).performClick();
        assertEquals(View.VISIBLE, screen.recyclerView.getVisibility());
        assertEquals(1, screen.recyclerView.getAdapter().getItemCount());

        // Clear empties the box and puts the screen back to its no-data state.
        screen.findViewById(R.id.clear).performClick();
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, screen.recyclerView.getVisibility());
        assertEquals(View.VISIBLE, screen.noDataView.getVisibility());

        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
