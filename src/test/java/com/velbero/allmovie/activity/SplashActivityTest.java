/*
 * Robolectric tests for SplashActivity's start-up path. The database tree gives a link to an ad
 * config file and the main feed link. The splash stores what it reads in AppPreferences, opens
 * MainActivity and finishes. With no network it shows a dialog, and the dialog's retry button runs
 * the same path again. tree() serves the config from the feed server and builds the tree that
 * TestHost.firebase installs before the activity is built.
 */
package com.velbero.allmovie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AlertDialog;

import com.velbero.allmovie.TestHost;
import com.velbero.allmovie.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Map<String, Object> tree() throws Exception {
        String base = TestHost.feedServer();
        // The "ad" value "1" and the "update" value "6.0" are the ones the first test expects to
        // find in preferences.
        TestHost.FEEDS.put("/config.json", "{\"ad\":\"1\",\"update\":\"6.0\"}");
        Map<String, Object> tree = new HashMap<>();
        tree.put("ad", base + "config.json");
        tree.put("mainurl", base);
        return tree;
    }

    @Test
    public void freshInstallReadsConfigAndLinkThenOpensMain() throws Exception {
        Map<String, Object> tree = tree();
        TestHost.firebase(tree);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = TestHost.nextStarted(splash);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        AppPreferences prefs = new AppPreferences(splash);
        // The main link from the tree is saved unchanged.
        assertEquals(tree.get("mainurl"), prefs.getLink("null"));
        // The ad label comes from a separate fetch of the config, so the test waits for it. The
        // loop's result is not checked here; the assert on the next line reports a timeout.
        TestHost.loopUntil(() -> "1".equals(prefs.getString(AppPreferences.adLabel, null)));
        assertEquals("1", prefs.getString(AppPreferences.adLabel, null));
        assertEquals("6.0", prefs.getString(AppPreferences.updateLabel, null));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineShowsNoInternetDialogAndTryAgainRunsTheFlowAgain() throws Exception {
        TestHost.firebase(tree());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.Network network = cm.getActiveNetwork();
        android.net.NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
        // Clearing the capabilities of the active network makes the device look offline to the
        // connectivity check.
        shadowOf(cm).setNetworkCapabilities(network, null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Connection!  ", shadowOf(dialog).getTitle().toString());

        // The capabilities are restored before the retry, so the second pass sees a network and
        // goes on to MainActivity.
        shadowOf(cm).setNetworkCapabilities(network, capabilities);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(MainActivity.class.getName(), TestHost.nextStarted(splash).getComponent().getClassName());
    }
}
