/*
 * Robolectric tests for NewInstallActivity, which shows another app's name, size, detail and five
 * images, all read from AppConfig, and opens that app's store page when the install area is
 * tapped. The first test writes a real PNG to a temporary file and stores its file URI under every
 * image key, then waits until each ImageView has a drawable, because images load after setup
 * returns. The second test sets no keys and expects the built-in fallback texts and package.
 */
package com.velbero.allmovie.activity;

import static com.velbero.allmovie.activity.MovieDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velbero.allmovie.R;
import com.velbero.allmovie.TestHost;
import com.velbero.allmovie.util.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NewInstallActivityTest {

    @Before
    public void setUp() throws Exception {
        // Only the providers are needed; the images come from a local file, so no feed server is
        // started.
        TestHost.createProviders();
    }

    @Test
    public void showsTheStoredAppAndTheInstallAreaOpensItsStorePage() throws Exception {
        File png = File.createTempFile("install", ".png");
        png.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 4 by 4 PNG is enough for the image loader to decode into a drawable.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppConfig config = new AppConfig(RuntimeEnvironment.getApplication());
        config.putString(AppConfig.NAME_KEY, "Other App");
        config.putString(AppConfig.SIZE_KEY, "12 MB");
        config.putString(AppConfig.DETAIL_KEY, "Watch more");
        config.putString(AppConfig.PACKAGE_KEY, "com.other.app");
        String[] imageKeys = {AppConfig.LOGO_KEY, AppConfig.IMG1_KEY, AppConfig.IMG2_KEY, AppConfig.IMG3_KEY, AppConfig.IMG4_KEY};
        // All five image keys share one file URI.
        for (String key : imageKeys) config.putString(key, png.toURI().toString());

        NewInstallActivity screen = Robolectric.buildActivity(NewInstallActivity.class).setup().get();

        assertEquals("Other App", text(screen, R.id.appname));
        assertEquals("12 MB", text(screen, R.id.appsize));
        assertEquals("Watch more", text(screen, R.id.descri));
        for (int id : new int[]{R.id.logo, R.id.img1, R.id.img2, R.id.img3, R.id.img4}) {
            ImageView image = screen.findViewById(id);
            // Loading finishes after setup, so each view is polled until it has a drawable instead
            // of being checked at once.
            assertTrue(TestHost.loopUntil(() -> image.getDrawable() != null));
        }
        screen.findViewById(R.id.twol).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        // The store link is built from the stored PACKAGE_KEY value.
        assertEquals("https://play.google.com/store/apps/details?id=com.other.app", store.getDataString());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void absentKeysShowTheirDefaults() {
        NewInstallActivity screen = Robolectric.buildActivity(NewInstallActivity.class).setup().get();
        // With no keys set, the screen falls back to the literal texts "name", "size" and
        // "detail", and to "packa" as the package in the store link.
        assertEquals("name", text(screen, R.id.appname));
        assertEquals("size", text(screen, R.id.appsize));
        assertEquals("detail", text(screen, R.id.descri));
        screen.findViewById(R.id.twol).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=packa", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
