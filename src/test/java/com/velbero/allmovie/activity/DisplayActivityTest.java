/*
 * Checks how the player screen picks its mode from the player_type value in AppConfig. With the
 * value unset or "0" it loads a generated embed page into its WebView with JavaScript enabled.
 * With "1" it starts a view intent for the watch address and finishes. The video code "a b"
 * contains a space, so the checks also show that the embed address percent-encodes it while the
 * watch address keeps it as given.
 */
package com.velbero.allmovie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.velbero.allmovie.R;
import com.velbero.allmovie.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisplayActivityTest {

    private static DisplayActivity open(String playerType) {
        if (playerType != null) {
            // Each test starts with fresh preferences, and the loop below tries null before "0",
            // so the null case really runs with no stored type.
            new AppConfig(RuntimeEnvironment.getApplication()).putString(AppConfig.PLAYER_TYPE, playerType);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayActivity.class).putExtra("moviecode", "a b");
        return Robolectric.buildActivity(DisplayActivity.class, intent).setup().get();
    }

    @Test
    public void embedsTheVideoWhenThePlayerTypeIsZeroOrUnset() {
        for (String type : new String[]{null, "0"}) {
            DisplayActivity screen = open(type);
            WebView webView = screen.findViewById(R.id.webview);
            // getLastLoadDataWithBaseURL keeps the HTML handed to loadDataWithBaseURL, so the page
            // is checked as the screen built it.
            String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
            assertTrue(page.contains("src=\"https://www.youtube.com/embed/a%20b?enablejsapi=1\""));
            assertTrue(webView.getSettings().getJavaScriptEnabled());
        }
    }

    @Test
    public void otherPlayerTypeOpensTheWatchAddressElsewhereAndFinishes() {
        DisplayActivity screen = open("1");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("http://www.youtube.com/watch?v=a b", next.getDataString());
        // The extra is read with false as its default, so this fails if the screen never sets it.
        assertTrue(next.getBooleanExtra("force_fullscreen", false));
        assertTrue(screen.isFinishing());
    }
}
