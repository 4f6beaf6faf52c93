/*
 * Runs the same checks on both grid screens, CategoryAllActivity and CategoryAllActivityRound, fed
 * the south names and thumbnail resources from ImageUrlHelper as intent extras. For each screen it
 * checks the title, a two-column staggered grid of four items, and the second item's text and
 * drawable. It then checks that tapping that item starts FirstActivity with the category type, the
 * full name list, the tapped name and the feed name. Finally it checks that Back finishes the
 * screen and that a screen destroyed right after create leaves its ad frame empty once the looper
 * has run.
 */
package com.velbero.allmovie.activity;

import static com.velbero.allmovie.activity.FirstActivityTest.clickBack;
import static com.velbero.allmovie.activity.FirstActivityTest.item;
import static com.velbero.allmovie.activity.FirstActivityTest.laidOut;
import static com.velbero.allmovie.TestHost.nextStarted;
import static com.velbero.allmovie.activity.FirstActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.movies.data.helper.ImageUrlHelper;

import com.velbero.allmovie.R;
import com.velbero.allmovie.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CategoryAllActivityTest {

    @Test
    public void bothGridsShowTheirStarsAndATapOpensThatStarsList() throws Exception {
        TestHost.createProviders();
        ArrayList<String> names = new ArrayList<>(Arrays.asList(ImageUrlHelper.southNames));
        ArrayList<Integer> thumbs = new ArrayList<>();
        // The thumbnails are int resource ids, boxed one by one because putIntegerArrayListExtra
        // takes an ArrayList<Integer>.
        for (int thumb : ImageUrlHelper.southThumbs) thumbs.add(thumb);
        for (Class<? extends Activity> type : Arrays.asList(CategoryAllActivity.class, CategoryAllActivityRound.class)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                    .putExtra("title", "South Movies").putExtra("name", "southmovie")
                    .putStringArrayListExtra("names", names).putIntegerArrayListExtra("thumbs", thumbs);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            assertEquals("South Movies", text(screen.getWindow().getDecorView(), R.id.actionbar_title));
            // laidOut gives the grid a fixed size and lays it out, so view holders exist for
            // findViewHolderForAdapterPosition.
            RecyclerView grid = laidOut(screen, R.id.recycler_view);
            assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
            assertEquals(4, grid.getAdapter().getItemCount());
            assertEquals("Lakshmi Iyer", text(item(grid, 1), R.id.title));
            ImageView thumbnail = item(grid, 1).findViewById(R.id.thumbnail);
            // getCreatedFromResId ties the drawable shown at position 1 to a resource id, checking
            // that each thumbnail is paired with the name at the same index.
            assertEquals(R.drawable.star_lakshmi_iyer, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());

            item(grid, 1).performClick();
            // The next screen may start only after queued looper work, so nextStarted waits for it
            // instead of reading the shadow once.
            Intent next = nextStarted(screen);

            assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
            // The category type travels as a String extra, so it is compared with "2" rather than
            // with an int.
            assertEquals("2", next.getStringExtra("catagoryType"));
            assertEquals(names, next.getStringArrayListExtra("namelist"));
            assertEquals("Lakshmi Iyer", next.getStringExtra("starname"));
            assertEquals("southmovie", next.getStringExtra("name"));

            clickBack(screen);
            assertTrue(screen.isFinishing());

            // create() followed by destroy() tears down a screen that was never started; idle()
            // runs anything still queued on the main looper before the ad frame is checked to
            // still be empty.
            Activity left = Robolectric.buildActivity(type, intent).create().destroy().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, ((ViewGroup) left.findViewById(R.id.adFrame)).getChildCount());
        }
    }
}
