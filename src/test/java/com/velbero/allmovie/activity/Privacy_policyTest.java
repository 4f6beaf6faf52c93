/*
 * Robolectric test for Privacy_policy: the screen must load a fixed policy page into its WebView,
 * checked through the shadow's last loaded URL, and back must start MainActivity and finish the
 * screen.
 */
package com.velbero.allmovie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.velbero.allmovie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Privacy_policyTest {

    @Test
    public void loadsThePolicyPageAndBackOpensMain() {
        Privacy_policy screen = Robolectric.buildActivity(Privacy_policy.class).setup().get();
        WebView page = screen.findViewById(R.id.webView);
        assertEquals("https://policy-pages.example/2020/08/privacy-policy.html", shadowOf(page).getLastLoadedUrl());

        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
