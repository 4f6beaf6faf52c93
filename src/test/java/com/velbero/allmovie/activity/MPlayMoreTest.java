/*
 * Robolectric tests for MPlayMore, the full list opened from the detail screen's "more" button. It
 * reads its items from "moremoviearay" and its header from "headername". A tap must start
 * MPlayDetailActivity with extras that, once built into a real screen, show the tapped item along
 * with its recommendations. An empty list and a missing list both fall back to the no-data text.
 */
package com.velbero.allmovie.activity;

import static com.velbero.allmovie.activity.MovieDetailActivityTest.text;
import static com.velbero.allmovie.activity.MovieDetailActivityTest.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
public class MPlayMoreTest {

    @Before
    public void setUp() throws Exception {
        TestHost.feedServer();
        TestHost.createProviders();
    }

    /**
     * The list may be null, so the test can check a missing extra as well as an empty one.
     */
    private static MPlayMore open(ArrayList<? extends android.os.Parcelable> items) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MPlayMore.class);
        intent.putParcelableArrayListExtra("moremoviearay", items);
        intent.putExtra("headername", "Recommended");
        return Robolectric.buildActivity(MPlayMore.class, intent).setup().get();
    }

    @Test
    public void listsTheItemsAndATapOpensTheDetailScreen() throws Exception {
        MPlayMore screen = open(MPlayDetailActivityTest.items());
        assertEquals("Recommended", text(screen, R.id.addname));
        RecyclerView list = screen.findViewById(R.id.moredetailrecy);
        assertEquals(3, list.getAdapter().getItemCount());

        // Position 1 of the first category is "Series s2".
        MovieDetailActivityTest.tap(list, 1);
        Intent next = TestHost.nextStarted(screen);

        assertEquals(MPlayDetailActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is built into a real detail screen, so the extras the list passes are
        // proven to work, not just present.
        MPlayDetailActivity detail = Robolectric.buildActivity(MPlayDetailActivity.class, next).setup().get();
        assertEquals("Series s2", text(detail, R.id.mname));
        assertEquals(View.VISIBLE, visibility(detail, R.id.recom));
    }

    @Test
    public void anEmptyOrMissingListShowsTheNoDataText() {
        MPlayMore screen = open(new ArrayList<>());
        assertEquals(View.VISIBLE, visibility(screen, R.id.nodata));

        // With no list extra, the no-data text shows, the progress view is hidden and the back
        // image still closes the screen.
        MPlayMore missing = open(null);
        assertEquals(View.VISIBLE, visibility(missing, R.id.nodata));
        assertEquals(View.GONE, visibility(missing, R.id.prosess));
        missing.findViewById(R.id.backimg).performClick();
        assertTrue(missing.isFinishing());
    }
}
