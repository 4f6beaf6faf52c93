/*
 * Robolectric test that RequestMovieActivity starts with an empty txt_name field and "Start" in
 * txt_start once setup has run the full startup lifecycle.
 */
package com.velbero.allmovie.activity;

import static com.velbero.allmovie.activity.MovieDetailActivityTest.text;
import static org.junit.Assert.assertEquals;

import com.velbero.allmovie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestMovieActivityTest {

    @Test
    public void opensWithItsNameFieldAndStartLabel() {
        RequestMovieActivity screen = Robolectric.buildActivity(RequestMovieActivity.class).setup().get();
        assertEquals("", text(screen, R.id.txt_name));
        assertEquals("Start", text(screen, R.id.txt_start));
    }
}
