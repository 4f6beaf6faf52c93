/*
 * Runs the app headless under Robolectric and reports what its main screen shows. It serves the
 * JSON files in stubs/feed from a local HTTP server and writes a database tree that points the
 * app's feed keys at that server. It then drives the splash screen into the main screen and waits
 * until the three feed lists have adapters. Finally it prints each visible section's heading and
 * the text of every item, and renders the main window into a PNG. The order matters: the server
 * must start before feed URLs are built, and the tree and providers must exist before the splash
 * screen is set up.
 */
package com.velbero.allmovie;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbero.allmovie.activity.MainActivity;
import com.velbero.allmovie.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start: runs the app in its host, Robolectric, against the sample feeds in stubs/feed,
 * prints what the main screen shows and saves it as target/main-screen.png.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Starting the server first yields the base address, ending in "/", that every feed URL
        // below is built on.
        String base = TestHost.feedServer();
        Map<String, String> tree = new HashMap<>();
        // Each file is served at "/" plus its name, so config.json answers at /config.json; the
        // directory is resolved against the working directory.
        for (File file : new File("stubs/feed").listFiles()) {
            TestHost.FEEDS.put("/" + file.getName(),
                    new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
        // Each key in the tree points at one served file, except mainurl, which is the bare base
        // address.
        tree.put("ad", base + "config.json");
        tree.put("mainurl", base);
        tree.put("popular", base + "popular.json");
        tree.put("recent", base + "recent.json");
        tree.put("shortmovie", base + "shortmovie.json");
        tree.put("search", base + "search.json");
        // firebase writes the tree to a temporary file and publishes its path as a system
        // property; createProviders then starts the manifest's content providers, as the platform
        // would before any activity.
        TestHost.firebase(tree);
        TestHost.createProviders();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // nextStarted runs the main looper for up to ten seconds until the splash screen starts
        // another activity; null means it never did.
        Intent next = TestHost.nextStarted(splash);
        if (next == null) {
            throw new AssertionError("the splash screen did not open the main screen");
        }
        System.out.println("Splash opened " + next.getComponent().getShortClassName());

        // The splash screen's outgoing intent is reused so the main screen gets whatever extras it
        // was sent; visible() attaches the window so views can be measured and drawn.
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, next).setup().visible();
        MainActivity main = controller.get();
        int[] feeds = {R.id.lateast_recycle, R.id.recently_recycle, R.id.short_recycle};
        // The feeds load asynchronously, and the lists count as ready once all three have an
        // adapter; the ten-second wait ends without failing, which is why the loop below still
        // checks the adapter for null.
        TestHost.loopUntil(() -> {
            for (int id : feeds) {
                RecyclerView recycler = main.findViewById(id);
                if (recycler.getAdapter() == null) {
                    return false;
                }
            }
            return true;
        });

        // Hidden sections are skipped. The heading printed is the first non-empty text in the
        // section, and get(0) throws when the section has none.
        int[] sections = {R.id.llateast, R.id.lrecently, R.id.lshort, R.id.lbollywood,
                R.id.lhollywood, R.id.lsouth, R.id.lgujarati, R.id.lbhojpuri, R.id.lmarathi};
        for (int id : sections) {
            View section = main.findViewById(id);
            if (section.getVisibility() != View.VISIBLE) {
                continue;
            }
            System.out.println("== " + texts(section).get(0));
            RecyclerView recycler = findRecycler(section);
            RecyclerView.Adapter adapter = recycler.getAdapter();
            // Items are created and bound one by one through the adapter rather than read from the
            // list's children, so every item is printed even if it would lie off screen; a null
            // adapter prints only the heading.
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                System.out.println("   " + String.join(" | ", texts(holder.itemView)));
            }
        }

        View decor = main.getWindow().getDecorView();
        // The image takes the decor view's laid-out size; createBitmap throws if either dimension
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality argument of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen saved to " + png.getPath());
    }

    /**
     * Collects non-empty texts depth-first in child order, without descending into a RecyclerView,
     * so a section's heading is not mixed with its items.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Returns the first RecyclerView found depth-first, or null when there is none, in which case
     * the getAdapter call in start throws.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
